/*
 * Drives the login screen against the backend from the shared class rule: each test starts logged
 * out with a new LoginActivity, types into its fields, clicks its views, then waits for a toast or
 * a started screen. askCode reads the code the backend stored for the phone through sent.
 * logInWith types a code and checks the button switches to its busy label, so the tests chain the
 * two. The sixty-second countdown is driven by putting a TestScheduler in place of RxJava's
 * computation scheduler, which tearDown undoes. The region list's result is handed back to the
 * login screen by the test itself.
 */
package com.torritix.flyme.start;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrovio.cache.SpCache;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.LoginActivity;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.SelectedLocatingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: logging in with an SMS code, and the country or region code picked from the list. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Screens {
    /**
     * The login screen opened anew for every test in setUp.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // Set to false before the screen opens, so a login left by an earlier test is not taken
        // up; the first test then checks it turns true only after a successful login.
        SpCache.getInstance().put("is_login", false);
        login = open(LoginActivity.class);
    }

    @After
    public void tearDown() {
        // Removes the scheduler handler installed by the countdown test, so later tests get
        // RxJava's real computation scheduler.
        RxJavaPlugins.reset();
    }

    /**
     * Current text of a view by id; a view that is not a TextView fails with ClassCastException.
     */
    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    /** Asks for a code for the phone and answers the one that the backend sent (the user's SMS). */
    private String askCode(String phone) throws Exception {
        type(R.id.et_phone, phone);
        // Clears the last toast so the wait below can only end on a toast raised by this click.
        ShadowToast.reset();
        login.findViewById(R.id.tv_verification).performClick();
        // The request goes to the backend off the main thread, so this polls until some toast
        // appears.
        JobTests.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Code sent", ShadowToast.getTextOfLatestToast());
        // Index 0 of the backend's stored entry is the code; index 1 is its expiry time, which the
        // second test overwrites.
        return sent(phone)[0];
    }

    private void logInWith(String code) throws Exception {
        type(R.id.et_code, code);
        // With both a phone and a code filled in, the login button must be clickable.
        assertTrue(login.findViewById(R.id.ll_login).isClickable());
        ShadowToast.reset();
        login.findViewById(R.id.ll_login).performClick();
        // The busy label is set as soon as the button is clicked, before any answer from the
        // backend.
        assertEquals("Logging in…", text(R.id.tv_login));
    }

    @Test
    public void logsInWithTheCodeAndOpensTheMainScreen() throws Exception {
        // The region is never picked here, so +86 is the country code expected to be saved.
        logInWith(askCode("13900000031"));
        JobTests.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertTrue(SpCache.getInstance().get("is_login", false));
        assertEquals("13900000031", SpCache.getInstance().get("phone", ""));
        assertEquals("+86", SpCache.getInstance().get("country_code", ""));
        // The token's content is not checked, only that it has 32 characters.
        assertEquals(32, SpCache.getInstance().get("token", "").length());
    }

    @Test
    public void wrongAndExpiredCodesAndNoAnswerAreToldAndTheLoginCanBeTriedAgain() throws Exception {
        String code = askCode("13900000032");
        // Picks a code sure to differ from the sent one: if 000000 was sent, 111111 is typed,
        // otherwise 000000.
        logInWith(code.equals("000000") ? "111111" : "000000");
        JobTests.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        assertEquals("Log in", text(R.id.tv_login));

        // Five minutes later (the seed's smsTtl) the code has run out.
        sent("13900000032")[1] = String.valueOf(System.currentTimeMillis() - 1);
        // The same correct code is now refused because its stored expiry was set one millisecond
        // in the past.
        logInWith(code);
        JobTests.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The code has expired", ShadowToast.getTextOfLatestToast());
        assertEquals("Log in", text(R.id.tv_login));

        // Stopping the backend makes the request fail on connecting; the finally block starts a
        // new backend even if the wait throws, so later tests still have a server.
        SERVER.backend.stop();
        try {
            logInWith(code);
            JobTests.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            SERVER.backend = Backend.start();
        }
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        assertEquals("Log in", text(R.id.tv_login));
        // None of the three failures leaves the user logged in.
        assertFalse(SpCache.getInstance().get("is_login", false));
    }

    @Test
    public void theCodeIsRefusedWithoutAPhoneAndCanBeAskedAgainAfterSixtySeconds() throws Exception {
        // With the phone field empty the request is refused on the spot, so no wait is needed for
        // the toast and the button keeps its label.
        login.findViewById(R.id.tv_verification).performClick();
        assertEquals("Enter your phone number", ShadowToast.getTextOfLatestToast());
        assertEquals("Get code", text(R.id.tv_verification));
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.et_code, "123456");
        // A code typed without a phone does not enable the login button.
        assertFalse(login.findViewById(R.id.ll_login).isClickable());

        TestScheduler clock = new TestScheduler();
        // From here on every request for the computation scheduler gets this TestScheduler, so the
        // countdown started by askCode only moves when the test moves the clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        askCode("13900000033");
        assertFalse(login.findViewById(R.id.tv_verification).isClickable());
        // Moving the virtual clock sixty seconds ends the countdown; idling the main looper then
        // runs the updates posted to the main thread.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Send again", text(R.id.tv_verification));
        assertTrue(login.findViewById(R.id.tv_verification).isClickable());
    }

    @Test
    public void theRegionIsPickedFromTheListWithItsHotAreasFirst() throws Exception {
        login.findViewById(R.id.tv_region).performClick();
        // The region field starts the list for a result; the same intent is used to open the list
        // and to hand its result back.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        SelectedLocatingActivity list = open(SelectedLocatingActivity.class, pick).get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_location);
        JobTests.await(() -> rows.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its children only after measure and layout; the 5000-pixel height
        // leaves room for the first fourteen texts.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 5000);
        assertEquals("[Popular regions, China, +86, Hong Kong, +852, Macao, +853, Taiwan, +886, A, Australia, +61, C, China]",
                texts(rows).subList(0, 14).toString());
        rows.getChildAt(1).findViewById(R.id.ll_location).performClick();
        assertTrue(list.isFinishing());
        // The list finishes itself, but the result is passed to the login screen here by hand with
        // the list's result code and intent.
        shadowOf(login).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("+852", text(R.id.tv_region));
    }
}
