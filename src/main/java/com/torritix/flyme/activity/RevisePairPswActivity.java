/*
 * Changes the BLE pairing password in two steps on one screen. First the entered text is compared
 * with GuoLianTongApp.sBlePsw, and on a match the same field, hint, tip and button are reused for
 * the new password. The button label, compared with R.string.next, tells which step is active. A
 * new password must be exactly 8 characters after trimming and is sent with
 * GoodCartoonUtil.ChangeConnPWD, and the status string in mConnLinsenter decides the outcome.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.belrovio.event.BusManager;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.event.ReConnBle;
import com.torritix.flyme.view.CommonDialog;
import com.mirotra.goodcartoon.GoodCartoonUtil;
import com.mirotra.operator.goodcartoon.ConnLinsenter;

public class RevisePairPswActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.et_psw)
    EditText mEtPsw;
    @BindView(R.id.iv_psw_state)
    ImageView mIvPswState;
    @BindView(R.id.btn_confrim)
    Button mBtnConfrim;
    @BindView(R.id.tv_tip)
    TextView mTvTip;

    @Override
    protected int getLayoutId() {
        return R.layout.avtivity_revise_pair_psw;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.revise_pair_psw));
    }

    @Override
    protected void bindEvent() {
        mEtPsw.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * "-1" and "-2" show error and timeout toasts, "0" saves the password, and "-3" and "-4" post
     * ReConnBle without saving; any other value is ignored.
     */
    private ConnLinsenter mConnLinsenter = new ConnLinsenter() {
        @Override
        public void receiveSuccess(String data) {
            switch (data) {
                case "-1":
                    ToastUtil.show(R.string.revise_error);
                    break;
                case "-2":
                    ToastUtil.show(R.string.revise_psw_timeout);
                    break;

                case "0":
                    // The reconnect pairs with the password that the card now holds.
                    GuoLianTongApp.sBlePsw = mEtPsw.getText().toString().trim();
                    // Saved only after the card reports success, so a later first step checks
                    // against the new password.
                    SpCache.getInstance().put("ble_psw", GuoLianTongApp.sBlePsw);
                    new CommonDialog.Builder(mContext)
                            .setTitle(R.string.operate_success)
                            .setTip(R.string.operate_success_psw)
                            .setConfirm(R.string.ok)
                            .setConfrimListener(new CommonDialog.ConfrimListener() {
                                @Override
                                public void confrim() {
                                    BusManager.getBus().post(new ReConnBle());
                                    finish();
                                }
                            })
                            .create()
                            .showDialog();
                    break;
                case "-3":
                case "-4":
                    BusManager.getBus().post(new ReConnBle());
                    break;
            }
        }
    };

    @OnClick({R.id.iv_psw_state, R.id.btn_confrim})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_psw_state:
                // Selected shows the text in plain form; unselected masks it as a password.
                mIvPswState.setSelected(!mIvPswState.isSelected());
                mEtPsw.setInputType(mIvPswState.isSelected() ? InputType.TYPE_CLASS_TEXT : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                break;
            case R.id.btn_confrim:
                if (mBtnConfrim.isSelected()) {
                    String psw = mEtPsw.getText().toString().trim();
                    // While the label equals R.string.next the entry is the current password; once
                    // the branch below changes the label, the entry is taken as the new one.
                    if (mBtnConfrim.getText().equals(
                            getString(R.string.next))) {
                        if (psw.equals(GuoLianTongApp.sBlePsw)) {
                            setTitle(R.string.new_password);
                            // Clearing the field fires onTextChanged, which deselects the button
                            // until a new password is typed.
                            mEtPsw.setText("");
                            mEtPsw.setHint(R.string.new_password);
                            mTvTip.setText(R.string.new_password_tip);
                            mTvTip.setGravity(Gravity.LEFT);
                            mBtnConfrim.setText(R.string.ok);
                        } else {
                            ToastUtil.show(R.string.psw_error);
                        }
                    } else {
                        // Length is counted after trimming, so " 1234567 " trims to 7 characters
                        // and is rejected.
                        if (psw.length() != 8) {
                            ToastUtil.show(R.string.check_psw_tip);
                            return;
                        }
                        // The password is read from the field again when the reply arrives, so the
                        // field must not be edited while waiting.
                        GoodCartoonUtil.ChangeConnPWD(mConnLinsenter,getApplicationContext(), psw);
                    }
                }
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Selected state serves as the enabled flag checked in onClick and is true only for
        // non-empty trimmed text.
        mBtnConfrim.setSelected(!TextUtils.isEmpty(mEtPsw.getText().toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
