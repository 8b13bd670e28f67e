/*
 * Logs a user in with a phone number and an SMS code. Typing enables the code and login buttons.
 * Requesting a code starts a 60-second countdown and posts a sendSMS action whose origin depends
 * on the region prefix, while login posts a userData action. A 000 reply with a token stores the
 * user, phone and region, then calls CopHelper init, which reports back through success or fail.
 * Both of those save the session to SpCache, set the push alias to the phone and open
 * MainActivity; the region text itself comes from SelectedLocatingActivity through
 * onActivityResult.
 */
package com.torritix.flyme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.ActivityUtil;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.request.ReqLogin;
import com.torritix.flyme.entity.request.ReqSendSms;
import com.torritix.flyme.entity.respone.Login;
import com.torritix.flyme.entity.respone.SendSms;
import com.torritix.flyme.utils.CopHelper;
import com.torritix.flyme.utils.StringUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.vise.log.ViseLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity implements TextWatcher, CopHelper.OnLoginListener {

    /**
     * Request code sent to the region picker; onActivityResult accepts a result only when both
     * this code and RESULT_REGION match.
     */
    public static final int REQUEST_REGION = 100;
    public static final int RESULT_REGION = 101;
    /**
     * Extra key under which the picker returns the region text, such as "+86".
     */
    public static final String REGION = "region";
    public static final String COUNTRY_REGION = "country_region";

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_verification)
    TextView mTvVerification;
    @BindView(R.id.tv_region)
    TextView mTvRegion;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.ll_login)
    LinearLayout mLlLogin;
    @BindView(R.id.pb_login)
    ProgressBar mPbLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void bindEvent() {
        mEtPhone.addTextChangedListener(this);
        mEtCode.addTextChangedListener(this);

        // Lets CopHelper call success or fail once init has been started after a good login reply.
        CopHelper.getInstance().setOnLoginListener(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_verification, R.id.tv_region, R.id.ll_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_verification:
                getVerification();
                break;
            case R.id.tv_region:
                ActivityUtil.startForResultActivity(this, SelectedLocatingActivity.class, REQUEST_REGION, null, false);
                break;
            case R.id.ll_login:
                login();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While the countdown runs the button is not clickable, so typing does not change its
        // look.
        if (mTvVerification.isClickable()) {
            mTvVerification.setSelected(!TextUtils.isEmpty(mEtPhone.getText()));
        }
        // Login is enabled only when both fields have text; for example, a phone number with an
        // empty code leaves it unselected and not clickable.
        mLlLogin.setSelected(!TextUtils.isEmpty(mEtPhone.getText()) && !TextUtils.isEmpty(mEtCode.getText()));
        mLlLogin.setClickable(TextUtils.isEmpty(mEtPhone.getText()) || TextUtils.isEmpty(mEtCode.getText()) ? false : true);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void getVerification() {
        String phoneInput = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phoneInput)) {
            ToastUtil.show(getString(R.string.please_input_phone));
        } else {
            PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber pn = new Phonenumber.PhoneNumber();
            // The digits of the region text become the country code, so "+852" gives 852.
            // Long.valueOf throws NumberFormatException on phone input that is not all digits.
            pn.setCountryCode(Integer.valueOf(mTvRegion.getText().toString().replaceAll("[\\D]", "")));
            pn.setNationalNumber(Long.valueOf(phoneInput));
            String origin = "";
            // origin is "1" for +86, "2" for +852 or +853 and "3" for anything else, and it is
            // sent with the request.
            if (mTvRegion.getText().toString().equals("+86")) {
                origin = "1";
            } else if (mTvRegion.getText().toString().equals("+852") || mTvRegion.getText().toString().equals("+853")) {
                origin = "2";
            } else {
                origin = "3";
            }

            mEtCode.setFocusable(true);
            mEtCode.setFocusableInTouchMode(true);
            mEtCode.requestFocus();
            // The button stays disabled until reSetVerfication runs, either when the countdown
            // ends or when the request fails.
            mTvVerification.setClickable(false);

            // 60 second countdown before the code can be requested again
            mSubscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // interval emits 0, 1, 2 and so on, one second apart and starting at
                            // once, so the label reads 60 down to 1 and tick 60 resets the button.
                            // observeOn keeps these view updates on the main thread.
                            if (aLong == 60) {
                                reSetVerfication();
                            } else {
                                mTvVerification.setSelected(false);
                                int second = (int) (60 - aLong);
                                mTvVerification.setText(second + getString(R.string.second));
                            }
                        }
                    });

            ReqSendSms reqSendSms = new ReqSendSms();
            reqSendSms.setAction("sendSMS");
            ReqSendSms.DataBean data = new ReqSendSms.DataBean();
            mPhone = mEtPhone.getText().toString();
            data.setPhone(mPhone);
            data.setOrigin(origin);
            reqSendSms.setData(data);
            ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index").setJson(GsonUtil.gson().toJson(reqSendSms)).request(new ACallback<SendSms>() {
                @Override
                public void onSuccess(SendSms data) {
                    ViseLog.d(data);
                    String code = data.getCode();
                    // 000 means the code was sent, and its value is kept in mCode. Every other
                    // code, and a network failure, resets the button at once so the user can try
                    // again.
                    if (code.equals("000")) {
                        ToastUtil.show(R.string.verification_code_prompt);
                        mCode = data.getData().getYzm();
                    } else if (code.equals("002")) {
                        ToastUtil.show(R.string.server_error);
                        reSetVerfication();
                    } else if (code.equals("402")) {
                        ToastUtil.show(R.string.verification_send_error);
                        reSetVerfication();
                    } else {
                        reSetVerfication();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    ViseLog.d(errCode + " " + errMsg);
                    ToastUtil.show(getString(R.string.network_error));
                    reSetVerfication();
                }
            });
        }
    }

    private void reSetVerfication() {
        mTvVerification.setSelected(true);
        // mSubscribe is already set whenever this runs, because getVerification starts the
        // countdown before posting the request.
        mSubscribe.dispose();
        mTvVerification.setText(getString(R.string.re_get_verification));
        mTvVerification.setClickable(true);
    }

    private void login() {
        // Shows the progress bar and the busy text; each failing reply restores the login text and
        // hides the bar.
        setLoginState(R.string.logining, View.VISIBLE);
        String code = mEtCode.getText().toString().trim();
        ReqLogin login = new ReqLogin();
        login.setAction("userData");
        ReqLogin.DataBean data = new ReqLogin.DataBean();
        mPhone = mEtPhone.getText().toString();
        data.setPhone(mPhone);
        data.setCode(code);
        // siptype is always "2" in this request.
        data.setSiptype("2");
        login.setData(data);
        ViseLog.d("---" + GsonUtil.gson().toJson(login));
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index").setJson(GsonUtil.gson().toJson(login)).request(new ACallback<Login>() {
            @Override
            public void onSuccess(Login data) {
                ViseLog.d(data);
                String code = data.getCode();
                if (code.equals("000")) {
                    if (data.getData().getToken() != null) {
                        // mData must be set here, because success and fail read the token from it
                        // after CopHelper init.
                        mData = data;
                        GuoLianTongApp.setUser(mData);
                        GuoLianTongApp.setPhone(mPhone);
                        SpCache.getInstance().put("phone", mPhone);
                        // The region is stored only when StringUtil.isNull reports its text as
                        // non-empty.
                        if (!StringUtil.isNull(mTvRegion.getText().toString())) {
                            GuoLianTongApp.setCountryCode(mTvRegion.getText().toString());
                            SpCache.getInstance().put("country_code", mTvRegion.getText().toString());
                        }
                        CopHelper.getInstance().init(LoginActivity.this);
                    }
                } else if (code.equals("304")) {
                    ToastUtil.show(R.string.verification_timeout);
                    setLoginState(R.string.login, View.GONE);
                } else if (code.equals("305")) {
                    ToastUtil.show(R.string.verification_error);
                    setLoginState(R.string.login, View.GONE);
                } else if (code.equals("002")) {
                    ToastUtil.show(R.string.server_error);
                    setLoginState(R.string.login, View.GONE);
                } else {
                    setLoginState(R.string.login, View.GONE);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ViseLog.d(errCode + " " + errMsg);
                ToastUtil.show(getString(R.string.network_error));
                setLoginState(R.string.login, View.GONE);
            }
        });
    }

    /**
     * Takes a string resource id for the button text and a View visibility constant for the
     * progress bar.
     */
    private void setLoginState(int login, int gone) {
        mTvLogin.setText(login);
        mPbLogin.setVisibility(gone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled or unrelated results and a missing intent.
        if (requestCode == REQUEST_REGION && resultCode == RESULT_REGION && data != null) {
            String region = data.getStringExtra(REGION);
            mTvRegion.setText(region);
        }
    }

    private String mCode;
    private Disposable mSubscribe;
    private Login mData;
    private String mPhone;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown exists only if a code was requested.
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
        try {
            // Pending requests are cancelled so their callbacks do not run against a destroyed
            // screen; any exception from cancelling is dropped.
            ViseHttp.cancelAll();
        } catch (Exception e) {
        }
    }

    @Override
    public void success() {
        GuoLianTongApp.setPhone(mPhone);
        GuoLianTongApp.setToken(mData.getData().getToken());
        SpCache.getInstance().put("phone", mPhone);
        SpCache.getInstance().put("token", mData.getData().getToken());
        SpCache.getInstance().put("user", GsonUtil.gson().toJson(mData));
        SpCache.getInstance().put("is_login", true);

        JPushInterface.setAlias(getApplicationContext(), 1, GuoLianTongApp.getPhone());
        ActivityUtil.startActivity(this, MainActivity.class, true);
    }

    @Override
    public void fail() {
        setLoginState(R.string.login, View.GONE);
        GuoLianTongApp.setPhone(mPhone);
        GuoLianTongApp.setToken(mData.getData().getToken());
        SpCache.getInstance().put("phone", mPhone);
        SpCache.getInstance().put("token", mData.getData().getToken());
        SpCache.getInstance().put("user", GsonUtil.gson().toJson(mData));
        SpCache.getInstance().put("is_login", true);

        JPushInterface.setAlias(getApplicationContext(), 1, GuoLianTongApp.getPhone());
        ActivityUtil.startActivity(this, MainActivity.class, true);
    }
}
