/*
 * Checks what follows a saved login: a later launch through the splash screen, the four-tab main
 * screen, the once-only welcome offer for a new user, the recording of system calls, and the ways
 * a session ends. Each test puts a session in place with JobTests.logIn before any screen opens.
 * Where a test changes a stored value, it also sets the app's held user or token to null, so the
 * screens work from the changed stored value. Phone-state broadcasts go to the application, with
 * the main looper idled after each so they are handled one at a time and in order.
 */
package com.torritix.flyme.start;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import com.belrovio.cache.SpCache;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.LoginActivity;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.NewCardActivity;
import com.torritix.flyme.activity.RechargeOrdersActivity;
import com.torritix.flyme.activity.SplashActivity;
import com.torritix.flyme.app.GuoLianTongApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 5, 6, 9 and 10: later launches, the main screen and what watches over the session. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends Screens {

    /**
     * Opens the splash screen, moves the main looper's clock two seconds past its delay, waits
     * until it starts another screen, and opens that screen, failing if it is not the main screen.
     */
    private static MainActivity launch() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JobTests.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, MainActivity.class);
    }

    @Test
    public void aLaterLaunchLogsInAndShowsTheFourTabs() throws Exception {
        JobTests.logIn(JobTests.ALICE);
        // Granted up front so the splash screen does not stop to ask for it; the next test shows
        // the request made when it is not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = launch();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_bottom);
        assertEquals("[Calls, Contacts, Fly card, Me]", texts(tabs).toString());
        assertTrue(texts(main).contains("No records"));
        assertEquals("server not reachable", ShadowToast.getTextOfLatestToast());
        // Selecting the second tab must move the pager to page 1 and retitle the toolbar.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals("Contacts", main.getToolbar().getTitle());
    }

    @Test
    public void aRefusedVoipLoginOrPermissionStillOpensTheMainScreen() throws Exception {
        // A saved session whose SIP account the server does not know (any more).
        JobTests.logIn(JobTests.ALICE);
        // Replaces the saved user with one whose SIP account the server does not know;
        // setUser(null) makes the app take this stored value up.
        SpCache.getInstance().put("user", "{\"code\":\"000\",\"data\":{\"token\":\"t\",\"newuser\":\"0\",\"sipaccount\":\"8999\","
                + "\"sippwd\":\"old\",\"sipdomain\":\"127.0.0.1\"}}");
        GuoLianTongApp.setUser(null);
        SplashActivity splash = open(SplashActivity.class);
        // The permission is not granted, so the splash screen asks for it; the test answers with a
        // denial, passing back the request's own code.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        JobTests.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The voice login is refused, yet the splash screen still goes on to the main screen.
        assertEquals("Voice service login failed", ShadowToast.getTextOfLatestToast());
        next(splash, MainActivity.class);
    }

    @Test
    public void theImConnectionWatchWarnsWhenThereIsNoNetwork() throws Exception {
        JobTests.logIn(JobTests.ALICE);
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device counts as having no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        open(MainActivity.class);
        assertEquals("The network is not available, please check it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewUserIsOfferedTheWelcomeOnce() throws Exception {
        // A number no other test uses; the server's answer marks it as a new user with "1".
        assertEquals("1", JobTests.logIn("13900000042").getData().getNewuser());
        MainActivity main = open(MainActivity.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("[Top up your account with ¥50, then claim or bind a new card, Top up ¥50, Cancel]",
                texts(offer.getWindow().getDecorView()).toString());
        // Choosing to top up opens the recharge screen with a price of 50 and shows a second
        // dialog, whose confirm button opens the new-card screen.
        offer.findViewById(R.id.ly_wollar_show).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("50", next(main, RechargeOrdersActivity.class).getIntent().getStringExtra("price"));
        bind.findViewById(R.id.btn_confrim).performClick();
        next(main, NewCardActivity.class);

        // The dialog record and the held user are cleared, so a dialog on this second opening
        // could only come from the offer being made again.
        ShadowDialog.reset();
        GuoLianTongApp.setUser(null);
        open(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void systemCallsAreRecordedInTheCallList() throws Exception {
        JobTests.logIn(JobTests.ALICE);
        // The controller is kept so the screen can be paused and resumed below.
        ActivityController<MainActivity> main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The first call rings and is answered before going idle; the second rings and goes idle
        // without being answered.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13912345678");
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13987654321");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // The list is read only after the screen is paused and resumed.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(main.get().findViewById(R.id.rv_record));
        // Newest call first; the second call's status sits at index 4, so each record shows three
        // texts, status second.
        assertEquals("13987654321", shown.get(0));
        assertTrue(shown.get(1), shown.get(1).endsWith("Missed"));
        assertEquals("13912345678", shown.get(3));
        assertTrue(shown.get(4), shown.get(4).endsWith("Answered"));
    }

    /**
     * Sends a phone-state broadcast like the system's; a null number leaves that extra null.
     */
    private static void phoneState(String state, String number) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTokenThatTheServerCallsExpiredEndsTheSession() throws Exception {
        JobTests.logIn(JobTests.ALICE);
        // A token the server does not know, with the app's held token cleared so this one is the
        // one sent.
        SpCache.getInstance().put("token", "0123456789abcdef");
        GuoLianTongApp.setToken(null);
        MainActivity main = open(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tl_bottom)).getTabAt(3).select();
        // The expired answer starts the login screen from the application rather than the
        // activity, so that is where the wait looks.
        JobTests.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(main, LoginActivity.class);
        assertFalse(SpCache.getInstance().get("is_login", true));
        // The held token is emptied as well as the stored login flag.
        assertEquals("", GuoLianTongApp.getToken());
    }
}
