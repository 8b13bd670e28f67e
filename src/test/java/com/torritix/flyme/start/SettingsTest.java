/*
 * Each test logs the same user in and opens the settings hub, then clicks its rows and follows the
 * screens they start. The row helper clicks a view, idles the main looper so the start is
 * recorded, and opens the started screen, asserting its class. Some checks reach inner state by
 * reflection: the backend's users and stored codes, the voice SDK's account and registered flag,
 * and LanguageUtil's static preferences. Since the language choice lives in those preferences
 * outside the test's app, tearDown clears them after every test. The white-list and logout tests
 * also check behaviour when the server refuses a token or cannot be reached.
 */
package com.torritix.flyme.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.Checkable;
import android.widget.TextView;

import com.belrovio.cache.SpCache;
import com.belrovio.utils.system.LanguageUtil;
import com.fendalin.voip.cvsdk.CVSDK;
import com.google.gson.JsonObject;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.AboutUsActivity;
import com.torritix.flyme.activity.CallTransferActivity;
import com.torritix.flyme.activity.CallTypeActivity;
import com.torritix.flyme.activity.HelpCallTransferActivity;
import com.torritix.flyme.activity.LanguageActivity;
import com.torritix.flyme.activity.LoginActivity;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.NotityMsgSettingActivity;
import com.torritix.flyme.activity.SettingActivity;
import com.torritix.flyme.activity.WhiteListSetActivity;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.utils.CopHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Account;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 43 to 48: the settings hub and each of its rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {
    /**
     * The hub opened in setUp; the first test replaces it with the one reached from the main
     * screen.
     */
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        JobTests.logIn(JobTests.ALICE);
        settings = open(SettingActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        // The choice outlives the test's app in LanguageUtil's preferences: back to the first launch's, none.
        Field prefs = LanguageUtil.class.getDeclaredField("sharedPre");
        // The field is static, hence get(null) below; commit writes the clearing out at once
        // rather than in the background.
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
    }

    /**
     * Clicks the row with this id on the hub and returns the screen it starts, which must be of
     * the given class.
     */
    private <T extends Activity> T row(int id, Class<T> screen) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(settings, screen);
    }

    @Test
    public void theHubIsReachedFromMineAndOpensEachRow() throws Exception {
        MainActivity main = open(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tl_bottom)).getTabAt(3).select();
        // The fourth tab's screen carries the settings entry; the hub is then opened from the
        // intent the main screen started.
        main.findViewById(R.id.ll_set).performClick();
        settings = next(main, SettingActivity.class);
        // The hub's texts in order, including the current call mode value shown under its row.
        assertEquals("[Settings, Notifications, Call mode, Choose each time, Call forwarding, Language, About us, Log out]",
                texts(settings).toString());
        assertTrue(texts(row(R.id.fl_about_us, AboutUsActivity.class)).contains("V1.0"));
        // The call mode row is only checked to open its screen.
        row(R.id.fl_call_type, CallTypeActivity.class);
    }

    @Test
    public void loggingOutEndsTheSessionAfterItIsConfirmed() throws Exception {
        settings.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("[Log out, Cancel]", texts(confirm.getWindow().getDecorView()).toString());
        // Cancelling closes the dialog and leaves the session logged in.
        confirm.findViewById(R.id.btn_cancel).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(SpCache.getInstance().get("is_login", false));

        settings.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog object from the first click is used again, so this relies on the hub showing
        // the same Dialog a second time.
        confirm.findViewById(R.id.btn_logout).performClick();
        // Compared exactly: the login screen must start in a new, cleared task, and any further
        // flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getFlags());
        next(settings, LoginActivity.class);
        assertFalse(SpCache.getInstance().get("is_login", true));
        assertEquals("", GuoLianTongApp.getPhone());
    }

    @Test
    public void aLogOutUnregistersTheSipAccountAndTheNextUserRegistersTheirs() throws Exception {
        // Starts the voice SDK and waits for it to register with the current user's SIP account,
        // captured below by reflection before logging out.
        CVSDK sdk = CVSDK.instance(settings);
        CopHelper.getInstance().init(settings);
        JobTests.await(sdk::isRegister);
        Field account = CVSDK.class.getDeclaredField("account");
        account.setAccessible(true);
        Account alice = (Account) account.get(sdk);

        settings.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout).performClick();
        LoginActivity login = next(settings, LoginActivity.class);
        Field registered = CVSDK.class.getDeclaredField("registered");
        registered.setAccessible(true);
        // After the logout the SDK's registered flag must go false.
        JobTests.await(() -> !registered.getBoolean(sdk));
        // Rings the old account after logout; the end of the test checks that this started no
        // screen.
        alice.ringIn("sip:8002@127.0.0.1");

        // A second user logs in as LoginTest does, but waits for the code the backend stored
        // instead of a toast.
        String bob = "13800000002";
        ((TextView) login.findViewById(R.id.et_phone)).setText(bob);
        login.findViewById(R.id.tv_verification).performClick();
        JobTests.await(() -> sent(bob) != null);
        ((TextView) login.findViewById(R.id.et_code)).setText(sent(bob)[0]);
        login.findViewById(R.id.ll_login).performClick();
        JobTests.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(sdk.isRegister());
        // Registered again, now under an identity starting with sip:8002@.
        assertTrue(sdk.getIdUri().startsWith("sip:8002@"));
        // The ring for Alice's old account reached no call screen: the main screen is the only one started.
        List<String> started = new ArrayList<>();
        // Drains every screen the login screen started, so any call screen would show up in the
        // list.
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started);
    }

    @Test
    public void theChosenLanguageChangesTheTabsAndIsMarked() throws Exception {
        // The main screen keeps running under a controller so each language change can reach it as
        // a new intent.
        ActivityController<MainActivity> main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TabLayout tabs = (TabLayout) main.get().findViewById(R.id.tl_bottom);
        // Each pair holds the name of a row on the language screen and the tab texts expected
        // after choosing it.
        String[][] choices = {{"rl_traditional_chinese_tw", "[通話, 聯絡人, 飛卡, 我的]"},
                {"rl_chinese_simplified", "[通话, 联系人, 飞卡, 我的]"}, {"rl_english", "[Calls, Contacts, Fly card, Me]"}};
        for (String[] choice : choices) {
            // The row id is found by name at run time; a name not found gives 0.
            int id = settings.getResources().getIdentifier(choice[0], "id", settings.getPackageName());
            LanguageActivity language = row(R.id.fl_more_set, LanguageActivity.class);
            language.findViewById(id).performClick();
            assertTrue(language.isFinishing());
            // The intent the language screen started is delivered to the running main screen,
            // which relabels its tabs.
            main.newIntent(shadowOf(language).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(choice[1], texts(tabs).toString());
            // A newly opened language screen marks the chosen row as selected.
            assertTrue(open(LanguageActivity.class).findViewById(id).isSelected());
            // Started again on a phone in English, the app takes the choice up again.
            Configuration phone = settings.getResources().getConfiguration();
            phone.setLocale(Locale.US);
            settings.getResources().updateConfiguration(phone, null);
            LanguageUtil.setLanguage(RuntimeEnvironment.getApplication());
            // The app string must match the first tab label, cut from the expected list: "[通話,
            // 聯絡人, 飛卡, 我的]" gives "通話", from index 1 up to the first comma.
            assertEquals(choice[1].substring(1, choice[1].indexOf(',')), RuntimeEnvironment.getApplication().getString(R.string.news));
        }
    }

    @Test
    public void theMessageNotificationSwitchIsKept() {
        Checkable on = (Checkable) row(R.id.fl_msg_notity, NotityMsgSettingActivity.class).findViewById(R.id.sb_msg);
        // The switch starts out checked.
        assertTrue(on.isChecked());
        ((android.view.View) on).performClick();
        // Turning the switch off stores true, and a reopened screen shows the switch off, so the
        // stored flag reads the other way from the switch.
        assertTrue(SpCache.getInstance().get("msg_notity_type", false));
        assertFalse(((Checkable) open(NotityMsgSettingActivity.class).findViewById(R.id.sb_msg)).isChecked());
    }

    @Test
    public void theWhiteListSwitchesGoToTheServerAndItsAnswerIsShown() throws Exception {
        CallTransferActivity transfer = row(R.id.fl_call_transfer, CallTransferActivity.class);
        transfer.findViewById(R.id.tv_help).performClick();
        assertTrue(texts(next(transfer, HelpCallTransferActivity.class)).contains("Call forwarding help"));
        transfer.findViewById(R.id.tv_white_list).performClick();
        WhiteListSetActivity whiteList = next(transfer, WhiteListSetActivity.class);
        // Opening the white-list screen raises a toast; it is waited for and cleared so the next
        // wait only ends on the switch's answer.
        JobTests.await(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
        whiteList.findViewById(R.id.sb_intercept).performClick();
        JobTests.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Field users = Backend.class.getDeclaredField("users");
        users.setAccessible(true);
        JsonObject alice = ((JsonObject) users.get(SERVER.backend)).getAsJsonObject(JobTests.ALICE);
        // The backend's own user record shows both settings set to 1 after the intercept switch.
        assertEquals(1, alice.get("whitelist").getAsInt());
        assertEquals(1, alice.get("transfermode").getAsInt());

        // The server refuses a token that it no longer knows.
        GuoLianTongApp.setToken("0123456789abcdef");
        ShadowToast.reset();
        whiteList.findViewById(R.id.sb_direct_answer).performClick();
        JobTests.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saving failed", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the stored transfer mode unchanged at 1.
        assertEquals(1, alice.get("transfermode").getAsInt());

        // Nor is a failed connection taken in silence.
        SERVER.backend.stop();
        // The finally block starts a new backend even if the wait throws, so later tests still
        // have a server.
        try {
            ShadowToast.reset();
            whiteList.findViewById(R.id.sb_intercept).performClick();
            JobTests.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            SERVER.backend = Backend.start();
        }
        // A failed connection gives the same toast as a refused token.
        assertEquals("Saving failed", ShadowToast.getTextOfLatestToast());
    }
}
