/*
 * Confirms and pays for an order tied to a phone number and price passed in the starting Intent.
 * On start it asks the server for an order number; the user then picks Alipay or WeChat, and the
 * pay button asks the server for payment data, which goes to the matching SDK. Alipay results open
 * PayResultActivity directly, and a PayFinish event closes this screen. Backing out at any point
 * asks for confirmation first.
 */
package com.torritix.flyme.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.belrovio.utils.view.DialogUtil;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.PayResult;
import com.torritix.flyme.entity.event.PayFinish;
import com.torritix.flyme.entity.request.ReqPay;
import com.torritix.flyme.entity.request.ReqPayInfo;
import com.torritix.flyme.entity.respone.AliaPay;
import com.torritix.flyme.entity.respone.PayInfo;
import com.torritix.flyme.entity.respone.WeChatPay;
import com.torritix.flyme.view.CommonDialog;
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

public class CaOrdersActivity extends BaseActivity {
    /**
     * Intent extra keys; the caller supplies both values as strings.
     */
    public static final String PRICE = "price";
    public static final String PHONE_NUM = "phone_num";
    @BindView(R.id.tv_ca_number) TextView mTvCaNumber;
    @BindView(R.id.tv_number) TextView mTvNumber;
    @BindView(R.id.tv_money) TextView mTvMoney;
    @BindView(R.id.tv_order_number) TextView mTvOrderNumber;
    @BindView(R.id.iv_alipay) ImageView mIvAlipay;
    @BindView(R.id.iv_weixin) ImageView mIvWeixin;

    /**
     * Sent to the server as ipay, and compared with the ipay in its reply.
     */
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;
    /**
     * Alipay by default, matching the row selected in initView.
     */
    private int mPayWay = PAY_ALIPAY;
    private String mPhone, mPrice;
    /**
     * Order number from the getpayInfo reply; it stays null if that request fails or returns a
     * code other than "000", and paying then goes straight to a failure result.
     */
    private String mYworder;

    @Override protected int getLayoutId() {
        return R.layout.activity_ca_orders;
    }

    @Override protected boolean isRegisterEvent() {
        // Returns true, since this activity receives events through the @Subscribe method at the
        // end.
        return true;
    }

    @Override protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.confirm_order));
        // Marks Alipay as chosen, to match the initial mPayWay.
        mIvAlipay.setSelected(true);
    }

    @Override protected void initData() {
        // The loading dialog is dismissed in both callbacks of getCaPayInfo.
        DialogUtil.showLoad(mContext, R.string.loading);
        mPhone = getIntent().getStringExtra(PHONE_NUM);
        mPrice = getIntent().getStringExtra(PRICE);
        // The extras must be read before this call, because the request uses mPhone and mPrice.
        getCaPayInfo();
    }

    private void getCaPayInfo() {
        mTvMoney.setText(getIntent().getStringExtra(PRICE));
        mTvNumber.setText(mPhone);
        // The id from the app's static field is both shown here and sent as casimid below.
        mTvCaNumber.setText(GuoLianTongApp.sCaSimId);

        // Builds the getpayInfo request: account phone and token from SpCache (empty string if
        // absent), the target number, the amount and types "1".
        ReqPayInfo reqPayInfo = new ReqPayInfo();
        reqPayInfo.setAction("getpayInfo");
        ReqPayInfo.DataBean data = new ReqPayInfo.DataBean();
        data.setPhone(SpCache.getInstance().get("phone", ""));
        data.setCallno(mPhone);
        data.setAmount(mPrice);
        data.setCasimid(GuoLianTongApp.sCaSimId);
        data.setTypes("1");
        data.setToken(SpCache.getInstance().get("token", ""));
        reqPayInfo.setData(data);

        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index")
            .setJson(GsonUtil.gson().toJson(reqPayInfo))
            .request(new ACallback<PayInfo>() {
                @Override public void onSuccess(PayInfo data) {
                    ViseLog.d(data);
                    // Only code "000" counts as success; any other code leaves mYworder null.
                    if (data.getCode().equals("000")) {
                        mYworder = data.getData().getYworder();
                        mTvOrderNumber.setText(mYworder);
                    }
                    // Dismissed whether or not the code was "000".
                    DialogUtil.dismissLoad();
                }

                @Override public void onFail(int errCode, String errMsg) {
                    ViseLog.d(errCode + " " + errMsg);
                    DialogUtil.dismissLoad();
                }
            });
    }

    @Override protected void bindEvent() {

    }

    /**
     * Intercepts the action bar up button so it asks before leaving, as the back key does; other
     * items go to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            showCancelPayDialog();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Does not call super, so back only leaves when the dialog's cancel choice finishes the
     * activity.
     */
    @Override public void onBackPressed() {
        showCancelPayDialog();
    }

    /**
     * Only the cancel button gets a listener here, and it finishes the activity; the confirm
     * button is labelled as continuing the payment.
     */
    private void showCancelPayDialog() {
        new CommonDialog.Builder(this).setTitle(R.string.cancel_pay_title)
            .setTip(R.string.cancel_pay_tip)
            .setConfirm(R.string.continue_pay)
            .setCancel(R.string.cancel)
            .setCancelListener(new CommonDialog.CancelListener() {
                @Override public void cancel() {
                    finish();
                }
            })
            .create()
            .showDialog();
    }

    /**
     * Choosing a row updates both icons so that exactly one looks selected, and records the method
     * that pay() will use.
     */
    @OnClick({ R.id.ll_wechat, R.id.ll_alipay, R.id.btn_pay })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:
                mIvAlipay.setSelected(false);
                mIvWeixin.setSelected(true);
                mPayWay = PAY_WECHAT;
                break;
            case R.id.ll_alipay:
                mIvAlipay.setSelected(true);
                mIvWeixin.setSelected(false);
                mPayWay = PAY_ALIPAY;
                break;
            case R.id.btn_pay:
                pay();
                break;
        }
    }

    /**
     * Passes on the current choice, e.g. after tapping the WeChat row getPayInfo receives 2.
     */
    private void pay() {
        if (mPayWay == PAY_ALIPAY) {
            getPayInfo(PAY_ALIPAY);
        } else {
            getPayInfo(PAY_WECHAT);
        }
    }

    private void getPayInfo(final int payWay) {
        // Without an order number no request is made, and the failure result screen opens.
        if (mYworder != null) {
            final ReqPay reqPay = new ReqPay();
            reqPay.setAction("payOrder");
            ReqPay.DataBean data = new ReqPay.DataBean();
            // payOrder request with token and phone from SpCache, the order number, and the chosen
            // method as ipay.
            data.setToken(SpCache.getInstance().get("token", ""));
            data.setPhone(SpCache.getInstance().get("phone", ""));
            data.setYworder(mYworder);
            data.setIpay(payWay);
            reqPay.setData(data);

            ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index")
                .setJson(GsonUtil.gson().toJson(reqPay))
                .request(new ACallback<String>() {
                    @Override public void onSuccess(String data) {
                        ViseLog.d(data);
                        try {
                            // The reply is parsed by hand first, because code and ipay decide
                            // which typed class, AliaPay or WeChatPay, the same text is parsed
                            // into.
                            JSONObject jsonObject = new JSONObject(data);
                            String code = jsonObject.getString("code");
                            if (code.equals("000")) {
                                // The branch follows the ipay in the reply, not the one sent; e.g.
                                // a reply with ipay 1 goes to Alipay even after choosing WeChat.
                                int payway = jsonObject.getInt("ipay");
                                if (payway == PAY_ALIPAY) { //支付宝支付
                                    AliaPay aliaPay = GsonUtil.gson().fromJson(data, AliaPay.class);
                                    goAlipay(aliaPay.getSdkstring());
                                } else { //微信支付
                                    // getJSONObject throws when sdkstring is missing or not an
                                    // object, which leads to the failure screen below.
                                    JSONObject sdkstring = jsonObject.getJSONObject("sdkstring");
                                    String appid = sdkstring.getString("appid");
                                    // Proceeds only when the reply's appid equals the id this
                                    // class registers with WeChat; otherwise nothing further
                                    // happens on this screen.
                                    if (appid != null && appid.equals("WECHAT_APP_ID_PLACEHOLDER")) {
                                        WeChatPay weChatPay = GsonUtil.gson().fromJson(data, WeChatPay.class);
                                        weChatPay(mContext, weChatPay);
                                    }
                                }
                            } else {
                                // Codes other than "000" open the result screen with pay_result
                                // false.
                                IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
                            }
                        } catch (JSONException e) {
                            // Malformed replies or missing fields are treated as a failed payment.
                            IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
                        }
                    }

                    @Override public void onFail(int errCode, String errMsg) {
                        ViseLog.d(errCode + " " + errMsg);
                        // A network or server failure only shows a toast, so the user stays here
                        // and can retry.
                        ToastUtil.show(R.string.network_error);
                    }
                });
        } else {
            IntentUtil.startActivity(mContext, PayResultActivity.class, "pay_result", false);
        }
    }

    private void goAlipay(final String data) {
        // payV2 blocks until the Alipay flow ends, so it runs on the io scheduler while the result
        // is handled on the main thread.
        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override public void subscribe(ObservableEmitter<Map<String, String>> e) throws Exception {
                PayTask alipay = new PayTask(CaOrdersActivity.this);
                // The second argument, true, lets the SDK show its own loading indicator.
                Map<String, String> result = alipay.payV2(data, true);
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Map<String, String>>() {
                @Override public void accept(Map<String, String> stringStringMap)
                    throws Exception {
                    PayResult payResult = new PayResult(stringStringMap);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    ViseLog.d(resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (android.text.TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(CaOrdersActivity.this, PayResultActivity.class);
                        intent.putExtra("pay_result", true);
                        // is_ca_number is added only on the success path.
                        intent.putExtra("is_ca_number", true);
                        startActivity(intent);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Intent intent = new Intent(CaOrdersActivity.this, PayResultActivity.class);
                        // Every status other than "9000", "8000" included, opens the result screen
                        // with pay_result false.
                        intent.putExtra("pay_result", false);
                        startActivity(intent);
                    }
                }
            });
    }

    /**
     * 微信支付
     */
    public static void weChatPay(Context context, WeChatPay weChatPay) {
        // Uses only its arguments; a new API object is created and registered with the app id on
        // each call.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
        wxapi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // Without the WeChat app installed, only a toast is shown.
        if (wxapi.isWXAppInstalled() && wxapi.isWXAppInstalled()) {
            PayReq payReq = new PayReq();
            payReq.appId = "WECHAT_APP_ID_PLACEHOLDER";
            payReq.partnerId = weChatPay.getSdkstring().getPartnerid();
            payReq.prepayId = weChatPay.getSdkstring().getPrepayid();
            payReq.packageValue = weChatPay.getSdkstring().getPackageX();
            payReq.nonceStr = weChatPay.getSdkstring().getNoncestr();
            // PayReq takes the timestamp as a string, so the reply's value is converted with
            // String.valueOf.
            payReq.timeStamp = String.valueOf(weChatPay.getSdkstring().getTimestamp());
            payReq.sign = weChatPay.getSdkstring().getSign();
            // The sendReq result and the checkArgs result are only logged; a false from either
            // stops nothing and is not shown to the user.
            ViseLog.d(wxapi.sendReq(payReq));
            ViseLog.d(payReq.checkArgs());
        } else {
            ToastUtil.show(R.string.uninstall_wechat);
        }
    }

    /**
     * Closes this screen when a PayFinish event arrives; other events are ignored.
     */
    @Subscribe public void event(IEvent iEvent) {
        if (iEvent instanceof PayFinish) {
            finish();
        }
    }
}
