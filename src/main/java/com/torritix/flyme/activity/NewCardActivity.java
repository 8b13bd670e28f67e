/*
 * Shows one of three panels for the user's card: the number of a bound card, a form for binding a
 * card, or a web page for applying for one. Loading data first asks the server whether this phone
 * has a bound card. If no card comes back, it asks whether the phone has applied for one, and that
 * answer picks the panel through showView. Each request hashes prid and callno (and simno when
 * binding) plus a fixed md5 field with MD5, then posts the fields as JSON with the hash as sign. A
 * bind takes a 19-digit number, typed or scanned from a QR code, and a successful bind closes the
 * screen.
 */
package com.torritix.flyme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.assist.StringUtil;
import com.belrovio.utils.cipher.MD5;
import com.belrovio.utils.view.DialogUtil;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.request.ReqBindCard;
import com.torritix.flyme.entity.request.ReqUserAplCdInfo;
import com.torritix.flyme.entity.request.ReqUserBindCdInfo;
import com.torritix.flyme.entity.respone.RespBindCard;
import com.torritix.flyme.entity.respone.RespUserAplCdInfo;
import com.torritix.flyme.entity.respone.RespUserBindCdInfo;
import com.torritix.flyme.utils.runtimepermissions.PermissionsManager;
import com.torritix.flyme.utils.runtimepermissions.PermissionsResultAction;
import com.torritix.flyme.web.EliteWebView;
import com.jwsd.libzxing.OnQRCodeListener;
import com.jwsd.libzxing.QRCodeManager;
import com.vise.log.ViseLog;

/**
 * 新闪卡（绑卡、领卡）
 */
public class NewCardActivity extends BaseActivity {

    /**
     * Panel for state 0, shown when the server reports a bound card; mNewCardNum holds that card's
     * number.
     */
    @BindView(R.id.rl_isbing_card)
    RelativeLayout mRlIsbingCard;
    @BindView(R.id.new_card_num)
    TextView mNewCardNum;
    /**
     * Binding form for state 1, holding the number input, the scan icon and the bind button.
     */
    @BindView(R.id.rl_bing_card)
    RelativeLayout mRlBingCard;
    /**
     * Web view for state 2; it loads the signed apply page built by getUrl.
     */
    @BindView(R.id.nc_elite_wv)
    EliteWebView mWebView;
    @BindView(R.id.et_new_card)
    EditText mEtNewCard;
    @BindView(R.id.iv_sao_yi_sao)
    ImageView mIvSaoYiSao;
    @BindView(R.id.btn_bing_card)
    Button mBtnBingCard;

    final String startNum = "898521116108";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.new_card_title));
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // Starts the bound-card lookup. That lookup may chain into the application lookup, and it
        // ends in showView choosing the panel.
        getUserBindCdInfo();
    }

    /**
     * State 1 shows the binding form and state 2 shows the web page. Any other value (the code
     * passes 0) shows the bound-card panel. Every path that succeeds ends here, so this is also
     * where manifest permissions are requested and the loading dialog is closed.
     */
    private void showView(int isBing) {
        if (isBing == 1) {
            mRlBingCard.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mRlIsbingCard.setVisibility(View.GONE);
            this.setToolbarVisibility(View.VISIBLE);//控制页面上的标题栏
            setTitle(R.string.title_bing_card);
        } else if (isBing == 2) {
            mRlBingCard.setVisibility(View.GONE);
            mRlIsbingCard.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            this.setToolbarVisibility(View.VISIBLE);//控制页面上的标题栏
            setTitle(R.string.put_new_card_title);
            // The apply URL is loaded only when this panel is chosen, so it is rebuilt from the
            // current phone number each time.
            mWebView.loadUrl(getUrl());
        } else {
            mRlIsbingCard.setVisibility(View.VISIBLE);
            mRlBingCard.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            this.setToolbarVisibility(View.VISIBLE);//控制页面上的标题栏
            setTitle(R.string.new_card_title);
        }
        requestPermission();
        DialogUtil.dismissLoad();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the @BindView fields and the @OnClick handler to this activity's views; they
        // stay null until this runs.
        ButterKnife.bind(this);
    }

    /**
     * Both explanation links open the same details screen.
     */
    @OnClick({R.id.btn_bing_card, R.id.iv_sao_yi_sao, R.id.tv_card_explain, R.id.tv_card_explain_bing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bing_card:
                bindCard();
                break;
            case R.id.iv_sao_yi_sao:
                // Passing null is fine because onScanQR does not read its argument.
                onScanQR(null);
                break;
            case R.id.tv_card_explain:
            case R.id.tv_card_explain_bing:
                IntentUtil.gotoActivity(this, NewCardDetailsActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * 获取我是否有卡
     */
    private void getUserBindCdInfo() {
        // This dialog stays up until showView or onFail closes it, including while the chained
        // application lookup runs.
        DialogUtil.showLoad(this, R.string.loading);

        ReqUserBindCdInfo requestParam = new ReqUserBindCdInfo();
        requestParam.setCallno(GuoLianTongApp.getPhone());
        // The prid sent here is the same digits as the prid inside the signed string below, so the
        // two must change together.
        requestParam.setPrid(Integer.valueOf("10000002"));
        // The signed text is prid, callno and the md5 field joined as query pairs; getBytes uses
        // the platform default charset.
        String str = "prid=10000002&callno=" + GuoLianTongApp.getPhone() + "&md5=SIGN_KEY_PLACEHOLDER";
        requestParam.setSign(MD5.getMessageDigest(str.getBytes()));
        ViseHttp.POST("https://app.server.example/vfly.ap/index.php/getUserBindCdInfo")
                .setJson(GsonUtil.gson().toJson(requestParam))
                .request(new ACallback<RespUserBindCdInfo>() {

                    @Override
                    public void onSuccess(RespUserBindCdInfo data) {
                        ViseLog.d(data);
                        // Code "000" with a non-empty simno means a card is bound. Any other code,
                        // or an empty simno, falls through to the application lookup.
                        if (data.getError_code().equals("000")) {
                            if (StringUtil.isNull(data.getSimno())) {
                                getUserAplCdInfo();
                            } else {
                                showView(0);
                                mNewCardNum.setText("" + data.getSimno());
                            }
                        } else {
                            getUserAplCdInfo();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ViseLog.d(errCode + " " + errMsg);
                        DialogUtil.dismissLoad();
                    }
                });

    }

    /**
     * 扫描二维码获取卡号
     */
    public void onScanQR(View view) {
        // The scan result comes back through onActivityResult, which forwards it to this same
        // manager, and then reaches the listener below.
        QRCodeManager.getInstance().with(this)
                .setReqeustType(0)
                .scanningQRCode(new OnQRCodeListener() {
                    @Override
                    public void onCompleted(String result) {
                        // Scanned text is copied into the input only if it is exactly 19 digits;
                        // otherwise the field is left as it was.
                        if (ckeckNum(result)) {
                            mEtNewCard.setText(result);
                        } else {
                            ToastUtil.show(R.string.new_card_num_error);
                        }
                    }

                    @Override
                    public void onError(Throwable errorMsg) {
                        ToastUtil.show("\n\n(扫描错误)" + errorMsg.toString());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onManual(int requestCode, int resultCode, Intent data) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the QR manager never receives the scan result and onCompleted
        // is not called.
        QRCodeManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 查询我申请的卡
     */
    private void getUserAplCdInfo() {
        // Runs while the dialog from getUserBindCdInfo may still be showing; a second showLoad
        // call is made here.
        DialogUtil.showLoad(this, R.string.loading);

        ReqUserAplCdInfo requestParam = new ReqUserAplCdInfo();
        requestParam.setCallno(GuoLianTongApp.getPhone());
        requestParam.setPrid(Integer.valueOf("10000002"));
        String str = "prid=10000002&callno=" + GuoLianTongApp.getPhone() + "&md5=SIGN_KEY_PLACEHOLDER";
        requestParam.setSign(MD5.getMessageDigest(str.getBytes()));
        ViseHttp.POST("https://app.server.example/vfly.ap/index.php/getUserAplCdInfo")
                .setJson(GsonUtil.gson().toJson(requestParam))

                .request(new ACallback<RespUserAplCdInfo>() {

                    @Override
                    public void onSuccess(RespUserAplCdInfo data) {
                        DialogUtil.dismissLoad();
                        ViseLog.d(data);
                        // "000" with an apltime means the user has applied, so the binding form is
                        // shown. A missing apltime, or any other code, shows the apply web page.
                        if (data.getError_code().equals("000")) {
                            if (StringUtil.isNull(data.getApltime())) {
                                showView(2);//领卡
                            } else {
                                showView(1);//绑卡
                            }
                        } else {
                            showView(2);//领卡
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ViseLog.d(errCode + " " + errMsg);
                        DialogUtil.dismissLoad();
                    }
                });

    }

    /**
     * Signs the same text as the lookups, but puts sign=<hash> in the query in place of the md5
     * field. For example, the result is the page address followed by
     * ?prid=10000002&callno=<phone>&sign=<hash>.
     */
    private String getUrl() {
        String retUrl = "https://app.server.example/vfly.eb/veCrdApl.php";

        String callno = GuoLianTongApp.getPhone();//手机号
        StringBuilder str = new StringBuilder();
        str.append("prid").append("=").append("10000002").append("&")
                .append("callno").append("=").append(callno).append("&")
                .append("md5").append("=").append("SIGN_KEY_PLACEHOLDER");
        // The hash covers the md5 field, which is left out of the query that follows.
        String signStr = MD5.getMessageDigest(str.toString().getBytes());

        //拼接参数
        StringBuilder parm = new StringBuilder();
        parm.append("?").append("prid").append("=").append("10000002").append("&")
                .append("callno").append("=").append(callno).append("&")
                .append("sign").append("=").append(signStr);
        retUrl += parm.toString();
        return retUrl;

    }

    /**
     * The number is checked before any request: an empty input shows a prompt, and anything that
     * is not 19 digits shows the format error.
     */
    private void bindCard() {
        String simno = mEtNewCard.getText().toString();
        if (StringUtil.isNull(simno)) {
            ToastUtil.show(R.string.toast_input_card_id);
        } else if (!ckeckNum(simno)) {
            ToastUtil.show(R.string.new_card_num_error);
        } else {
            ReqBindCard requestParam = new ReqBindCard();
            requestParam.setCallno(GuoLianTongApp.getPhone());
            requestParam.setPrid(Integer.valueOf("10000002"));
            requestParam.setSimno(simno);
            // The bind signature adds simno between callno and the md5 field, so its order differs
            // from the lookups.
            String str = "prid=10000002&callno=" + GuoLianTongApp.getPhone() + "&simno=" + simno + "&md5=SIGN_KEY_PLACEHOLDER";
            requestParam.setSign(MD5.getMessageDigest(str.getBytes()));
            ViseHttp.POST("https://app.server.example/vfly.ap/index.php/bindCard")
                    .setJson(GsonUtil.gson().toJson(requestParam))
                    .request(new ACallback<RespBindCard>() {

                        @Override
                        public void onSuccess(RespBindCard data) {
                            ViseLog.d(data);
                            if (data.getError_code().equals("000")) {
                                ToastUtil.show(R.string.bing_card_success);
                                // Success closes the screen; a failure code or a network error
                                // only shows a toast and leaves the input for another try.
                                finish();
                            } else {
                                ToastUtil.show(R.string.bing_card_fail);
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            ViseLog.d(errCode + " " + errMsg);
                            ToastUtil.show(R.string.bing_card_fail);
                        }
                    });
        }


    }

    /**
     * 请求清单中声明的权限
     */
    private void requestPermission() {
        // Both callbacks are empty, so the screen behaves the same whether the permissions are
        // granted or denied.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    //判断是否为19位数字
    private boolean ckeckNum(String num) {
        // The argument must be non-null, since its length is read first. A 19-character all-digit
        // string passes; 18 digits, or 19 characters with a space, fail.
        if (num.length() == 19 && this.isNumeric(num)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 利用正则表达式判断字符串是否是数字
     *
     * @param s 传入字符串
     * @return boolean
     */
    public static final boolean isNumeric(String s) {
        // Null or blank input gives false. Otherwise only the ASCII digits 0-9 match, and the
        // pattern's * accepting an empty string never matters because blank input is rejected
        // first.
        if (s != null && !"".equals(s.trim()))
            return s.matches("^[0-9]*$");
        else
            return false;
    }
}
