/*
 * Shows a recharge order for the amount passed in the intent, lets the user choose Alipay, WeChat
 * or the in-app wallet, and starts the payment. On start two requests run side by side: one
 * registers the order amount and keeps the returned order number in mYworder, and the other
 * fetches the wallet balance and, when a valid one comes back, preselects wallet payment. The pay
 * button sends mYworder and the chosen method code to the server. The reply's ipay field then
 * decides whether the Alipay SDK or the WeChat SDK is launched, or whether a result is shown at
 * once. Every completed path ends on PayResultActivity with a boolean result, and a PayFinish
 * event from the bus closes the screen.
 */
package com.torritix.flyme.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.belrovio.event.IEvent;
import com.belrovio.event.Subscribe;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.cipher.MD5;
import com.belrovio.utils.view.DialogUtil;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.PayResult;
import com.torritix.flyme.entity.event.PayFinish;
import com.torritix.flyme.entity.request.ReqGetMyWollar;
import com.torritix.flyme.entity.request.ReqPay;
import com.torritix.flyme.entity.request.ReqPayInfo;
import com.torritix.flyme.entity.respone.AliaPay;
import com.torritix.flyme.entity.respone.PayInfo;
import com.torritix.flyme.entity.respone.RespGetMyWollar;
import com.torritix.flyme.entity.respone.WeChatPay;
import com.torritix.flyme.utils.StringUtil;
import com.torritix.flyme.view.CommonDialog;
import com.torritix.flyme.web.entity.ReqWollarPay;
import com.torritix.flyme.web.entity.RespWollarPay;
import com.torritix.flyme.web.ui.OrdersPayActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.log.ViseLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOrdersActivity extends BaseActivity {


    /**
     * Intent extra key for the amount; its string value is shown after the ¥ sign and must parse
     * with Double.valueOf, because the wallet paths multiply it by 100.
     */
    public static final String PRICE = "price";
    /**
     * Method codes are sent to the server as ipay in getPayInfo(int), and the first two are
     * compared with the ipay field of its reply.
     */
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;
    private static final int PAY_WORRAL = 3;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.iv_weixin)
    ImageView mIvWeixin;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.iv_wollar)
    ImageView mIvWollar;
    @BindView(R.id.wollar_img)
    ImageView mWollarImg;
    @BindView(R.id.wollar_text)
    TextView mWollarText;
    @BindView(R.id.wollar_all_text)
    TextView mWollarAllText;
    @BindView(R.id.ll_wollar)
    LinearLayout mLlWollar;
    private String       mPrice;
    public String RMB_PAYMENT_UNIT = "¥";
    /**
     * Stays null until the getpayInfo request succeeds with code "000"; getPayInfo(int) opens a
     * failed result instead of paying while it is null.
     */
    private String mYworder;
    /**
     * Only the wallet balance request carries this tag, so onDestroy cancels that request alone.
     */
    private String mTag          = this.getClass().getName();
    /**
     * Starts as Alipay to match the icon selected in initView, and switches to the wallet code
     * when a balance arrives.
     */
    private int    mPayWay       = PAY_ALIPAY;
    /**
     * Keeps 0.0 when the balance lookup fails, and noWollar then displays that value.
     */
    double         myWollar      = 0.0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_orders;
    }

    @Override
    protected boolean isRegisterEvent() {
        // Registration lets event() receive PayFinish from the bus.
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(getString(R.string.confirm_order));
        mIvAlipay.setSelected(true);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // The loading dialog opened here is closed from the callbacks of the requests started
        // below.
        DialogUtil.showLoad(mContext, R.string.loading);
        // mPrice must be a number string: selWollarPay and wollarPay parse it with Double.valueOf.
        mPrice = getIntent().getStringExtra(PRICE);
        //  手机号 余额
        mTvCount.setText(GuoLianTongApp.getPhone());
        mTvBalance.setText(RMB_PAYMENT_UNIT + mPrice);
        mTvMoney.setText(RMB_PAYMENT_UNIT + mPrice);
        //  提交数据到服务器
        getPayInfo();
        // 虚拟钱包
        getMyWollar();

    }

    // 获得虚拟钱包信息
    private void getMyWollar() {
        // The sign is the MD5 of prid and callno joined in that fixed order with a trailing key
        // field, so this string must change together with the fields set on the request.
        ReqGetMyWollar reqMoney = new ReqGetMyWollar();
        reqMoney.setCallno(GuoLianTongApp.getPhone());
        reqMoney.setPrid(10000002);
        String messageDigest = "prid=10000002&callno=" + GuoLianTongApp.getPhone() + "&md5=YOUR_SIGN_KEY";
        reqMoney.setSign(MD5.getMessageDigest(messageDigest.getBytes()));

        // The reply is taken as a raw String and parsed with Gson here rather than by the callback
        // type.
        ViseHttp.POST("https://app.provider.example/vfly.ap/index.php/getUserBonus").setJson(GsonUtil.gson().toJson(reqMoney)).tag(mTag).request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                ViseLog.d(data);
                RespGetMyWollar respGetMyWollar = GsonUtil.gson().fromJson(data, RespGetMyWollar.class);
                String status = respGetMyWollar.getStatus();
                // A balance is accepted only when error_code is "000", status is "A" and bonusval
                // is non-empty. Example: "000", "A", "12.5" sets myWollar to 12.5 and switches to
                // wallet payment, while any other reply disables the wallet row.
                if (respGetMyWollar.getError_code().equals("000") && status.equals("A") && !StringUtil.isNull(respGetMyWollar.getBonusval())) {
                    myWollar = Double.valueOf(respGetMyWollar.getBonusval());
                    selWollarPay();
                    // The row listener is attached only here, so the wallet can be reselected only
                    // after a valid balance has arrived.
                    mLlWollar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selWollarPay();
                        }
                    });
                } else {
                    noWollar(); //和无钱一样的处理方式
                    DialogUtil.dismissLoad();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // On failure myWollar keeps 0.0, so the row reads the label followed by 0.0.
                ViseLog.d(errCode + " " + errMsg);
                DialogUtil.dismissLoad();
                noWollar();  //和无钱一样的处理方式
            }
        });
    }

    //虚拟钱包支付
    private void selWollarPay() {
        // Selects the wallet icon and shows the amount in wallet units, mPrice times 100; for
        // example "12.5" gives 1250.0 followed by the wallet unit string.
        mIvAlipay.setSelected(false);
        mIvWeixin.setSelected(false);
        mIvWollar.setSelected(true);
        mTvMoney.setText(Double.valueOf(mPrice) * 100 + getString(R.string.wollar_payment_unit));
        mPayWay = PAY_WORRAL;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The untagged order and payment requests are not cancelled here.
        ViseHttp.cancelTag(mTag);
    }

    //无钱
    private void noWollar() {
        //余额无法使用该方式
        mWollarImg.setAlpha(0.4f);
        // Greys out the wallet row and shows the label followed by the balance as a double.
        mWollarText.setTextColor(getResources().getColor(R.color.news_title_unselected));
        mWollarAllText.setVisibility(View.VISIBLE);
        mWollarAllText.setText(getString(R.string.leave_money_text) + myWollar);
        mLlWollar.setClickable(false);
        mLlWollar.setFocusable(false);
        // Removes the listener set by getMyWollar, so a tap on the row no longer selects wallet
        // payment.
        mLlWollar.setOnClickListener(null);
    }


    /**
     * Sends the amount with action getpayInfo and types "2", using the phone number and token kept
     * in SpCache, and leaves callno and casimid empty; the order number it returns is needed
     * before any payment can start.
     */
    private void getPayInfo() {
        mTvMoney.setText(getIntent().getStringExtra(PRICE));
        ReqPayInfo reqPayInfo = new ReqPayInfo();
        reqPayInfo.setAction("getpayInfo");
        ReqPayInfo.DataBean dataBean = new ReqPayInfo.DataBean();
        dataBean.setPhone(SpCache.getInstance().get("phone", ""));
        dataBean.setCallno("");
        dataBean.setAmount(mPrice);
        dataBean.setCasimid("");
        dataBean.setTypes("2");
        dataBean.setToken(SpCache.getInstance().get("token", ""));
        reqPayInfo.setData(dataBean);
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index").setJson(GsonUtil.gson().toJson(reqPayInfo)).request(new ACallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo data) {
                ViseLog.d(data);
                String code = data.getCode();
                // Any code other than "000" leaves mYworder null, so a later tap on pay goes
                // straight to a failed result.
                if (code.equals("000")) {
                    mYworder = data.getData().getYworder();
                }
                // The dialog is dismissed on both a success and a failure reply.
                DialogUtil.dismissLoad();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ViseLog.d(errCode + " " + errMsg);
                DialogUtil.dismissLoad();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled;
        //返回键
        if (id == android.R.id.home) {
            // The toolbar up button goes through the same confirmation as back instead of closing
            // at once.
            showCancelPayDialog();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only the dialog's cancel action calls finish.
        showCancelPayDialog();
    }

    /**
     * Only the cancel action has a listener, and it finishes the activity; confirm leaves the user
     * on the order page.
     */
    private void showCancelPayDialog() {

        new CommonDialog.Builder(this)
                .setTitle(R.string.cancel_pay_title)
                .setTip(R.string.cancel_pay_tip)
                .setConfirm(R.string.continue_pay)
                .setCancel(R.string.cancel_pay)
                .setCancelListener(new CommonDialog.CancelListener() {
                    @Override
                    public void cancel() {
                        finish();
                    }
                })
                .create()
                .showDialog();
    }

    @OnClick({R.id.ll_alipay, R.id.ll_wechat, R.id.btn_pay})
    public void onClick(View view) {
        // The Alipay and WeChat rows also restore the ¥ amount text, undoing the wallet-unit text
        // set by selWollarPay; the wallet row is not listed because its listener is attached at
        // runtime.
        switch (view.getId()) {
            case R.id.ll_alipay:
                mIvAlipay.setSelected(true);
                mIvWeixin.setSelected(false);
                mIvWollar.setSelected(false);
                mTvMoney.setText(RMB_PAYMENT_UNIT + mPrice);
                mPayWay = PAY_ALIPAY;
                break;
            case R.id.ll_wechat:
                mIvAlipay.setSelected(false);
                mIvWeixin.setSelected(true);
                mIvWollar.setSelected(false);
                mTvMoney.setText(RMB_PAYMENT_UNIT + mPrice);
                mPayWay = PAY_WECHAT;
                break;
            case R.id.btn_pay:
                pay();
                break;
        }
    }

    /**
     * All three choices, the wallet included, go through the server order flow, each with its own
     * method code.
     */
    private void pay() {
        if (mPayWay == PAY_ALIPAY) {
            getPayInfo(PAY_ALIPAY);
        } else if (mPayWay == PAY_WECHAT) {
            getPayInfo(PAY_WECHAT);
        } else {
            getPayInfo(PAY_WORRAL);
        }
    }

    /**
     * Deducts mPrice times 100 through Search.subintegral; for example "12.5" is sent as "1250.0".
     * Only code "000" together with orderstatus "S" opens a success result, while every other
     * code, "002" included, and unparseable JSON open a failed result.
     */
    private void wollarPay() {
        ReqWollarPay reqPay = new ReqWollarPay();
        ReqWollarPay.Data dataBean = new ReqWollarPay.Data();
        reqPay.setAction("Search.subintegral");
        dataBean.setToken(SpCache.getInstance().get("token", ""));
        dataBean.setLoginphone(SpCache.getInstance().get("phone", ""));
        dataBean.setAmount(String.valueOf(Double.valueOf(mPrice) * 100));
        reqPay.setData(dataBean);
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index").setJson(GsonUtil.gson().toJson(reqPay)).request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                ViseLog.d(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("code").equals("000")) {
                        RespWollarPay respWollarPay = GsonUtil.gson().fromJson(data, RespWollarPay.class);
                        if (respWollarPay.getOrderstatus().equals("S")) {
                            //成功
                            IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", true);
                        } else {
                            IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
                        }
                    } else if (jsonObject.getString("code").equals("002")) {
                        IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
                    } else {
                        IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
                    }
                } catch (JSONException e) {
                    IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ViseLog.d(errCode + " " + errMsg);
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    /**
     * Asks the server to pay mYworder with the given method code, then dispatches on the ipay
     * value in the reply rather than on the requested code: 1 launches Alipay with sdkstring, 2
     * launches WeChat, and any other value opens a success result at once.
     */
    private void getPayInfo(int payway) {
        if (mYworder != null) {
            ViseLog.d("----------:" + mYworder);
            ReqPay reqPay = new ReqPay();
            reqPay.setAction("payOrder");
            ReqPay.DataBean dataBean = new ReqPay.DataBean();
            dataBean.setToken(SpCache.getInstance().get("token", ""));
            dataBean.setPhone(SpCache.getInstance().get("phone", ""));
            dataBean.setYworder(mYworder);
            dataBean.setIpay(payway);
            reqPay.setData(dataBean);
            ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index").setJson(GsonUtil.gson().toJson(reqPay)).request(new ACallback<String>() {
                @Override
                public void onSuccess(String data) {
                    ViseLog.d(data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getString("code").equals("000")) {
                            if (jsonObject.getInt("ipay") == PAY_ALIPAY) {
                                AliaPay aliaPay = GsonUtil.gson().fromJson(data, AliaPay.class);
                                goAlipay(aliaPay.getSdkstring());
                            } else if (jsonObject.getInt("ipay") == PAY_WECHAT) {
                                String appid = jsonObject.getJSONObject("sdkstring").getString("appid");
                                // WeChat is launched only when the appid in the reply equals the
                                // id used by weChatPay; otherwise nothing happens and no result
                                // screen opens.
                                if (appid != null && appid.equals("YOUR_WECHAT_APP_ID")) {
                                    WeChatPay weChatPay = GsonUtil.gson().fromJson(data, WeChatPay.class);
                                    weChatPay(mContext, weChatPay);
                                }
                            } else {
                                IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", true);
                            }
                        } else {
                            // A code other than "000", a body that is not JSON or a missing code,
                            // ipay or sdkstring field ends in a failed result.
                            IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
                        }
                    } catch (JSONException e) {
                        IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    ViseLog.d(errCode + " " + errMsg);
                    // Network failures only show a toast and keep the user on the page, so pay can
                    // be tapped again.
                    ToastUtil.show(R.string.network_error);
                }
            });
        } else {
            // Without an order number from getpayInfo there is nothing to pay, so a failed result
            // opens at once.
            IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
        }
    }

    /**
     * payV2 runs on the io scheduler and its result map is handled on the main thread, where only
     * resultStatus "9000" opens a success result and any other status opens a failed one.
     */
    private void goAlipay(String data) {
        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> e) throws Exception {
                PayTask alipay = new PayTask(RechargeOrdersActivity.this);
                Map<String, String> result = alipay.payV2(data, true);
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> resultMap) throws Exception {
                        PayResult payResult = new PayResult(resultMap);
                        payResult.getResult();
                        ViseLog.d(payResult);
                        String resultStatus = payResult.getResultStatus();
                        System.out.println("resultStatus====" + payResult);
                        if (TextUtils.equals(resultStatus, "9000")) {
                            //支付成功的处理
                            IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", true);
                        } else {
                            //支付失败的处理
                            IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
                        }
                    }

                });
    }

    /**
     * Static, so any Context can start it; it registers the app id, copies the sdkstring fields of
     * the server reply into a PayReq and hands it to the WeChat app, and only logs the boolean
     * from sendReq.
     */
    public static void weChatPay(Context context, WeChatPay weChatPay) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        if (api.isWXAppInstalled() && api.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = weChatPay.getSdkstring().getPartnerid();
            request.prepayId = weChatPay.getSdkstring().getPrepayid();
            request.packageValue = weChatPay.getSdkstring().getPackageX();
            request.nonceStr = weChatPay.getSdkstring().getNoncestr();
            // PayReq takes the timestamp as a string, so the numeric value is converted.
            request.timeStamp = String.valueOf(weChatPay.getSdkstring().getTimestamp());
            request.sign = weChatPay.getSdkstring().getSign();
            boolean sendReq = api.sendReq(request);
            // Resets the static OrdersPayActivity.isH5Pay flag after the request has been sent.
            OrdersPayActivity.isH5Pay = false;
            ViseLog.d(sendReq);
            ViseLog.d(request.checkArgs());
        } else {
            ToastUtil.show(R.string.uninstall_wechat);
        }
    }

    @Subscribe
    public void event(IEvent event) {
        // Any other event type is ignored.
        if (event instanceof PayFinish) {
            finish();
        }
    }

}
