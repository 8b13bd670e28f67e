/*
 * Shows a checkout screen for a product described by JSON in the launching intent and pays for it
 * by Alipay, WeChat or a wollar balance. initData validates the JSON into payData, the clicks set
 * mPayWay, and pay() either asks the server for an order number (getPayOrderInfo) and then for
 * payment parameters (getPayInfo), or charges the balance in one call (wollarPay). Every outcome
 * is reported twice: as a PAY_CALLBACK broadcast of HtmlData JSON, and by opening
 * PayResultActivity. payData, mPayWay and mYworder are shared across these steps; WeChat outcomes
 * arrive later through event().
 */
package com.torritix.flyme.web.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.belrovio.event.IEvent;
import com.belrovio.event.Subscribe;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.DialogUtil;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.PayResultActivity;
import com.torritix.flyme.entity.PayResult;
import com.torritix.flyme.entity.event.PayFinish;
import com.torritix.flyme.entity.event.WebPayFinish;
import com.torritix.flyme.entity.request.ReqPay;
import com.torritix.flyme.entity.request.ReqPayInfo;
import com.torritix.flyme.entity.respone.AliaPay;
import com.torritix.flyme.entity.respone.PayInfo;
import com.torritix.flyme.entity.respone.WeChatPay;
import com.torritix.flyme.utils.StringUtil;
import com.torritix.flyme.view.CommonDialog;
import com.torritix.flyme.web.entity.HtmlData;
import com.torritix.flyme.web.entity.ReqPayData;
import com.torritix.flyme.web.entity.ReqWollarPay;
import com.torritix.flyme.web.entity.RespPayResultData;
import com.torritix.flyme.web.entity.RespWollarPay;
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

public class OrdersPayActivity extends BaseActivity {
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.iv_weixin)
    ImageView mIvWeixin;
    @BindView(R.id.iv_wollar)
    ImageView mIvWollar;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.wollar_img)
    ImageView mWollarImg;
    @BindView(R.id.wollar_text)
    TextView mWollarText;
    @BindView(R.id.wollar_all_text)
    TextView mWollarAllText;
    @BindView(R.id.ll_wollar)
    LinearLayout mLlWollar;

    /**
     * Internal selection values; pay() passes the same numbers 1, 2 and 3 to the server as the
     * ipay code.
     */
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;
    private static final int PAY_WORRAL = 3;
    /**
     * Defaults to Alipay, matching the Alipay icon that initView preselects.
     */
    private int mPayWay = PAY_ALIPAY;
    public static final String PROUUCT_INFO = "PROUUCT_INFO";
    private String mProductInfo;
    ReqPayData payData;
    /**
     * Outcome codes placed in RespPayResultData.payState of result broadcasts; event() compares a
     * WebPayFinish state against WX_PAY_SUCCESS.
     */
    public static final String ALI_PAY_SUCCESS = "1";
    public static final String ALI_PAY_ERROR = "2";
    public static final String WX_PAY_SUCCESS = "3";
    public static final String WX_PAY_ERROR = "4";
    public static final String WOLLAR_PAY_SUCCESS = "5";
    public static final String WOLLAR_PAY_ERROR = "6";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_recharge_orders;
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.confirm_order));
        mIvAlipay.setSelected(true);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // getData reads this extra again itself, so this assignment does not affect validation.
        mProductInfo = getIntent().getStringExtra(PROUUCT_INFO);
        payData = getData();
        // A null payData means getData already broadcast an error and called finish; returning
        // here keeps the views below from dereferencing it.
        if (payData == null) {
            ToastUtil.show("参数不存");
            finish();
        } else {
            mTvCount.setText(payData.getProductName());
            mTvBalance.setText(payData.getProductDes());
            mTvMoney.setText("￥" + payData.getProductPrice());

            // Disables the wollar option when the balance is below the price, e.g. balance "50"
            // and price "80" gives 50 < 80, so the row is dimmed, the remaining balance is shown
            // and its listener removed, leaving mPayWay unable to become PAY_WORRAL.
            if (Double.valueOf(payData.getWollarAllNum()) < Double.valueOf(payData.getWollarPrice())) {
                mWollarImg.setAlpha(0.4f);
                mWollarText.setTextColor(getResources().getColor(R.color.news_title_unselected));
                mWollarAllText.setVisibility(View.VISIBLE);
                mWollarAllText.setText(getString(R.string.leave_money_text) + payData.getWollarAllNum());
                mLlWollar.setClickable(false);
                mLlWollar.setFocusable(false);
                mLlWollar.setOnClickListener(null);

            } else {
                // The wollar row is not in the @OnClick list, so this listener, attached only when
                // the balance covers the price, is its only way to be selected; the amount shown
                // switches to wollar units.
                mLlWollar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mIvAlipay.setSelected(false);
                        mIvWeixin.setSelected(false);
                        mIvWollar.setSelected(true);
                        mTvMoney.setText(payData.getWollarPrice() + " 网乐");
                        mPayWay = PAY_WORRAL;
                    }
                });
            }
        }


    }

    /**
     * Returns null when the extra is missing or when accounts, productPrice or productType,
     * checked in that order, fails StringUtil.isNull; the first failure reports through
     * callH5Error, which also finishes the activity.
     */
    private ReqPayData getData() {
        ReqPayData data = null;
        mProductInfo = getIntent().getStringExtra(PROUUCT_INFO);
        if (StringUtil.isNull(mProductInfo)) {
            callH5Error(getString(R.string.data_h5_error));
        } else {
            ViseLog.d("-------------==="+mProductInfo);
            data = GsonUtil.gson().fromJson(mProductInfo, ReqPayData.class);
            if (StringUtil.isNull(data.getAccounts())) {
                callH5Error(getString(R.string.accounts_null_h5_text));
                data = null;
            } else if (StringUtil.isNull(data.getProductPrice())) {
                callH5Error(getString(R.string.price_null_h5_text));
                data = null;
            } else if (StringUtil.isNull(data.getProductType())) {
                callH5Error(getString(R.string.price_null_h5_text));
                data = null;
            }

        }
        return data;
    }


    /**
     * Order number from the getpayInfo response, consumed by getPayInfo; wollarPay overwrites it
     * with its own response's value, and both result broadcasts carry it.
     */
    private String mYworder;

    /**
     * First of the two server steps: requests an order for the product with the phone and token
     * cached in SpCache, amount set to productPrice, casimid to ppid and types "3". Only code
     * "000" stores the order number and chains to getPayInfo with the same payment way; any other
     * code or a network failure broadcasts an error and finishes.
     */
    private void getPayOrderInfo(int payOrderWay) {
        ReqPayInfo info = new ReqPayInfo();
        info.setAction("getpayInfo");
        ReqPayInfo.DataBean data = new ReqPayInfo.DataBean();
        data.setPhone(SpCache.getInstance().get("phone", ""));
        data.setCallno("");
        data.setAmount(payData.getProductPrice());
        data.setCasimid(String.valueOf(payData.getPpid()));
        data.setTypes("3");
        data.setToken(SpCache.getInstance().get("token", ""));
        data.setProducttype(payData.getProductType());
        info.setData(data);
        ViseLog.d(info);
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index")
                .setJson(GsonUtil.gson().toJson(info))
                .request(new ACallback<PayInfo>() {
                    @Override
                    public void onSuccess(PayInfo data) {
                        ViseLog.d(data);
                        if (data.getCode().equals("000")) {
                            mYworder = data.getData().getYworder();
                            getPayInfo(payOrderWay);
                        } else {
                            callH5Error(getString(R.string.server_error) + ",code=" + data.getCode());
                        }
                        DialogUtil.dismissLoad();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ViseLog.d(errCode + " " + errMsg);
                        callH5Error(getString(R.string.network_error));
                        DialogUtil.dismissLoad();
                    }
                });
    }

    /**
     * The home arrow goes through the same confirmation as the back key, so leaving checkout
     * always asks first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            showCancelPayDialog();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        showCancelPayDialog();
    }

    /**
     * Only the cancel button ends the activity; the confirm button, labelled continue_pay, just
     * dismisses the dialog and stays on checkout.
     */
    private void showCancelPayDialog() {
        new CommonDialog.Builder(this)
                .setTitle(R.string.cancel_pay_title)
                .setTip(R.string.cancel_pay_tip)
                .setConfirm(R.string.continue_pay)
                .setCancel(R.string.cancel)
                .setCancelListener(new CommonDialog.CancelListener() {
                    @Override
                    public void cancel() {
                        finish();
                    }
                })
                .create()
                .showDialog();
    }

    /**
     * Alipay and WeChat restore the money price text because selecting wollar replaced it with the
     * wollar amount.
     */
    @OnClick({R.id.ll_alipay, R.id.ll_wechat, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_alipay:
                mIvAlipay.setSelected(true);
                mIvWeixin.setSelected(false);
                mIvWollar.setSelected(false);
                mTvMoney.setText("￥" + payData.getProductPrice());
                mPayWay = PAY_ALIPAY;
                break;
            case R.id.ll_wechat:
                mIvAlipay.setSelected(false);
                mIvWeixin.setSelected(true);
                mIvWollar.setSelected(false);
                mTvMoney.setText("￥" + payData.getProductPrice());
                mPayWay = PAY_WECHAT;
                break;
            case R.id.btn_pay:
                pay();
                break;
            default:
                break;
        }
    }

    /**
     * Alipay and WeChat use the two-step order flow with ipay 1 or 2. Wollar payment for product
     * type "A02" also uses it with ipay 3, while wollar payment for any other type goes to the
     * single wollarPay call; since mPayWay only takes the three values, the final branch is
     * reached only for non-A02 wollar payments.
     */
    private void pay() {
        if (mPayWay == PAY_ALIPAY)
            getPayOrderInfo(1);
        else if (mPayWay == PAY_WECHAT)
            getPayOrderInfo(2);
        else if (mPayWay == PAY_WORRAL && payData.getProductType().equals("A02")) {
            getPayOrderInfo(3);
        } else
            wollarPay();
    }

    /**
     * Second server step, sending action payOrder with the order number and ipay code; does
     * nothing when no order number is held. On code "000" it branches on the response's ipay: 1
     * runs the Alipay SDK with sdkstring, 3 means the server already charged the balance and
     * reports success, any other value is handled as WeChat. A non-"000" code reports failure and
     * opens the result screen, while a JSONException only broadcasts an error.
     */
    private void getPayInfo(int payWay) {
        if (mYworder != null) {

            ViseLog.d("----------:" + mYworder);
            ReqPay reqPay = new ReqPay();
            reqPay.setAction("payOrder");
            ReqPay.DataBean data = new ReqPay.DataBean();
            data.setToken(SpCache.getInstance().get("token", ""));
            data.setPhone(SpCache.getInstance().get("phone", ""));
            data.setYworder(mYworder);
            data.setIpay(payWay);
            reqPay.setData(data);
            ViseLog.d(reqPay);
            ViseHttp
                    .POST("http://203.0.113.10:7001/index.php/Interfaces/Index")
                    .setJson(GsonUtil.gson().toJson(reqPay))
                    .request(new ACallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            ViseLog.d(data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.getString("code").equals("000")) {
                                    if (jsonObject.getInt("ipay") == 1) {
                                        AliaPay aliaPay = GsonUtil.gson().fromJson(data, AliaPay.class);
                                        goAlipay(aliaPay.getSdkstring());
                                    } else if (jsonObject.getInt("ipay") == 3) {
                                        payResultCallH5(WOLLAR_PAY_SUCCESS, getString(R.string.wollar_pay_success_text));
                                        intentResult(true);
                                    } else {
                                        String appid = jsonObject.getJSONObject("sdkstring").getString("appid");
                                        // WeChat is started only when the returned appid equals
                                        // the id used in weChatPay; any other appid leaves the
                                        // screen open with nothing reported.
                                        if (appid != null && appid.equals("WECHAT_APP_ID_PLACEHOLDER")) {
                                            WeChatPay weChatPay = GsonUtil.gson().fromJson(data, WeChatPay.class);
                                            weChatPay(mContext, weChatPay);
                                        }

                                    }

                                } else {
                                    callH5Error(getString(R.string.pay_error) + ",code=" + jsonObject.getString("code"));
                                    intentResult(false);
                                }
                            } catch (JSONException e) {
                                callH5Error(getString(R.string.server_error));
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            ViseLog.d(errCode + " " + errMsg);
                            callH5Error(getString(R.string.network_error));
                        }
                    });
        }
    }

    /**
     * Single-call wollar deduction, action Search.subintegral, for wollarPrice against the
     * logged-in phone, token and ppid. Success needs both code "000" and orderstatus "S"; then the
     * response's order number replaces mYworder so the success broadcast carries it. Code "002"
     * and any other code report a connection error with the code appended.
     */
    private void wollarPay() {
        ReqWollarPay reqPay = new ReqWollarPay();
        ReqWollarPay.Data data = new ReqWollarPay.Data();
        reqPay.setAction("Search.subintegral");
        data.setToken(SpCache.getInstance().get("token", ""));
        data.setLoginphone(SpCache.getInstance().get("phone", ""));
        data.setPpid(payData.getPpid());
        data.setAmount(payData.getWollarPrice());
        reqPay.setData(data);
        ViseLog.d(reqPay);
        ViseHttp
                .POST("http://203.0.113.10:7001/index.php/Interfaces/Index")
                .setJson(GsonUtil.gson().toJson(reqPay))
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ViseLog.d(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getString("code").equals("000")) {
                                RespWollarPay respWollarPay = GsonUtil.gson().fromJson(data, RespWollarPay.class);
                                if (respWollarPay.getOrderstatus().equals("S")) {
                                    mYworder = respWollarPay.getYworder();
                                    payResultCallH5(WOLLAR_PAY_SUCCESS, getString(R.string.wollar_pay_success_text));
                                    intentResult(true);

                                } else {
                                    payResultCallH5(WOLLAR_PAY_ERROR, getString(R.string.wollar_pay_error_text));
                                    intentResult(false);
                                }
                            } else if (jsonObject.getString("code").equals("002")) {
                                callH5Error(getString(R.string.wollar_connect_error_text) + ",code=002");
                                intentResult(false);
                            } else {
                                callH5Error(getString(R.string.wollar_connect_error_text) + "code=" + jsonObject.getString("code"));
                                intentResult(false);
                            }
                        } catch (JSONException e) {
                            callH5Error(getString(R.string.wollar_connect_error_text));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ViseLog.d(errCode + " " + errMsg);
                        callH5Error(getString(R.string.network_error));
                    }
                });
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on the io scheduler; the
     * result is handled on the main thread because it finishes the activity and starts another.
     */
    private void goAlipay(String data) {
        Observable
                .create(new ObservableOnSubscribe<Map<String, String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, String>> e) throws Exception {
                        PayTask alipay = new PayTask(OrdersPayActivity.this);
                        Map<String, String> result = alipay.payV2(data, true);
                        e.onNext(result);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> stringStringMap) throws Exception {
                PayResult payResult = new PayResult(stringStringMap);
                String resultInfo = payResult.getResult();
                ViseLog.d(resultInfo);
                // "9000" is Alipay's success status; every other status, a user cancel included,
                // is reported as ALI_PAY_ERROR.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    payResultCallH5(ALI_PAY_SUCCESS, getString(R.string.ali_pay_success_text));
                    intentResult(true);
                } else {

                    payResultCallH5(ALI_PAY_ERROR, getString(R.string.ali_pay_error_text));
                    intentResult(false);
                }

            }
        });
    }

    /**
     * Builds a PayReq from the server's sdkstring fields and hands it to the installed WeChat app;
     * the outcome is not handled here but in event() when a WebPayFinish arrives.
     */
    public void weChatPay(Context context, WeChatPay weChatPay) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // 判断手机上是否安装了微信
        if (api.isWXAppInstalled() && api.isWXAppInstalled()) {
            PayReq payReq = new PayReq();
            payReq.appId = "WECHAT_APP_ID_PLACEHOLDER";
            payReq.partnerId = weChatPay.getSdkstring().getPartnerid();
            payReq.prepayId = weChatPay.getSdkstring().getPrepayid();
            payReq.packageValue = weChatPay.getSdkstring().getPackageX();
            payReq.nonceStr = weChatPay.getSdkstring().getNoncestr();
            // PayReq holds the timestamp as text, so the numeric value from the response is
            // converted.
            payReq.timeStamp = String.valueOf(weChatPay.getSdkstring().getTimestamp());
            payReq.sign = weChatPay.getSdkstring().getSign();
            // 调用微信支付sdk支付方法
            boolean sent = api.sendReq(payReq);
            // Set after sendReq whatever it returned; nothing in this class resets it.
            isH5Pay = true;
            ViseLog.d(sent);
            ViseLog.d(payReq.checkArgs());
        } else {
            // Without WeChat installed the payment cannot proceed, so the error is broadcast and
            // the screen closed.
            ToastUtil.show(R.string.uninstall_wechat);
            callH5Error(getString(R.string.uninstall_wechat));
            finish();
        }
    }

    /**
     * Broadcasts a failure envelope with state "F", the message and no data. finish() only
     * schedules the activity's teardown, so the broadcast after it is still sent; callers ignore
     * the returned JSON.
     */
    private String callH5Error(String msg) {
        HtmlData data = new HtmlData();
        data.setState("F");
        data.setMessage(msg);
        finish();
        String jsonText = GsonUtil.gson().toJson(data);
        sendPayBroadcase(jsonText);
        return jsonText;
    }

    /**
     * The envelope state is always "S" here, even for failed payments; the real outcome is
     * payState inside the data. Requires payData to be non-null for the ppid, which holds because
     * it is only reached after validation.
     */
    private String payResultCallH5(String state, String des) {
        HtmlData<RespPayResultData> data = new HtmlData<>();
        data.setMessage(getString(R.string.app_success_h5_text));
        data.setState("S");
        RespPayResultData d = new RespPayResultData();
        d.setPpid(payData.getPpid());
        d.setPayState(state);
        d.setDescribe(des);
        d.setYworder(mYworder);
        data.setData(d);
        String jsonText = GsonUtil.gson().toJson(data);
        sendPayBroadcase(jsonText);
        finish();
        return jsonText;
    }


    /**
     * Sends the JSON in the "result" extra of a PAY_CALLBACK broadcast, delivered only to
     * receivers holding the app's RECEIVE_MSG permission.
     */
    private void sendPayBroadcase(String text) {
        Intent i = new Intent("PAY_CALLBACK");
        i.putExtra("result", text);
        sendBroadcast(i, com.torritix.flyme.Manifest.permission.RECEIVE_MSG);
    }
    /**
     * Opens the result screen with the outcome, start type "03" and the product name; callers
     * report through a broadcast first, which already finished this activity, so the result screen
     * replaces checkout.
     */
    private void intentResult(boolean payResult){
        Intent i = new Intent();
        i.putExtra("pay_result", payResult);
        i.putExtra("start_type", "03");
        i.putExtra("PRODUCT_NAME_KEY", payData.getProductName());
        i.setClass(mContext, PayResultActivity.class);
        startActivity(i);
    }
    /**
     * A PayFinish event just closes checkout. A WebPayFinish is forwarded unchanged as a result
     * broadcast, and the result screen shows success only when its state equals WX_PAY_SUCCESS
     * "3".
     */
    @Subscribe
    public void event(IEvent event) {
        if (event instanceof PayFinish) {
            finish();
        } else if (event instanceof WebPayFinish) {
            WebPayFinish wp = (WebPayFinish) event;
            payResultCallH5(wp.getState(), wp.getMsg());
            if (WX_PAY_SUCCESS.equals(wp.getState())) {
                intentResult(true);
            } else {
                intentResult(false);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler; the views are used from
        // initView and initData.
        ButterKnife.bind(this);
    }

    /**
     * Public static flag set only by weChatPay, shared across instances and never cleared here.
     */
    public static boolean isH5Pay = false;


}
