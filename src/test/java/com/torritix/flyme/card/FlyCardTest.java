/*
 * Drives MainActivity's fly-card tab and the screens it opens, under Robolectric, against a
 * simulated card placed in SimCard.inRange and a Backend started for each test. setUp clears the
 * event bus's subscribers, starts the backend, puts a new card in range, clears the cached numbers
 * and SIM id, logs in, and turns on Bluetooth LE with location permission. tearDown stops the
 * backend and then closes the app. The helpers tap views and idle the main looper, read visible
 * text through shown(), and wait on conditions through JobTests.await. The tests cover one job
 * each, then the refusals, timeouts and server-side changes around those jobs.
 */
package com.torritix.flyme.card;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import com.belrovio.cache.SpCache;
import com.belrovio.event.BusManager;
import com.google.gson.JsonObject;
import com.flamework.bluetooth43.SimCard;
import com.mirotra.goodcartoon.GoodCartoonUtil;
import com.mirotra.operator.goodcartoon.BaseConfig;
import com.mirotra.operator.goodcartoon.CardSaveConfig;
import com.mirotra.operator.goodcartoon.HttpUtils;
import com.mirotra.operator.goodcartoon.PhoneData;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.NumberDetailActivity;
import com.torritix.flyme.activity.ReviseBleNameActivity;
import com.torritix.flyme.activity.RevisePairPswActivity;
import com.torritix.flyme.app.GuoLianTongApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fly card (jobs 25-32) through MainActivity's fly-card tab and the screens it opens, with the simulated
 * card (password 12345678: slot 0 the SIM's own number, 85261234567 active, 85366123456) and the backend
 * replacement, started fresh for each test since the jobs change its numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class FlyCardTest {
    /**
     * PSW matches the simulated card's password. HK and MO are two of its numbers as the list and
     * banner print them: 85261234567 appears as "+852 61234567".
     */
    private static final String PSW = "12345678";
    private static final String HK = "+852 61234567";
    private static final String MO = "+853 66123456";
    /**
     * Robolectric's application, through whose shadow the tests grant permissions and read started
     * activities and popups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    /**
     * Stays null until openFlyCard runs, so closeApp skips the lifecycle teardown in tests that
     * never open the main screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Screens that other test classes left open stay on the event bus: only this test's screens take events.
        Field subscribers = BusManager.class.getDeclaredField("mSubscribers");
        subscribers.setAccessible(true);
        ((Map<?, ?>) subscribers.get(BusManager.getBus())).clear();
        // A new backend for each test, because the jobs change its stored numbers. It is stopped
        // in tearDown, or earlier where a test needs the server gone.
        backend = Backend.start();
        // A new card for each test, because tests empty a slot or change its name or password, and
        // that state would otherwise carry into the next test.
        SimCard.inRange = new SimCard();
        JobTests.newCardLink();
        // Clearing the cached numbers and SIM id makes the screen read them again after pairing.
        // The start-again test repeats these two resets between its starts.
        CardSaveConfig.phoneDatas = null;
        GuoLianTongApp.sCaSimId = null;
        JobTests.logIn(JobTests.ALICE);
        // Grants coarse location and declares the BLE feature, which is what a BLE scan checks for
        // on this platform. The adapter is also switched on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    @After
    public void tearDown() throws Exception {
        // The server goes first; closeApp afterwards deals only with the screen and the card's
        // link.
        backend.stop();
        closeApp();
    }

    /**
     * The app goes away: its screen closes and the card's link drops. The card's commands run one after
     * another, so what is left running is ended and the link's last reply is let in before the looper goes.
     */
    private void closeApp() throws Exception {
        if (controller != null) {
            // Runs the screen through pause, stop and destroy before the link is dropped, so its
            // teardown happens while the card is still connected.
            controller.pause().stop().destroy();
        }
        GoodCartoonUtil.getSimManager(app, true);
        GoodCartoonUtil.doTaskDisccon();
        // Gives a card command still in flight time to finish and its reply time to arrive, as the
        // method's comment describes. Only then does it wait for isConnect to report false.
        Thread.sleep(300);
        JobTests.await(() -> !GoodCartoonUtil.isConnect());
    }

    /** Starts the main screen and opens its fly-card tab, which scans for the card. */
    private void openFlyCard() throws Exception {
        // setup() takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((TabLayout) main.findViewById(R.id.tl_bottom)).getTabAt(2).select();
        // The condition already holds, so this call only gives await's own pause for the scan to
        // settle before the caller reads the list.
        JobTests.await(() -> true);
    }

    /** Taps the view and lets the main looper run (ButterKnife takes one click a frame). */
    private static void click(View view) {
        view.performClick();
        // Running the tasks posted to the main looper lets click handlers that post their work
        // finish before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the card that the scan found and pairs with the password in the dialog. */
    private void pair(String password) {
        // Taps the first child of the scan list. The first test shows that list holds just
        // "FlyCard6618".
        click(((RecyclerView) main.findViewById(R.id.rv_ble)).getChildAt(0));
        typeInDialog(password);
    }

    private static void typeInDialog(String password) {
        // Takes the most recently shown dialog, which after tapping a card is the password dialog
        // holding et_psw and btn_pair.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_psw)).setText(password);
        click(dialog.findViewById(R.id.btn_pair));
    }

    private void pairAndAwaitNumbers() throws Exception {
        openFlyCard();
        pair(PSW);
        // The active number appearing in the list marks the point where pairing is done and the
        // numbers have been read from the card.
        awaitShown(R.id.rv_num, HK);
    }

    /** All visible texts under the view, one per line. */
    private static String shown(View view) {
        // A hidden view and its whole subtree contribute nothing, so a GONE panel or a GONE
        // TextView yields "".
        if (!view.isShown()) {
            return "";
        }
        // A TextView adds its text plus a newline, then any children follow depth first. For
        // example, a visible group holding "Hong Kong" and "+852 61234567" yields "Hong Kong\n+852
        // 61234567\n".
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private void awaitShown(int id, String text) throws Exception {
        // Checks containment rather than equality, so other rows or texts under the view don't
        // stop the wait.
        JobTests.await(() -> shown(main.findViewById(id)).contains(text));
    }

    private static void awaitToast(int id) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(id);
        // Looks only at the latest toast. If a later toast replaces the expected one, the wait
        // fails.
        JobTests.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the dialog that shows the text and taps its confirm button. */
    private static void confirm(int textId) throws Exception {
        awaitDialog(textId);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confrim));
        JobTests.await(() -> true);
    }

    private static void awaitDialog(int textId) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(textId);
        // The null check covers the time before any dialog has been shown. Searching the whole
        // decor view lets the text match in a title or a message alike.
        JobTests.await(() -> ShadowDialog.getLatestDialog() != null
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    /** The row of the numbers list that shows the text. */
    private View row(String text) {
        // Only rows attached to the RecyclerView are searched, so a row scrolled out of view
        // raises the AssertionError below.
        RecyclerView list = main.findViewById(R.id.rv_num);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The toolbar's settings popup, opened by a tap on its item, then one of its entries. */
    private void menu(int id) {
        View item = main.getToolbar().findViewById(R.id.menu_set);
        // The settings item must exist and be visible; it is present only while paired, as the
        // unpair test checks.
        assertTrue(item != null && item.isShown());
        click(item);
        // The entry is looked up in the most recent popup window, which the tap on the item has
        // just opened.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id));
    }

    private <T extends Activity> T started(Class<T> cls) {
        // getNextStartedActivity consumes the intent that the main screen started, so each call
        // builds the next screen in launch order with that intent's extras.
        T activity = Robolectric.buildActivity(cls, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void switchTo(String rowText) throws Exception {
        // Tapping a row opens its dialog, and btn_switch asks the card to switch. Callers then
        // confirm the success dialog or wait for a refusal toast.
        click(row(rowText));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_switch));
    }

    // ---- one test a job ----

    @Test
    public void pairsWithTheFoundCardAndRepairsItOnTheNextStart() throws Exception {
        openFlyCard();
        // The scan list shows exactly one found card, the simulated one.
        assertEquals("FlyCard6618\n", shown(main.findViewById(R.id.rv_ble)));
        pair(PSW);
        awaitShown(R.id.tv_curr_number, HK);
        closeApp();
        // The same resets as setUp, so the second start has to get the numbers from the card and
        // the saved pairing.
        CardSaveConfig.phoneDatas = null;
        GuoLianTongApp.sCaSimId = null;
        openFlyCard();
        awaitShown(R.id.rv_num, MO);
        // A hidden connect panel shows the second start reconnected from saved data without asking
        // for the password.
        assertEquals(View.GONE, main.findViewById(R.id.ll_ble_conn).getVisibility());
    }

    @Test
    public void showsTheNumbersWithCountriesDatesAndBalancesAndTheActiveOneInTheBanner() throws Exception {
        pairAndAwaitNumbers();
        // MO may show up after HK, so each is waited for separately.
        awaitShown(R.id.rv_num, MO);
        // The banner's number, country and balance, each ending in a newline from shown().
        assertEquals(HK + "\nHong Kong\n￥30.00\n", shown(main.findViewById(R.id.tv_curr_number))
                + shown(main.findViewById(R.id.tv_local)) + shown(main.findViewById(R.id.tv_blance)));
        assertEquals("Hong Kong\n" + HK + "\n2024-01-01\n30天\nDetails\n", shown(row(HK)));
        assertEquals("Macao\n" + MO + "\n2024-02-01\n30天\nDetails\n", shown(row(MO)));
        // Only the active row shows its dot. INVISIBLE on the other rows keeps the space the dot
        // takes.
        assertEquals(View.VISIBLE, row(HK).findViewById(R.id.iv_dot).getVisibility());
        assertEquals(View.INVISIBLE, row(MO).findViewById(R.id.iv_dot).getVisibility());
        // The settings menu exists once the card is paired. Unpairing removes it again.
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.menu_set) != null);
    }

    @Test
    public void switchesTheActiveNumberFromItsRow() throws Exception {
        pairAndAwaitNumbers();
        awaitShown(R.id.rv_num, MO);
        switchTo(MO);
        confirm(R.string.dialog_switch_success_tip);
        assertEquals(MO + "\n", shown(main.findViewById(R.id.tv_curr_number)));
        // After a switch, the banner's balance becomes the carrier-SMS notice instead of an
        // amount.
        assertEquals("余额以运营商短信为准\n", shown(main.findViewById(R.id.tv_blance)));
        assertEquals(View.VISIBLE, row(MO).findViewById(R.id.iv_dot).getVisibility());
    }

    @Test
    public void detailPageShowsANumberAndDeletesIt() throws Exception {
        pairAndAwaitNumbers();
        awaitShown(R.id.rv_num, MO);
        click(row(MO).findViewById(R.id.tv_enter));
        NumberDetailActivity detail = started(NumberDetailActivity.class);
        // tv_last_time is visible but empty, so it contributes just "\n". That is why the date is
        // followed by a blank line.
        assertEquals("Macao | CTM\n" + MO + "\n2024-02-01\n\n可在APP内充值\n客服 +8531000\n长期有效\n余额以运营商短信为准\n",
                shown(detail.findViewById(R.id.tv_local)) + shown(detail.findViewById(R.id.tv_number))
                        + shown(detail.findViewById(R.id.tv_start_time)) + shown(detail.findViewById(R.id.tv_last_time))
                        + shown(detail.findViewById(R.id.tv_recharge)) + shown(detail.findViewById(R.id.tv_service_detail))
                        + shown(detail.findViewById(R.id.tv_valid_time)) + shown(detail.findViewById(R.id.tv_balance)));
        click(detail.findViewById(R.id.btn_delete));
        confirm(R.string.dialog_delete_tip);
        awaitToast(R.string.delete_success);
        // After a successful delete the detail screen closes itself.
        assertTrue(detail.isFinishing());
        JobTests.await(() -> !shown(main.findViewById(R.id.rv_num)).contains(MO));
    }

    @Test
    public void syncWritesTheNumberThatTheCardLacks() throws Exception {
        // The command is sent to the card before pairing, so the app reads a list without MO and
        // sync has something to write back.
        SimCard.inRange.process(new byte[]{(byte) 0xA0, (byte) 0xB2, 3, 3}); // slot 3 (85366123456) emptied
        pairAndAwaitNumbers();
        assertFalse(shown(main.findViewById(R.id.rv_num)).contains(MO));
        menu(R.id.tv_syn);
        awaitToast(R.string.syn_number_success);
        awaitShown(R.id.rv_num, MO);
    }

    @Test
    public void renamesTheCard() throws Exception {
        pairAndAwaitNumbers();
        menu(R.id.tv_revise_ble_name);
        ReviseBleNameActivity rename = started(ReviseBleNameActivity.class);
        TextView name = rename.findViewById(R.id.et_name);
        // The rename screen starts with the card's current name.
        assertEquals("FlyCard6618", name.getText().toString());
        name.setText("Travel card");
        click(rename.findViewById(R.id.btn_confrim));
        confirm(R.string.operate_success);
        assertTrue(rename.isFinishing());
        // The app reconnects to the card under its new name.
        awaitShown(R.id.rv_num, HK);
        // The saved name has followed the rename.
        assertEquals("Travel card", SpCache.getInstance().get("ble_name", ""));
    }

    @Test
    public void changesThePairingPasswordAndPairsWithTheNewOne() throws Exception {
        // Fills SpCache the way an earlier pairing would, so opening the tab reconnects with no
        // password dialog.
        SpCache.getInstance().put("ble_name", "FlyCard6618"); // paired on an earlier start
        SpCache.getInstance().put("ble_psw", PSW);
        SpCache.getInstance().put("is_conn", true);
        openFlyCard();
        awaitShown(R.id.rv_num, HK);
        menu(R.id.tv_revise_pair_psw);
        RevisePairPswActivity change = started(RevisePairPswActivity.class);
        assertEquals(app.getString(R.string.revise_pair_psw), change.getTitle().toString());
        TextView psw = change.findViewById(R.id.et_psw);
        psw.setText(PSW);
        // The first confirm checks the old password, and the second sets the new one, as
        // passwordChangeChecksTheOldOneAndTheLength shows step by step.
        click(change.findViewById(R.id.btn_confrim));
        psw.setText("87654321");
        click(change.findViewById(R.id.btn_confrim));
        confirm(R.string.operate_success_psw);
        // The app reconnects with the new password: no pairing dialog asks for it.
        awaitShown(R.id.rv_num, HK);
        // Checks the latest dialog, which here is at most the success dialog confirmed above, for
        // the wrong-password message.
        assertFalse(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.ble_psw_error)));
        assertEquals("87654321", SpCache.getInstance().get("ble_psw", ""));
    }

    @Test
    public void unpairsAndScansAgain() throws Exception {
        pairAndAwaitNumbers();
        menu(R.id.tv_relieve_pair);
        confirm(R.string.dialog_relieve_pair_tip);
        // Unpairing drops the link, after which the tab scans and lists the card again.
        JobTests.await(() -> !GoodCartoonUtil.isConnect());
        awaitShown(R.id.rv_ble, "FlyCard6618");
        assertEquals(View.GONE, main.findViewById(R.id.fly_card).getVisibility());
        // The saved connected flag is false; the default of true ensures a missing key would fail
        // the check.
        assertFalse(SpCache.getInstance().get("is_conn", true));
        assertNull(shadowOf(main).getOptionsMenu().findItem(R.id.menu_set));
    }

    // ---- the rules, branches and error paths under them ----

    @Test
    public void scanAndPairingErrors() throws Exception {
        SimCard card = SimCard.inRange;
        SimCard.inRange = null;
        openFlyCard();
        // Ten seconds of looper time with no card in range let the scan run out and show the
        // not-found text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(app.getString(R.string.no_search_ble_tip), shown(main.findViewById(R.id.tv_ble_state)).trim());

        SimCard.inRange = card;
        // Tapping the state area scans again, now with the card back in range.
        click(main.findViewById(R.id.fl_ble_state)); // search again
        JobTests.await(() -> true);
        pair("87654321");
        awaitDialog(R.string.ble_psw_error);
        // After a wrong password, the connect panel stays visible and the card can be tapped
        // again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_ble_conn).getVisibility());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        click(((RecyclerView) main.findViewById(R.id.rv_ble)).getChildAt(0)); // the card can be tapped again
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SimCard.inRange = null; // the card leaves before the connection
        typeInDialog(PSW);
        // Real time passes because the connection runs off the main thread. The looper time that
        // follows then fires the connect timeout.
        Thread.sleep(500); // the connection is under way
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        awaitToast(R.string.ble_connect_timeout);
        assertFalse(GoodCartoonUtil.isConnect());
    }

    @Test
    public void aTimedOutPairingLeavesTheCardToTapAgain() throws Exception {
        openFlyCard();
        pair(PSW);
        // The card leaves once connected, before it answers the password.
        SimCard card = SimCard.inRange;
        // Polls every 5 ms for the link to come up, failing after 1000 rounds (about 5 s of real
        // time).
        for (int i = 0; !GoodCartoonUtil.isConnect(); i++) {
            assertTrue(i < 1000);
            Thread.sleep(5);
        }
        SimCard.inRange = null;
        // Nine seconds of looper time with the card gone, so the password answer never comes and
        // the pairing timeout toast shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        awaitToast(R.string.ble_pair_timeout);
        SimCard.inRange = card;
        click(((RecyclerView) main.findViewById(R.id.rv_ble)).getChildAt(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchRefusesTheActiveNumberAndTheNormalRowMakesTheSimActive() throws Exception {
        pairAndAwaitNumbers();
        // Switching to the number already active is refused with a toast.
        switchTo(HK);
        awaitToast(R.string.switch_error);
        // The normal row is found by its label text; switching to it makes the SIM's own number
        // active.
        switchTo(app.getString(R.string.sim_normal));
        confirm(R.string.dialog_switch_success_tip);
        assertEquals(app.getString(R.string.sim_normal) + "\n" + app.getString(R.string.normal_country) + "\n"
                        + app.getString(R.string.normal_balance) + "\n",
                shown(main.findViewById(R.id.tv_curr_number)) + shown(main.findViewById(R.id.tv_local))
                        + shown(main.findViewById(R.id.tv_blance)));
        assertEquals(View.GONE, main.findViewById(R.id.iv_detail).getVisibility());
        // With the detail icon gone, its parent shows no text either, so the label beside it is
        // hidden too.
        assertEquals("", shown((View) main.findViewById(R.id.iv_detail).getParent())); // its word goes with it
    }

    @Test
    public void deleteRefusesTheActiveNumberAndTheSystemSlot() throws Exception {
        pairAndAwaitNumbers();
        // The banner's detail icon opens the active number's detail screen.
        click(main.findViewById(R.id.iv_detail));
        NumberDetailActivity detail = started(NumberDetailActivity.class);
        click(detail.findViewById(R.id.btn_delete));
        confirm(R.string.dialog_delete_tip);
        awaitToast(R.string.delete_already_switch);
        // A refused delete leaves the detail screen open.
        assertFalse(detail.isFinishing());

        CopyOnWriteArrayList<String> answers = new CopyOnWriteArrayList<>();
        // Calls the delete directly on slot 0's number with the current SIM id. The answers are
        // collected through the callback in a thread-safe list.
        GoodCartoonUtil.deletePhone(answers::add, app, CardSaveConfig.phoneDatas.get(0).getPhoneNumber(),
                GuoLianTongApp.sCaSimId);
        // Exactly one answer, 6, arrives for the system slot.
        assertEquals("[6]", answers.toString());
    }

    @Test
    public void syncDeletesWhatTheServerDroppedWritesWhatItAddedAndNeedsTheServer() throws Exception {
        pairAndAwaitNumbers();
        HashMap<String, String> drop = new HashMap<>();
        drop.put("callno", "85366123456");
        drop.put("clientkey", BaseConfig.CLIENTKEY);
        drop.put("casimid", GuoLianTongApp.sCaSimId);
        // Removes MO on the server side through its delete endpoint. The reply must contain the
        // "000" status.
        assertTrue(HttpUtils.post(BaseConfig.AUTH_URL + "user/delete", drop).contains("\"000\""));
        // Reflection into the backend's stored JSON assigns two more numbers to this SIM id, so
        // the server now lists numbers that the card lacks.
        Field db = Backend.class.getDeclaredField("db");
        db.setAccessible(true);
        for (String added : new String[]{"81701230001", "6581230001"}) {
            ((JsonObject) db.get(backend)).getAsJsonObject("numbers").getAsJsonObject(added).addProperty("casimid", GuoLianTongApp.sCaSimId);
        }
        menu(R.id.tv_syn);
        awaitToast(R.string.syn_number_success);
        // A sync toast, then a new number shown in the list's format ("81 701230001").
        awaitShown(R.id.rv_num, "81 701230001");
        List<String> onCard = new ArrayList<>();
        for (PhoneData number : CardSaveConfig.phoneDatas) {
            onCard.add(number.getPhoneNumber());
        }
        Collections.sort(onCard);
        // Sorted, the card holds the two added numbers, HK and the slot-0 number; MO is gone
        // because the server dropped it.
        assertEquals("[6581230001, 81701230001, 85261234567, 8613912345678FFF]", onCard.toString());

        // With the server stopped, the same sync shows the no-network toast instead.
        backend.stop();
        menu(R.id.tv_syn);
        awaitToast(R.string.no_http);
    }

    @Test
    public void passwordChangeChecksTheOldOneAndTheLength() throws Exception {
        // No pairing happens in this test, so the old password that the screen checks against is
        // set directly.
        GuoLianTongApp.sBlePsw = PSW; // as pairing left it
        RevisePairPswActivity change = Robolectric.buildActivity(RevisePairPswActivity.class).setup().get();
        TextView psw = change.findViewById(R.id.et_psw);
        TextView button = change.findViewById(R.id.btn_confrim);
        psw.setText("11111111");
        click(button);
        assertEquals(app.getString(R.string.psw_error), ShadowToast.getTextOfLatestToast());
        // A wrong old password leaves the first step in place: the button still reads "next".
        assertEquals(app.getString(R.string.next), button.getText().toString());
        psw.setText(PSW);
        click(button);
        // Seven digits, one short of the card's eight-digit form, gives the length tip on the
        // new-password step.
        psw.setText("1234567");
        click(button);
        assertEquals(app.getString(R.string.check_psw_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.new_password), change.getTitle().toString());
    }
}
