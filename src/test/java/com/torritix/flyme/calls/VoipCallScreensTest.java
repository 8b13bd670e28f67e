/*
 * Tests the VoIP call screens: an app-to-app call from the history, a direct call from the keypad,
 * and an incoming call that is answered, answered after the microphone is allowed, or declined.
 * setUp puts the same person both in the system contacts and in the app's contact table with SIP
 * account 8002, which is where the screens take their names. After each test, hangUp ends whatever
 * call is left. Results are read from the screens, from the last stored CallRecord, and from the
 * backend's billing list. Call screens start from the application only after the SIP side acts, so
 * callScreen polls for them.
 */
package com.torritix.flyme.calls;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.belrovio.cache.SpCache;
import com.fendalin.voip.cvsdk.CVSDK;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.TestContactsProvider;
import com.torritix.flyme.activity.DirectCallActivity;
import com.torritix.flyme.activity.KeyBoardActivity;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.MakeWollarActivity;
import com.torritix.flyme.activity.VoIPCallActivity;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.db.CallRecord;
import com.torritix.flyme.utils.CopHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.pjsip.pjsua2.Account;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 and 17: VoIP calls (app to app, direct, incoming) over CVSDK and the pjsua2 stand-in. */
public class VoipCallScreensTest extends Calls {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Fills the system contacts that the call screens look names up in.
        TestContactsProvider.register();
        TestContactsProvider.add("Bob", "+86 138-0000-0002");
        contact("Bob", "13800000002", "8002");
    }

    @After
    public void hangUp() {
        // Runs after every test, so that no call carries over into the next.
        CopHelper.getInstance().hangUp();
    }

    /**
     * Waits until the application starts a screen, then checks its class and starts it.
     */
    private static <T extends Activity> T callScreen(Class<T> screen) throws Exception {
        Intent[] started = new Intent[1];
        JobTests.await(() -> (started[0] = next(app())) != null);
        return start(started[0], screen);
    }

    /** The calls that the backend billed to Alice, newest first. */
    private static JSONArray billed() throws Exception {
        // Asks the backend for page 1 of the billing list with the current session token and
        // returns its "data" array.
        return new JSONObject(JobTests.command("{\"action\":\"Search.deduction_Record\",\"data\":{\"token\":\""
                + GuoLianTongApp.getToken() + "\",\"page\":1}}")).getJSONArray("data");
    }

    private static CallRecord record() {
        // Throws if no call has been stored.
        List<CallRecord> records = DataSupport.findAll(CallRecord.class);
        return records.get(records.size() - 1);
    }

    @Test
    public void appToAppCallFromTheHistoryTurnsTheSpeakerOnAndEndsStoredAndBilled() throws Exception {
        // With its SIP account set, the history row redials over VoIP.
        record("13800000002", "2", "8002");
        main = startMain();
        row(main, R.id.rv_record, 0).performClick();
        VoIPCallActivity screen = callScreen(VoIPCallActivity.class);
        assertEquals("Bob", text(screen, R.id.tv_name));
        // Bob's app answers at once, maybe before the screen is up: the timer is job 17's.
        JobTests.await(() -> record().getConnectTime() > 0);
        // Turns the speaker on, which selects the button.
        tap(screen, R.id.ll_freehand);
        assertTrue(screen.findViewById(R.id.ll_freehand).isSelected());

        // Counts the entries before hanging up, so that the new billing entry can be spotted.
        int before = billed().length();
        tap(screen, R.id.fl_close);
        assertTrue(screen.isFinishing());
        // Hanging up stores a take-up time on the record.
        assertTrue(record().getTakeupTime() > 0);
        JobTests.await(() -> billed().length() == before + 1);
    }

    @Test
    public void directCallFromTheKeypadShowsTheContactAndEndsStored() throws Exception {
        TestContactsProvider.add("Dan", "+8613900000010");
        // Call type 1 makes the keypad's call button start a direct call with no dialog.
        SpCache.getInstance().put("call_type", 1L);
        // A direct record with no SIP account, so tapping it opens the keypad.
        record("13900000010", "1", null);
        main = startMain();
        row(main, R.id.rv_record, 0).performClick();
        tap(start(next(main), KeyBoardActivity.class), R.id.fl_call);
        DirectCallActivity screen = callScreen(DirectCallActivity.class);
        assertEquals("Dan", text(screen, R.id.tv_name));
        // The details show the region named by the record's "+86".
        assertEquals("China", text(screen, R.id.tv_details));
        JobTests.await(() -> record().getConnectTime() > 0);

        tap(screen, R.id.fl_close);
        assertTrue(screen.isFinishing());
        CallRecord r = record();
        // The direct call is stored with take type 1 and with the code and the number kept apart.
        assertEquals(Arrays.asList("1", "+86", "13900000010"), Arrays.asList(r.getTakeType(), r.getCountryCode(), r.getPhone()));
        assertTrue(r.getTakeupTime() > 0);
    }

    /** Bob's app (SIP account 8002) calls Alice; the screen that rings. */
    private VoIPCallActivity ringIn() throws Exception {
        main = startMain();
        // Both fields are private: the static instance and its account, which is made to ring with
        // a call from SIP account 8002.
        Field instance = CVSDK.class.getDeclaredField("instance");
        Field account = CVSDK.class.getDeclaredField("account");
        instance.setAccessible(true);
        account.setAccessible(true);
        ((Account) account.get(instance.get(null))).ringIn("sip:8002@127.0.0.1");
        VoIPCallActivity screen = callScreen(VoIPCallActivity.class);
        assertEquals("Bob", text(screen, R.id.tv_name));
        // The answer button shows only while the call rings.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_open).getVisibility());
        return screen;
    }

    @Test
    public void incomingCallIsAnsweredAndEndedThenTheFirstTimeShareDialogLeadsToInviting() throws Exception {
        VoIPCallActivity screen = tap(ringIn(), R.id.fl_open);
        // Once the call connects, the timer shows.
        JobTests.await(() -> screen.findViewById(R.id.timer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.fl_open).getVisibility());

        int before = billed().length();
        tap(screen, R.id.fl_close);
        // An answered call is stored as received.
        assertEquals("received_call", record().getCallState());
        JobTests.await(() -> billed().length() == before + 1);
        // The newest billing entry names the caller's SIP account.
        assertEquals("8002", billed().getJSONObject(0).getString("caller"));
        // With noShowedShare left true by cleanUp, ending the call shows the share dialog, and
        // ly_yaoqing there starts MakeWollarActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_yaoqing).performClick();
        assertEquals(MakeWollarActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void anIncomingCallIsAnsweredOnceTheMicrophoneIsAllowed() throws Exception {
        VoIPCallActivity screen = ringIn();
        // Denied after ringing starts, so that answering has to ask for the microphone.
        shadowOf(app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        tap(screen, R.id.fl_open);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // The permission result is passed in by hand, since nothing else calls it here.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        JobTests.await(() -> screen.findViewById(R.id.timer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.fl_open).getVisibility());
    }

    @Test
    public void anIncomingCallDeclinedIsStoredRejectedAndTheShareDialogShowsOnlyOnce() throws Exception {
        // False marks the share dialog as already shown.
        SpCache.getInstance().put("noShowedShare", false);
        VoIPCallActivity screen = ringIn();
        // Clears the dialogs shown so far, so that the check below sees only what the decline
        // shows.
        ShadowDialog.reset();
        tap(screen, R.id.fl_close);
        // A declined call is stored as rejected, and no share dialog follows.
        assertEquals("rejected_call", record().getCallState());
        assertTrue(screen.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
