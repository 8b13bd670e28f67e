/*
 * Robolectric tests that drive the mine tab of the main screen against a local backend through
 * JobTests: balance, recharge, bills, the new-card screen and invitations. Each test logs a phone
 * in with mineTab, then walks from screen to screen with open, which clicks a view, takes the
 * intent the click started and builds that activity by hand, because Robolectric starts nothing by
 * itself. Server state comes from seeded accounts and from commands such as call, which records
 * usage that later balances and bill lists must show. Each step idles the main looper or polls
 * with JobTests.await, since results arrive asynchronously.
 */
package com.torritix.flyme.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import com.belrovio.utils.cipher.MD5;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.LoginActivity;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.MakeWollarDetailsActivity;
import com.torritix.flyme.activity.NewCardDetailsActivity;
import com.torritix.flyme.activity.PayResultActivity;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.fragment.MineFragment;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab (jobs 38-42): balance, recharge, bills, new card and invitations, from MainActivity's tab 3. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * One backend serves every test in the class; tests that stop it or replace it go through its
     * backend field, so a later test gets whatever that field holds.
     */
    @ClassRule
    public static final JobTests.Server SERVER = new JobTests.Server();

    /** ButterKnife's clicks stay off until the main looper runs once after a click (a static flag). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the phone in, starts the main screen and goes to the mine tab. */
    private static ActivityController<MainActivity> mineTab(String phone) throws Exception {
        JobTests.logIn(phone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.tl_bottom)).getTabAt(3).select();
        // An empty balance means the request has not answered yet, so callers can read tv_balance
        // right after this returns.
        JobTests.await(() -> !text(mine(main.get()), R.id.tv_balance).isEmpty());
        return main;
    }

    /**
     * Takes the first MineFragment the manager holds; the AssertionError makes a test fail with a
     * clear message if the tab was never attached.
     */
    private static MineFragment mineFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static View mine(MainActivity main) {
        return mineFragment(main).getView();
    }

    private static String text(Object in, int id) {
        // Any argument that is neither an Activity nor a View fails here with a
        // ClassCastException.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void click(Activity a, int id) {
        // Idles before the click and not after, so that the flag left by an earlier click is
        // cleared first; otherwise a second click in a row would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Clicks the view and starts the screen that the click opens. */
    private static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        // A one-element array because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent; intents without an explicit component are
        // dropped, and polling goes on until one with a component arrives.
        JobTests.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        // The class name from that intent picks the activity to build, and the same intent is
        // passed so the screen sees its extras; setup runs create, start and resume.
        Activity to = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        // Runs the work the new screen posted while it was starting, so callers can read its views
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
        return to;
    }

    private static void awaitToast(String text) throws Exception {
        // Polls the latest toast only, so an older toast with the same text does not satisfy it
        // after a newer one has shown.
        JobTests.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A VoIP call of the phone as the call screen reports its hang-up: 10 fen a started minute. */
    private static void call(String phone) throws Exception {
        // talkduration 60 is one started minute, so each call costs 10 fen and lowers the balance
        // by 0.10; encrypt is the MD5 of the action name followed by the phone.
        JobTests.command("{\"action\":\"Search.subAmout\",\"data\":{\"practitioners\":\"" + phone + "\",\"caller\":\"" + phone
                + "\",\"called\":\"8001\",\"talkduration\":60,\"encrypt\":\""
                + MD5.getMessageDigest(("Search.subAmout" + phone).getBytes()) + "\"}}");
    }

    /** A new user opens the new-card screen, submits the apply page and opens it again: the bind form. */
    private static Activity bindForm(String phone) throws Exception {
        MainActivity main = mineTab(phone).get();
        Activity card = open(main, R.id.ll_new_card);
        WebView page = card.findViewById(R.id.nc_elite_wv);
        // A phone that has not applied yet gets the apply page in the web view, not the bound-card
        // layout.
        JobTests.await(() -> page.getVisibility() == View.VISIBLE);
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("/vfly.eb/veCrdApl.php", url.getPath());
        // The page's submit link, then its OK button, which calls the app's appObj.closeEmailWindow().
        String done = new Scanner(new URL("http://" + System.getProperty("flyme.server") + url.getPath() + "?"
                + url.getEncodedQuery() + "&apply=1").openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(done.contains("appObj.closeEmailWindow()"));
        // The bridge object is fetched from the shadow because the page script cannot run under
        // Robolectric.
        Object appObj = shadowOf(page).getJavascriptInterface("appObj");
        Method close = appObj.getClass().getMethod("closeEmailWindow");
        // setAccessible in case the bridge class is not public.
        close.setAccessible(true);
        close.invoke(appObj);
        assertTrue(card.isFinishing());
        // Now that the server has recorded the application, the second visit shows the bind form
        // rather than the apply page.
        Activity form = open(main, R.id.ll_new_card);
        JobTests.await(() -> form.findViewById(R.id.rl_bing_card).getVisibility() == View.VISIBLE);
        return form;
    }

    private static void bind(Activity form, String number) {
        ((EditText) form.findViewById(R.id.et_new_card)).setText(number);
        // The click idles the looper before it clicks, so bind can be called several times in a
        // row on the same form.
        click(form, R.id.btn_bing_card);
    }

    /** A tab's page of the bills screen, and its list. */
    private static View page(Activity bills, int tab) {
        // Assumes the pager has created both pages, which holds for tabs 0 and 1 under the default
        // offscreen limit of one.
        return ((ViewPager) bills.findViewById(R.id.vp_access)).getChildAt(tab);
    }

    private static RecyclerView records(Activity bills, int tab) {
        return page(bills, tab).findViewById(R.id.rv_record);
    }

    private static String row(RecyclerView list, int i, int id) {
        // i counts the rows now laid out, not adapter positions.
        return text(list.getChildAt(i), id);
    }

    // ---- one test a job ----

    @Test
    public void balanceShowsPhoneAndPullRefreshesIt() throws Exception {
        ActivityController<MainActivity> main = mineTab("13900000040");
        View mine = mine(main.get());
        assertEquals("13900000040", text(mine, R.id.tv_number));
        assertEquals("0.00", text(mine, R.id.tv_balance));
        // The tip icon opens a dialog whose tv_tip holds the mine_tip string.
        click(main.get(), R.id.iv_tip);
        assertEquals(main.get().getString(R.string.mine_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());

        // A call lowers the balance below zero (answer 407); the pull shows it.
        call("13900000040");
        // Calls onRefresh directly in place of a swipe gesture.
        mineFragment(main.get()).onRefresh();
        // One call at 0.10 takes the balance from 0.00 to -0.10.
        JobTests.await(() -> text(mine, R.id.tv_balance).equals("-0.10"));
    }

    @Test
    public void rechargeByPointsRaisesTheBalance() throws Exception {
        ActivityController<MainActivity> main = mineTab("51234567");
        // This seeded phone starts at 12.00.
        assertEquals("12.00", text(mine(main.get()), R.id.tv_balance));
        Activity amounts = open(main.get(), R.id.btn_recharge);
        RecyclerView grid = amounts.findViewById(R.id.rv_balance);
        JobTests.await(() -> grid.getChildCount() == 3);
        assertEquals("20元 50元 100元", ((TextView) grid.getChildAt(0)).getText() + " "
                + ((TextView) grid.getChildAt(1)).getText() + " " + ((TextView) grid.getChildAt(2)).getText());
        grid.getChildAt(0).performClick();
        Activity order = open(amounts, R.id.tv_pay);
        // The first amount, 20 yuan, is shown as 2000.0 in the points unit.
        JobTests.await(() -> text(order, R.id.tv_money).equals("2000.0" + order.getString(R.string.wollar_payment_unit)));
        assertEquals("¥20.0", text(order, R.id.tv_balance));

        PayResultActivity result = (PayResultActivity) open(order, R.id.btn_pay);
        assertEquals(result.getString(R.string.pay_success), text(result, R.id.tv_pay));
        // The result's finish menu also closes the order screen behind it.
        shadowOf(result).clickMenuItem(R.id.menu_finish);
        assertTrue(order.isFinishing());
        // Pausing and resuming the main screen makes the mine tab fetch the balance again: 12.00
        // plus the 20 just paid gives 32.00.
        main.pause().resume();
        JobTests.await(() -> text(mine(main.get()), R.id.tv_balance).equals("32.00"));
    }

    @Test
    public void billsListDeductionsAndRecharges() throws Exception {
        Activity bills = open(mineTab(JobTests.ALICE).get(), R.id.tv_operator);
        RecyclerView calls = records(bills, 0);
        RecyclerView recharges = records(bills, 1);
        // The seeded account has three call deductions and two recharges, one list on each pager
        // tab.
        JobTests.await(() -> calls.getChildCount() == 3 && recharges.getChildCount() == 2);
        assertEquals("8001 -0.10 2017-03-03 18:30:00", row(calls, 0, R.id.tv_called) + " " + row(calls, 0, R.id.tv_amount)
                + " " + row(calls, 0, R.id.tv_time));
        assertEquals("-0.30", row(calls, 1, R.id.tv_amount));
        assertEquals("YW20170301100000001 +20", row(recharges, 0, R.id.tv_order) + " " + row(recharges, 0, R.id.tv_amount));
    }

    @Test
    public void newCardShowsTheBoundCardOrBindsOneAfterApplying() throws Exception {
        Activity bound = open(mineTab(JobTests.ALICE).get(), R.id.ll_new_card);
        JobTests.await(() -> text(bound, R.id.new_card_num).equals("8985200000000000001"));
        assertEquals(View.VISIBLE, bound.findViewById(R.id.rl_isbing_card).getVisibility());
        assertTrue(open(bound, R.id.tv_card_explain) instanceof NewCardDetailsActivity);

        Activity form = bindForm("13900000038");
        bind(form, "8985200000000000002");
        awaitToast(form.getString(R.string.bing_card_success));
        assertTrue(form.isFinishing());
    }

    @Test
    public void inviteShowsCountsAndSharesTheShortLink() throws Exception {
        Activity invite = open(mineTab(JobTests.ALICE).get(), R.id.ll_shape_wollor);
        JobTests.await(() -> text(invite, R.id.people_num_tv).equals("2人"));
        assertEquals("1000", text(invite, R.id.make_wollar_tv));
        click(invite, R.id.btn_shape);
        Dialog share = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tv_wx_shape, R.id.tv_wx_friend_shape, R.id.tv_QQ_shape, R.id.tv_Qzone_shape}) {
            assertEquals(View.VISIBLE, share.findViewById(id).getVisibility());
        }
        share.findViewById(R.id.tv_QQ_shape).performClick();
        awaitToast("分享失败");
        assertFalse(share.isShowing());
        assertTrue(open(invite, R.id.tv_goto_details) instanceof MakeWollarDetailsActivity);
    }

    // ---- rules, branches and error paths ----

    @Test
    public void rechargeNeedsAnAmountAndEachPaymentWayAnswers() throws Exception {
        Activity amounts = open(mineTab("13900000041").get(), R.id.btn_recharge);
        // Nothing is selected yet, so the toast comes at once and no screen starts.
        click(amounts, R.id.tv_pay);
        assertEquals(amounts.getString(R.string.select_monery_text), ShadowToast.getTextOfLatestToast());
        RecyclerView grid = amounts.findViewById(R.id.rv_balance);
        JobTests.await(() -> grid.getChildCount() == 3);
        // The second amount, 50 yuan, is 5000.0 in points.
        grid.getChildAt(1).performClick();
        Activity order = open(amounts, R.id.tv_pay);
        JobTests.await(() -> text(order, R.id.tv_money).equals("5000.0" + order.getString(R.string.wollar_payment_unit)));

        // No points: the server refuses; the failed result's button goes back to the order.
        Activity refused = open(order, R.id.btn_pay);
        assertEquals(order.getString(R.string.pay_error), text(refused, R.id.tv_pay));
        // The failed result's button only finishes that screen; the order stays open for the next
        // payment way.
        click(refused, R.id.btn_pay);
        assertTrue(refused.isFinishing());
        // Alipay's stand-in answers unpaid.
        click(order, R.id.ll_alipay);
        assertEquals(order.getString(R.string.pay_error), text(open(order, R.id.btn_pay), R.id.tv_pay));
        // WeChat is not installed.
        click(order, R.id.ll_wechat);
        click(order, R.id.btn_pay);
        awaitToast(order.getString(R.string.uninstall_wechat));
    }

    @Test
    public void billsShowEmptyViewsAndLoadTheNextPage() throws Exception {
        String phone = "13900000042";
        MainActivity main = mineTab(phone).get();
        Activity empty = open(main, R.id.tv_operator);
        // A phone with no usage shows the empty view on both tabs, and the list itself is hidden.
        JobTests.await(() -> page(empty, 0).findViewById(R.id.tv_no_record).getVisibility() == View.VISIBLE
                && page(empty, 1).findViewById(R.id.tv_no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records(empty, 0).getVisibility());

        for (int i = 0; i < 21; i++) {
            call(phone);
        }
        Activity bills = open(main, R.id.tv_operator);
        RecyclerView calls = records(bills, 0);
        // 20 rows and the footer; scrolled to the end, page 2 brings the 21st.
        JobTests.await(() -> calls.getAdapter().getItemCount() == 21);
        // Scrolling far past the content reaches the end of the list, which asks for page 2.
        calls.scrollBy(0, 100000);
        // Page 2 adds the 21st record: 21 rows plus the footer makes 22.
        JobTests.await(() -> calls.getAdapter().getItemCount() == 22);
    }

    @Test
    public void aNextPageLostToTheNetworkLoadsOnTheNextScroll() throws Exception {
        String phone = "13900000044";
        MainActivity main = mineTab(phone).get();
        for (int i = 0; i < 21; i++) {
            call(phone);
        }
        Activity bills = open(main, R.id.tv_operator);
        RecyclerView calls = records(bills, 0);
        JobTests.await(() -> calls.getAdapter().getItemCount() == 21);
        // Stopping the backend makes the page-2 request fail.
        SERVER.backend.stop();
        calls.scrollBy(0, 100000);
        // The last laid-out child is the footer; its first child is the text that shows while more
        // is loading.
        TextView footer = (TextView) ((ViewGroup) calls.getChildAt(calls.getChildCount() - 1)).getChildAt(0);
        JobTests.await(() -> footer.getVisibility() == View.GONE); // loading no more

        // The new backend starts with fresh data, so the phone logs in again and the 21 calls are
        // made again for page 2 to exist.
        SERVER.backend = Backend.start(); // the network is back, with the server's data anew
        JobTests.logIn(phone);
        for (int i = 0; i < 21; i++) {
            call(phone);
        }
        // At the end of the list a further scroll moves nothing, so it first scrolls back a little
        // and then to the end again to ask for page 2 once more.
        calls.scrollBy(0, -100);
        calls.scrollBy(0, 100000);
        JobTests.await(() -> calls.getAdapter().getItemCount() == 22);
    }

    @Test
    public void cardNumbersAreCheckedAndARefusalIsShown() throws Exception {
        Activity form = bindForm("13900000039");
        bind(form, "");
        assertEquals(form.getString(R.string.toast_input_card_id), ShadowToast.getTextOfLatestToast());
        // The accepted numbers in this class have 19 digits; one digit short, or a letter among 19
        // characters, both give the format error without reaching the server.
        for (String wrong : new String[]{"898520000000000000", "89852000000000000a1"}) {
            bind(form, wrong);
            assertEquals(form.getString(R.string.new_card_num_error), ShadowToast.getTextOfLatestToast());
        }
        // Bound to another user: the server refuses.
        bind(form, "8985200000000000001");
        awaitToast(form.getString(R.string.bing_card_fail));
        assertFalse(form.isFinishing());
        // The scan stand-in reads no code.
        click(form, R.id.iv_sao_yi_sao);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("扫描错误"));
    }

    @Test
    public void noInvitationsShowZeroAndAnExpiredSessionLogsOut() throws Exception {
        MainActivity main = mineTab("13900000043").get();
        Activity invite = open(main, R.id.ll_shape_wollor);
        JobTests.await(() -> text(invite, R.id.people_num_tv).equals("0人"));
        assertEquals("0", text(invite, R.id.make_wollar_tv));

        // A token the server does not accept, so the next request is answered as an expired
        // session.
        GuoLianTongApp.setToken("expired");
        open(main, R.id.tv_operator);
        Intent[] next = new Intent[1];
        // The login screen is started through the application context, not from the bills screen,
        // so the application's queue of started activities is polled.
        JobTests.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(LoginActivity.class.getName()));
    }
}
