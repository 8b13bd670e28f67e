/*
 * Robolectric tests for buying a number for the paired card, the payment screens and the web store
 * page with its appObj JavaScript bridge, run against a local backend through JobTests. Static app
 * state such as the card link, read SIM data and the page-payment flag persists from one test to
 * the next, so setUp resets it and logs the seeded phone in before each test. flyCardTab opens the
 * main screen on the fly-card tab, optionally with a saved paired card that is found and read
 * again; next then follows each screen the app starts, and js calls bridge methods as the page
 * script would. Payment results reach the store page as PAY_CALLBACK broadcasts, which
 * lastPageAnswer reads back.
 */
package com.torritix.flyme.pay;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayPaid;
import com.belrovio.cache.SpCache;
import com.flamework.bluetooth43.SimCard;
import com.mirotra.operator.goodcartoon.CardSaveConfig;
import com.mirotra.operator.goodcartoon.PhoneData;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.CaOrdersActivity;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.NumberLocatingActivity;
import com.torritix.flyme.activity.PayResultActivity;
import com.torritix.flyme.activity.ProductDetailActivity;
import com.torritix.flyme.activity.ProductListAcrivity;
import com.torritix.flyme.activity.RechargeOrdersActivity;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.ProductInfo;
import com.torritix.flyme.web.EliteWebView;
import com.torritix.flyme.web.ui.OrdersPayActivity;
import com.torritix.flyme.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a number, the payment screens and the web store with its JS bridge (jobs 33-37). */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /** A web-store product as the store page hands it to appObj.pay (seed product 201, 1500 points). */
    private static final String FLOW = "{\"paymentKind\":\"1\",\"productType\":\"B01\",\"productName\":\"漫游流量1GB\","
            + "\"productDes\":\"7天\",\"productPrice\":\"15.00\",\"wollarAllNum\":\"8000\",\"wollarPrice\":\"1500\","
            + "\"ppid\":201,\"accounts\":\"13800000001\",\"payType\":\"1\"}";
    /**
     * One backend for the whole class.
     */
    @ClassRule
    public static final JobTests.Server SERVER = new JobTests.Server();

    @Before
    public void setUp() throws Exception {
        JobTests.logIn(JobTests.ALICE);
        // With is_conn false the app tries no card connection unless flyCardTab(true) sets up a
        // pairing.
        SpCache.getInstance().put("is_conn", false);
        GuoLianTongApp.sCaSimId = null;
        CardSaveConfig.phoneDatas = null;
        OrdersPayActivity.isH5Pay = false;
        // A fresh card object for each test, so nothing read or synced in one test shows up in the
        // next.
        SimCard.inRange = new SimCard();
        JobTests.newCardLink();
        // Startup may already have queued screens; dropping them keeps next() from picking up a
        // leftover intent.
        drain();
    }

    @After
    public void unpaid() {
        // Only aPaidNumberIsSyncedOntoTheCard sets the payment client to paid; resetting it after
        // each test keeps the other tests unpaid.
        AlipayPaid.set(false);
    }

    /** Drops the started screens (permission requests) that no step follows. */
    private static void drain() {
        // Each call removes one intent from the queue, so the loop empties it and the body is left
        // blank.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // not followed
        }
    }

    /** MainActivity on the fly-card tab; paired: the card paired before (saved), Bluetooth on, found again and read. */
    private static MainActivity flyCardTab(boolean paired) throws Exception {
        if (paired) {
            // Cleared so that the non-null check below proves the card was read again in this
            // test.
            GuoLianTongApp.sCaSimId = null; // read again from the card below
            SpCache.getInstance().put("is_conn", true);
            // The saved name matches the card in range, so the scan finds that card and uses the
            // saved password.
            SpCache.getInstance().put("ble_name", SimCard.inRange.getName());
            SpCache.getInstance().put("ble_psw", "12345678");
            // Bluetooth scanning on Android needs the location permission, and the adapter must be
            // on for the card to be found.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        if (paired) {
            // Waits for three things: the buy entry is shown, the SIM id has been read, and the
            // card's phone data is loaded, because orderANumber and the sync test depend on all
            // three.
            JobTests.await(() -> main.findViewById(R.id.rl_buy).isShown() && GuoLianTongApp.sCaSimId != null
                    && CardSaveConfig.phoneDatas != null);
        }
        return main;
    }

    /** The next screen the app started (a permission request aside), started as the system would. */
    private static <T extends Activity> T next(Class<T> cls) throws Exception {
        final Intent[] next = new Intent[1];
        JobTests.await(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component leave next[0] as it was, so polling ends at the first
            // started screen with an explicit component.
            next[0] = intent != null && intent.getComponent() != null ? intent : next[0];
            return next[0] != null;
        });
        // Fails the test if the app started a screen other than the one expected.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so the work the click posted runs before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the page's bridge object as the page's script would. */
    private static String js(Object appObj, String method, String... arg) throws Exception {
        // Supports only zero or one argument: with none it looks up the no-argument overload, with
        // one the single-String overload.
        Method m = appObj.getClass().getMethod(method, arg.length == 0 ? new Class<?>[0] : new Class<?>[]{String.class});
        m.setAccessible(true);
        // Returns the bridge method's result as the page would receive it, or null from a void
        // method.
        return (String) m.invoke(appObj, (Object[]) arg);
    }

    /** From the fly-card tab's buy entry through country, product and number to the order screen. */
    private static CaOrdersActivity orderANumber() throws Exception {
        flyCardTab(true).findViewById(R.id.rl_buy).performClick();
        NumberLocatingActivity locating = next(NumberLocatingActivity.class);
        final RecyclerView countries = locating.findViewById(R.id.rv_locat);
        countries.getChildAt(2).performClick(); // HKG
        final ProductListAcrivity list = next(ProductListAcrivity.class);
        final RecyclerView products = list.findViewById(R.id.rv_product);
        // Products load asynchronously after the list screen is built.
        JobTests.await(() -> products.getChildCount() > 0);
        assertEquals("￥30", ((TextView) products.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        products.getChildAt(0).findViewById(R.id.rl_item).performClick(); // a tap on the row, as on its Buy button
        final ProductDetailActivity detail = next(ProductDetailActivity.class);
        // Waits until the server has assigned a number to the detail screen.
        JobTests.await(() -> text(detail, R.id.tv_number).startsWith("852"));
        click(detail, R.id.btn_buy);
        final CaOrdersActivity order = next(CaOrdersActivity.class);
        // The order number appears only once the server has created the order.
        JobTests.await(() -> text(order, R.id.tv_order_number).startsWith("YW"));
        assertEquals("30", text(order, R.id.tv_money));
        // The order screen must carry the number that was shown on the detail screen.
        assertEquals(text(detail, R.id.tv_number), text(order, R.id.tv_number));
        return order;
    }

    @Test
    public void buyingANumberUnpaidShowsThePaymentFailed() throws Exception {
        CaOrdersActivity order = orderANumber();
        // The payment client is missing, so the toast comes and no result screen starts.
        click(order, R.id.ll_wechat);
        click(order, R.id.btn_pay);
        JobTests.await(() -> order.getString(R.string.uninstall_wechat).equals(ShadowToast.getTextOfLatestToast()));
        click(order, R.id.ll_alipay);
        click(order, R.id.btn_pay);
        // The payment client answers unpaid by default, so the result shows pay_error.
        PayResultActivity result = next(PayResultActivity.class);
        assertEquals(result.getString(R.string.pay_error), text(result, R.id.tv_pay));
        click(result, R.id.btn_pay);
        assertTrue(result.isFinishing());
    }

    @Test
    public void aPaidNumberIsSyncedOntoTheCard() throws Exception {
        AlipayPaid.set(true);
        CaOrdersActivity order = orderANumber();
        String number = text(order, R.id.tv_number);
        // drain clears the queue so that the peek below sees only the screen started by this
        // payment.
        drain(); // a permission request of the main screen
        click(order, R.id.btn_pay);
        // peekNextStartedActivity leaves the intent in the queue so that next() can still take it.
        JobTests.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Alipay's server tells the backend that the order is paid; the stand-in can't, so the test settles it.
        JobTests.command("{\"action\":\"payOrder\",\"data\":{\"token\":\"" + GuoLianTongApp.getToken() + "\",\"phone\":\""
                + JobTests.ALICE + "\",\"yworder\":\"" + text(order, R.id.tv_order_number) + "\",\"ipay\":3}}");
        PayResultActivity result = next(PayResultActivity.class);
        assertEquals(result.getString(R.string.pay_success), text(result, R.id.tv_pay));
        // After a successful payment the result screen writes the number onto the card and shows
        // the sync toast.
        JobTests.await(() -> result.getString(R.string.syn_number_success).equals(ShadowToast.getTextOfLatestToast()));
        boolean onCard = false;
        // The number counts as synced if any phone entry on the card matches it.
        for (PhoneData data : CardSaveConfig.phoneDatas) {
            onCard |= data.getPhoneNumber().equals(number);
        }
        assertTrue(onCard);
        // Finishing from the result closes the order screen as well.
        shadowOf(result).clickMenuItem(R.id.menu_finish);
        assertTrue(order.isFinishing());
    }

    @Test
    public void weChatsAnswerGoesToTheResultScreenOrToTheStorePage() throws Exception {
        PayResp resp = new PayResp();
        // A PayResp left at its default error code 0 counts as paid.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertTrue(next(PayResultActivity.class).getIntent().getBooleanExtra(PayResultActivity.PAY_RESULT, false));

        // With isH5Pay set, the answer also goes back to the open store order screen, which
        // reports to the page and finishes.
        OrdersPayActivity.isH5Pay = true;
        OrdersPayActivity order = Robolectric.buildActivity(OrdersPayActivity.class,
                new Intent().putExtra(OrdersPayActivity.PROUUCT_INFO, FLOW)).setup().get();
        // -2 gives a failed result, and the page answer carries payState 4.
        resp.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertFalse(next(PayResultActivity.class).getIntent().getBooleanExtra(PayResultActivity.PAY_RESULT, true));
        assertTrue(lastPageAnswer().contains("\"payState\":\"4\""));
        assertTrue(order.isFinishing());
    }

    @Test
    public void theStorePageIsSignedAndItsBridgeAnswers() throws Exception {
        MainActivity main = flyCardTab(false);
        EliteWebView web = main.findViewById(R.id.wl_elite_wv);
        String url = shadowOf(web).getLastLoadedUrl();
        // The store URL carries the product id, the card's number and a sign parameter.
        assertTrue(url, url.startsWith("http://" + System.getProperty("flyme.server")
                + "/vfly.eb/index.php?prid=10000002&callno=13800000001&sign="));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // The backend accepts the signed URL with status 200.
        assertEquals(200, page.getResponseCode());

        Object appObj = shadowOf(web).getJavascriptInterface("appObj");
        // showToast answers at once with state S and shows the msg field.
        assertEquals("{\"state\":\"S\"}", js(appObj, "showToast", "{\"msg\":\"已加入\"}"));
        assertEquals("已加入", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"state\":\"S\",\"message\":\"\"}", js(appObj, "showDialog",
                "{\"text\":\"选择\",\"btnlist\":[{\"txt\":\"A\",\"val\":\"a\"},{\"txt\":\"B\",\"val\":\"b\"},{\"txt\":\"C\",\"val\":\"c\"}]}"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With three buttons, the first text goes on btn_confrim and the third on btn_thr.
        assertEquals("A", ((TextView) dialog.findViewById(R.id.btn_confrim)).getText().toString());
        assertEquals("C", ((TextView) dialog.findViewById(R.id.btn_thr)).getText().toString());
        dialog.findViewById(R.id.btn_thr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking a button calls the page's appDialogOnClick with that button's val.
        assertEquals("javascript:appDialogOnClick({\"state\":\"S\",\"data\":{\"val\":\"c\"}})", shadowOf(web).getLastEvaluatedJavascript());
        js(appObj, "closeEmailWindow");
        // closeEmailWindow finishes the screen that hosts the page.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aStoreProductPaidWithPointsIsToldToThePage() throws Exception {
        MainActivity main = flyCardTab(false);
        EliteWebView web = main.findViewById(R.id.wl_elite_wv);
        // pay answers S at once and opens the order screen with the product JSON.
        assertEquals("{\"state\":\"S\"}", js(shadowOf(web).getJavascriptInterface("appObj"), "pay", FLOW));
        OrdersPayActivity order = next(OrdersPayActivity.class);
        // The price is first shown in yuan from productPrice.
        assertEquals("￥15.00", text(order, R.id.tv_money));
        click(order, R.id.ll_wollar);
        // Choosing points switches the amount to wollarPrice, 1500.
        assertEquals("1500 网乐", text(order, R.id.tv_money));
        click(order, R.id.btn_pay);
        PayResultActivity result = next(PayResultActivity.class);
        assertEquals("您已经成功兑换  漫游流量1GB", text(result, R.id.tv_tip));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // A points purchase is reported to the page through payCallBack with payState 5.
        assertTrue(answer, answer.startsWith("javascript:payCallBack({\"state\":\"S\"") && answer.contains("\"payState\":\"5\""));
    }

    // ---- rules and error paths ----

    @Test
    public void aPayAnswerTheAppDidNotSendIsNotRunByThePage() throws Exception {
        EliteWebView web = flyCardTab(false).findViewById(R.id.wl_elite_wv);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        // A context of another installed package sends the broadcasts, so they do not come from
        // the app itself.
        Context otherApp = RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0);
        otherApp.sendBroadcast(new Intent("PAY_CALLBACK").putExtra("result", "{\"state\":\"S\"}"));
        otherApp.sendBroadcast(new Intent("PAY_CALLBACK"));
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a page that has run no script at all into the text null, so the
        // check still passes.
        assertFalse(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("payCallBack"));
    }

    /** What OrdersPayActivity last broadcast to the store page (FlyCardFragment hands it to payCallBack). */
    private static String lastPageAnswer() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Scans from the newest broadcast back, so the most recent answer wins.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("PAY_CALLBACK".equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra("result");
            }
        }
        // With no PAY_CALLBACK the result is empty, so contains and startsWith checks fail and no
        // NullPointerException is thrown.
        return "";
    }

    private static OrdersPayActivity storeOrder(String product) {
        return Robolectric.buildActivity(OrdersPayActivity.class, new Intent().putExtra(OrdersPayActivity.PROUUCT_INFO, product)).setup().get();
    }

    @Test
    public void storeDialogsTakeOneToThreeButtons() throws Exception {
        EliteWebView web = flyCardTab(false).findViewById(R.id.wl_elite_wv);
        Object appObj = shadowOf(web).getJavascriptInterface("appObj");
        js(appObj, "showDialog", "{\"text\":\"t\",\"btnlist\":[{\"txt\":\"OK\",\"val\":\"1\"}]}");
        View one = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With one button there is no cancel view in the dialog.
        assertEquals(null, one.findViewById(R.id.btn_cancel));
        one.findViewById(R.id.btn_confrim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("{\"val\":\"1\"}"));
        js(appObj, "showDialog", "{\"text\":\"t\",\"btnlist\":[{\"txt\":\"OK\",\"val\":\"1\"},{\"txt\":\"No\",\"val\":\"2\"}]}");
        // With two buttons the second one is btn_cancel, and it carries the second val.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("{\"val\":\"2\"}"));

        String four = "{\"txt\":\"x\",\"val\":\"x\"}";
        js(appObj, "showDialog", "{\"text\":\"t\",\"btnlist\":[" + four + "," + four + "," + four + "," + four + "]}");
        // Failures for four buttons or none are posted to the page, so the looper must run before
        // the last script is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("{\"state\":\"F\",\"message\":\"" + web.getContext().getString(R.string.btn_length_h5_error)));
        js(appObj, "showDialog", "{\"text\":\"t\",\"btnlist\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("{\"state\":\"F\",\"message\":\"" + web.getContext().getString(R.string.data_h5_error)));
        // An empty argument gets its failure as the direct return value.
        assertTrue(js(appObj, "showDialog", "").contains("\"state\":\"F\""));
        // Text that is not JSON gets a bare state F answer.
        assertEquals("{\"state\":\"F\"}", js(appObj, "showToast", "not json"));
    }

    @Test
    public void aStoreOrderNeedsAccountPriceAndType() {
        String[][] cases = {{"\"accounts\":\"13800000001\"", "\"accounts\":\"\"", "accounts_null_h5_text"},
                {"\"productPrice\":\"15.00\"", "\"productPrice\":\"\"", "price_null_h5_text"},
                {"\"productType\":\"B01\"", "\"productType\":\"\"", "price_null_h5_text"}};
        for (String[] c : cases) {
            // Each case blanks one field of FLOW; the screen rejects the order while it is
            // starting and finishes before any step runs.
            OrdersPayActivity order = storeOrder(FLOW.replace(c[0], c[1]));
            assertTrue(order.isFinishing());
            // The message is looked up by resource name, so the cases table can hold names instead
            // of ids.
            int message = order.getResources().getIdentifier(c[2], "string", order.getPackageName());
            assertEquals("{\"state\":\"F\",\"message\":\"" + order.getString(message) + "\"}", lastPageAnswer());
        }
    }

    @Test
    public void pointsAreRefusedWhenTheyDontCoverThePrice() throws Exception {
        JobTests.logIn("13800000002"); // Bob: no points
        // With wollarAllNum set to 0 the points line shows 0.
        OrdersPayActivity order = storeOrder(FLOW.replace("8000", "0"));
        assertEquals(order.getString(R.string.leave_money_text) + "0", text(order, R.id.wollar_all_text));
        click(order, R.id.ll_wollar);
        // Choosing points is refused on the screen itself, and the amount stays in yuan.
        assertEquals("￥15.00", text(order, R.id.tv_money));

        order = storeOrder(FLOW); // the page counts more points than the server holds
        click(order, R.id.ll_wollar);
        click(order, R.id.btn_pay);
        assertFalse(next(PayResultActivity.class).getIntent().getBooleanExtra(PayResultActivity.PAY_RESULT, true));
        // FLOW claims 8000 points, but the server holds none for this phone, so the server refuses
        // and the page gets payState 6.
        assertTrue(lastPageAnswer().contains("\"payState\":\"6\""));
    }

    @Test
    public void aPayOrderTheServerRefusesShowsThePaymentFailed() throws Exception {
        // A top-up paid with points (as the recharge screen opens it), then paid once more with Alipay.
        RechargeOrdersActivity topUp = Robolectric.buildActivity(RechargeOrdersActivity.class,
                new Intent().putExtra(RechargeOrdersActivity.PRICE, "20.0")).setup().get();
        // The top-up screen preselects points and shows a dialog while loading; paying before both
        // are settled would race with that loading.
        JobTests.await(() -> topUp.findViewById(R.id.iv_wollar).isSelected() && !ShadowDialog.getLatestDialog().isShowing());
        click(topUp, R.id.btn_pay);
        // The phone logged in by setUp has enough points for the 20.0 top-up.
        assertTrue(next(PayResultActivity.class).getIntent().getBooleanExtra(PayResultActivity.PAY_RESULT, false));
        click(topUp, R.id.ll_alipay);
        click(topUp, R.id.btn_pay);
        // Paying the same top-up again with the unpaid payment client gives a failed result.
        assertFalse(next(PayResultActivity.class).getIntent().getBooleanExtra(PayResultActivity.PAY_RESULT, true));

        JobTests.logIn("13800000002"); // Bob: no points, though the page counts some
        // Another product type, product id and points price; the page claims points this phone
        // does not have, so the server refuses.
        OrdersPayActivity order = storeOrder(FLOW.replace("B01", "A02").replace("201", "101").replace("1500", "2000"));
        click(order, R.id.ll_wollar);
        click(order, R.id.btn_pay);
        assertFalse(next(PayResultActivity.class).getIntent().getBooleanExtra(PayResultActivity.PAY_RESULT, true));
        assertTrue(lastPageAnswer().startsWith("{\"state\":\"F\""));
    }

    @Test
    public void storeAlipayUnpaidAndWeChatMissingAreToldToThePage() throws Exception {
        OrdersPayActivity order = storeOrder(FLOW);
        // With no payment way chosen, the default way answers unpaid and the page gets payState 2.
        click(order, R.id.btn_pay);
        assertFalse(next(PayResultActivity.class).getIntent().getBooleanExtra(PayResultActivity.PAY_RESULT, true));
        assertTrue(lastPageAnswer().contains("\"payState\":\"2\""));

        final OrdersPayActivity wechat = storeOrder(FLOW);
        click(wechat, R.id.ll_wechat);
        click(wechat, R.id.btn_pay);
        // Without the payment client the screen finishes, and the failure message goes to the
        // page.
        JobTests.await(wechat::isFinishing);
        assertEquals(wechat.getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());
        assertEquals("{\"state\":\"F\",\"message\":\"" + wechat.getString(R.string.uninstall_wechat) + "\"}", lastPageAnswer());
    }

    @Test
    public void noNumberIsOfferedWithoutTheCard() throws Exception {
        ProductInfo info = new ProductInfo();
        info.prod_code = "HK30";
        info.prod_price = "￥30";
        final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra(ProductDetailActivity.PRODUCT_INFO, info)).setup().get();
        // setUp cleared the SIM id, so with no card the detail screen shows no_product.
        JobTests.await(() -> text(detail, R.id.tv_number).equals(detail.getString(R.string.no_product)));
        // The buy button is left unclickable, so no order can start.
        assertFalse(detail.findViewById(R.id.btn_buy).isClickable());
    }
}
