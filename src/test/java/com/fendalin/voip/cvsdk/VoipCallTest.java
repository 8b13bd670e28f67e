/*
 * Runs VoIP login and calls end to end through CopHelper and CVSDK against the test server of the
 * class rule, with the main looper pumped by hand. Each test logs in by setting a user built from
 * a JSON login reply, calling CopHelper.init and waiting for the login listener. Call progress is
 * observed on the event bus: the subscriber records each event's simple class name, so tests can
 * assert the exact sequence. After a call the tests read CallRecord rows through LitePal and check
 * the call screen intent that was started.
 */
package com.fendalin.voip.cvsdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belrovio.event.BusManager;
import com.belrovio.event.IEvent;
import com.belrovio.event.Subscribe;
import com.belrovio.http.ViseHttp;
import com.belrovio.utils.assist.GsonUtil;
import com.mirotra.operator.goodcartoon.BaseConfig;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.activity.VoIPCallActivity;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.db.CallRecord;
import com.torritix.flyme.entity.respone.Login;
import com.torritix.flyme.utils.CopHelper;
import com.torritix.flyme.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VoIP through CopHelper, CVSDK and the pjsua2 stand-in, with the credential check of the backend
 * replacement (seed user 13800000001 has SIP account 8001, password a8001pw).
 */
@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {
    /**
     * Starts the server before the class's tests and stops it after them.
     */
    @ClassRule
    public static final JobTests.Server SERVER = new JobTests.Server();
    /**
     * Simple class names of bus events, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Login listener outcomes; a non-empty list ends the wait in logIn.
     */
    private final List<String> login = new ArrayList<>();
    private Application app;

    /**
     * Its one method takes any IEvent, so it sees every event type posted on the bus.
     */
    private final Object subscriber = new Object() {
        @Subscribe
        public void event(IEvent event) {
            events.add(event.getClass().getSimpleName());
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The HTTP client and LitePal are set up before anything calls the server or stores a
        // record.
        ViseHttp.init(BaseConfig.AUTH_URL);
        LitePal.initialize(app);
        // This phone number is what call records carry as their uuid, as the outgoing call test
        // checks.
        GuoLianTongApp.setPhone("13800000001");
        BusManager.getBus().register(subscriber);
        // Set again in each setUp, so only this test's login list is filled.
        CopHelper.getInstance().setOnLoginListener(new CopHelper.OnLoginListener() {
            @Override
            public void success() {
                login.add("success");
            }

            @Override
            public void fail() {
                login.add("fail");
            }
        });
    }

    @After
    public void tearDown() {
        // The bus is static, so the subscriber is removed to keep it from logging later tests'
        // events; deInit runs only when a CVSDK instance exists.
        BusManager.getBus().unregister(subscriber);
        if (CVSDK.instance != null) {
            CVSDK.instance.deInit();
        }
    }

    private void logIn(String sipPassword) throws Exception {
        GuoLianTongApp.setUser(GsonUtil.gson().fromJson("{\"code\":\"000\",\"data\":{\"token\":\"t\",\"sipaccount\":\"8001\","
                + "\"sippwd\":\"" + sipPassword + "\",\"sipdomain\":\"127.0.0.1\"}}", Login.class));
        CopHelper.getInstance().init(app);
        // init returns before the outcome is known, so the test polls until the listener has
        // written one.
        await(() -> !login.isEmpty());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms, pumping the main looper between checks, and fails with "timed out"
        // after five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent startedScreen() {
        // Takes the next activity start the application recorded; each call consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginRegistersTheUsersSipAccount() throws Exception {
        logIn("a8001pw");
        assertEquals(Arrays.asList("success"), login);
        // isRegister reports the SIP registration made after the credentials were accepted.
        assertTrue(CVSDK.instance.isRegister());
    }

    @Test
    public void loginFailsWhenTheServerRefusesTheCredentials() throws Exception {
        logIn("wrong");
        assertEquals(Arrays.asList("fail"), login);
        // A refused password gives fail and leaves the account unregistered.
        assertFalse(CVSDK.instance.isRegister());
    }

    @Test
    public void outgoingNetCallIsConfirmedThenEndsWithItsRecord() throws Exception {
        logIn("a8001pw");
        CopHelper.getInstance().makeVoiceCall("Bob", "8002", "13800000002");
        // Waits for both the confirm event and the call screen, since the two arrive
        // independently.
        await(() -> events.contains("VoipConfirm") && shadowOf(app).peekNextStartedActivity() != null);
        Intent screen = startedScreen();
        assertEquals(VoIPCallActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(screen.getBooleanExtra(VoIPCallActivity.IS_OUTGOING_CALL, false));
        // isCalled is true while the call is up and cleared once it ends.
        assertTrue(CopHelper.isCalled);

        CopHelper.getInstance().hangUp();
        await(() -> events.contains("VoipEnd"));
        // The outgoing call's events come in this order and the list must hold no others.
        assertEquals(Arrays.asList("VoipCalling", "VoipConnect", "VoipConfirm", "VoipEnd"), events);
        assertFalse(CopHelper.isCalled);
        // Exactly one record is written when the call ends: dialled SIP account, logged-in phone
        // as uuid, outgoing and network types, dialed state and a positive connect time.
        List<CallRecord> records = DataSupport.findAll(CallRecord.class);
        assertEquals(1, records.size());
        CallRecord record = records.get(0);
        assertEquals("8002", record.getSipAccount());
        assertEquals("13800000001", record.getUuid());
        assertEquals(StringUtil.CALL_OUT, record.getCallType());
        assertEquals(StringUtil.TAKE_TYPE_NET, record.getTakeType());
        assertEquals(StringUtil.CALL_STATE_DIALED, record.getCallState());
        assertTrue(record.getConnectTime() > 0);
    }

    @Test
    public void secondCallWhileOneIsUpIsRefused() throws Exception {
        logIn("a8001pw");
        CopHelper.getInstance().makeVoiceCall("Bob", "8002", "13800000002");
        // The first call only needs to be in progress, not confirmed, when the second is placed.
        await(() -> events.contains("VoipCalling"));
        // One-element array so the anonymous listener can write the result; zero means no answer
        // yet.
        final int[] code = {0};
        CVSDK.instance.makeCall("sip:8003@127.0.0.1", new MakeCallResultListener() {
            @Override
            public void onSuccess() {
                code[0] = 200;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                code[0] = errorCode;
            }
        });
        await(() -> code[0] != 0);
        // Placing a call while one exists fails with error code 6001 rather than succeeding.
        assertEquals(6001, code[0]);
    }

    @Test
    public void incomingCallIsAnsweredAndHungUp() throws Exception {
        logIn("a8001pw");
        // ringIn makes SIP account 8002 call in on the CVSDK account.
        CVSDK.instance.account.ringIn("sip:8002@127.0.0.1");
        await(() -> events.contains("VoipCalling"));
        Intent screen = startedScreen();
        assertFalse(screen.getBooleanExtra(VoIPCallActivity.IS_OUTGOING_CALL, false));
        // The caller's SIP account travels in the com.ccp.phone.caller extra.
        assertEquals("8002", screen.getStringExtra("com.ccp.phone.caller"));

        CopHelper.getInstance().answer();
        await(() -> events.contains("VoipConfirm"));
        CopHelper.getInstance().hangUp();
        await(() -> events.contains("VoipEnd"));
        // The incoming call's record is typed in and received, with the caller's SIP account.
        CallRecord record = DataSupport.findAll(CallRecord.class).get(0);
        assertEquals(StringUtil.CALL_IN, record.getCallType());
        assertEquals(StringUtil.CALL_STATE_RECEIVED, record.getCallState());
        assertEquals("8002", record.getSipAccount());
        // currentCall is cleared once the call ends.
        assertTrue(CVSDK.instance.currentCall == null);
    }
}
