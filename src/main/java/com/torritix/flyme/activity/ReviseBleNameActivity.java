/*
 * Lets the user rename the BLE broadcast name: the field is prefilled with
 * GuoLianTongApp.sBleName, the confirm button is marked selected only while the trimmed text is
 * non-empty, and a tap sends the name through GoodCartoonUtil.modifySIMBluName. The outcome comes
 * back as a status string in mConnLinsenter, and on "0" the name is saved and ReConnBle is posted
 * once the success dialog is confirmed.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * 修改BLE广播名称
 */

public class ReviseBleNameActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.btn_confrim)
    Button mBtnConfrim;

    @Override
    protected int getLayoutId() {
        return R.layout.avtivity_revise_ble_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.revise_ble_name));
    }

    @Override
    protected void bindEvent() {
        mEtName.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        mEtName.setText(GuoLianTongApp.sBleName);
    }

    /**
     * Handles the status strings: "-1" shows an error toast, "0" saves the new name, and "-3" and
     * "-4" post ReConnBle at once without saving; any other value is ignored.
     */
    private ConnLinsenter mConnLinsenter = new ConnLinsenter() {
        @Override
        public void receiveSuccess(String data) {
            switch (data) {
                case "-1":
                    ToastUtil.show(R.string.revise_error);
                    break;
                case "0":
                    // The reconnect looks for the card under its new name.
                    GuoLianTongApp.sBleName = mEtName.getText().toString().trim();
                    // The name is read from the field when the reply arrives, not when the request
                    // was sent, so editing it in between changes what gets stored.
                    SpCache.getInstance().put("ble_name", GuoLianTongApp.sBleName);
                    new CommonDialog.Builder(mContext)
                            .setTitle(R.string.operate_success)
                            .setTip(R.string.operate_success)
                            .setConfirm(R.string.ok)
                            .setConfrimListener(new CommonDialog.ConfrimListener() {
                                @Override
                                public void confrim() {
                                    // Reconnection and closing wait until the user acknowledges
                                    // the dialog.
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

    @OnClick({R.id.btn_confrim, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confrim:
                // Selected state works as the enabled flag, since onTextChanged sets it only for
                // non-empty trimmed text, so an empty name is never sent.
                if (mBtnConfrim.isSelected()) {
                    GoodCartoonUtil.modifySIMBluName(mConnLinsenter, getApplicationContext(), mEtName.getText().toString().trim());
                }
                break;
            case R.id.iv_delete:
                // Clearing the field fires onTextChanged, which deselects the confirm button.
                mEtName.setText("");
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mBtnConfrim.setSelected(!TextUtils.isEmpty(mEtName.getText().toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
