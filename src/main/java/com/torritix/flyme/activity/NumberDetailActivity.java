/*
 * Shows the details of one phone number on a card and lets the user delete it or switch to it. The
 * number info and its balance record arrive as serializable intent extras and fill the text views
 * in initData. Delete and switch each pass through a confirmation dialog, then a loading dialog,
 * then a card utility call. That call's string result code reaches a listener, which closes the
 * loading dialog and maps the code to a message. A successful delete posts a reload event and
 * finishes; codes -3 and -4 post a reconnect event and finish in both flows.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.event.BusManager;
import com.belrovio.utils.view.DialogUtil;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.event.ReConnBle;
import com.torritix.flyme.entity.event.ReLoadNumber;
import com.torritix.flyme.entity.respone.AllPhoneData;
import com.torritix.flyme.utils.CodeConvertUtil;
import com.torritix.flyme.utils.FlyCardUitl;
import com.torritix.flyme.view.CommonDialog;
import com.mirotra.goodcartoon.GoodCartoonUtil;
import com.mirotra.operator.goodcartoon.ConnLinsenter;

/**
 * 号码详情activity
 */
public class NumberDetailActivity extends BaseActivity {

    @BindView(R.id.iv_local)
    ImageView mIvLocal;
    @BindView(R.id.tv_local)
    TextView mTvLocal;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_last_time)
    TextView mTvLastTime;
    @BindView(R.id.tv_recharge)
    TextView mTvRecharge;
    @BindView(R.id.tv_service_detail)
    TextView mTvServiceDetail;
    @BindView(R.id.tv_valid_time)
    TextView mTvValidTime;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    /**
     * These are intent extra keys: callers put a NuminfoBean under sNumInfo and a HuafeeListBean
     * under sHuaFee.
     */
    public static String sNumInfo = "num_info";
    public static String sHuaFee = "hua_fee";

    /**
     * Both dialogs read this field's callno, so it must be non-null before either button is used.
     */
    private AllPhoneData.NuminfoBean mNuminfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_number_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.number_detail));
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // Either extra may be absent, and each block below checks for null on its own.
        mNuminfo = (AllPhoneData.NuminfoBean) getIntent().getSerializableExtra(sNumInfo);
        AllPhoneData.HuafeeListBean huafee = (AllPhoneData.HuafeeListBean) getIntent().getSerializableExtra(sHuaFee);
        if (mNuminfo != null) {
            mIvLocal.setImageResource(FlyCardUitl.getFlagId(mNuminfo.getRegion()));
            mTvLocal.setText(CodeConvertUtil.getInstance().getContry(mNuminfo.getRegion()) + " | " + CodeConvertUtil.getInstance().getOperator(mNuminfo.getNetcode()));
            mTvNumber.setText(FlyCardUitl.transformNumber(mNuminfo.getRegion(), mNuminfo.getCallno()));
            mTvStartTime.setText(FlyCardUitl.transformTime(mNuminfo.getStartdate()));
            // With no switch date, the last-switch field keeps whatever text the layout gives it.
            if (mNuminfo.getSwitchdate() != null) {
                mTvLastTime.setText(FlyCardUitl.transformTime(mNuminfo.getSwitchdate()));
            }
            mTvRecharge.setText(mNuminfo.getProdinfo().getRechghint());
            mTvServiceDetail.setText(mNuminfo.getProdinfo().getServhint());
        }

        if (huafee != null) {
            // An all-zero date counts as no expiry, so the product's hint text is shown instead.
            // This branch and the empty-balance branch read mNuminfo, so they need the number
            // extra as well.
            if (huafee.getYouxiaoqi().equals("0000-00-00 00:00:00")) {
                mTvValidTime.setText(mNuminfo.getProdinfo().getExphint());
            } else {
                mTvValidTime.setText(FlyCardUitl.transformTime(huafee.getYouxiaoqi()));
            }
            if (TextUtils.isEmpty(huafee.getHuafee())) {
                mTvBalance.setText(mNuminfo.getProdinfo().getBalhint());
            } else {
                // The balance gets a currency sign prefix; for example, a huafee of 12.50 shows as
                // ￥12.50.
                mTvBalance.setText("￥" + huafee.getHuafee());
            }

        }
    }

    @OnClick({R.id.btn_delete, R.id.btn_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                showDeleteDialog();
                break;
            case R.id.btn_switch:
                showSwitchDialog();
                break;
        }
    }

    /**
     * Confirming shows a loading dialog and starts the delete; the result arrives in
     * mDeleteListener.
     */
    private void showDeleteDialog() {
        new CommonDialog.Builder(mContext)
                .setTitle(R.string.dialog_delete_head)
                .setTip(R.string.dialog_delete_tip)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.dialog_delete)
                .setConfirmBg(R.drawable.shape_red)
                .setConfrimListener(new CommonDialog.ConfrimListener() {
                    @Override
                    public void confrim() {
                        DialogUtil.showLoad(mContext, R.string.loading_delete_number);
                        // The arguments here are callno then SIM id, the reverse of the order
                        // passed to activationSimPhone.
                        GoodCartoonUtil.deletePhone(mDeleteListener, getApplicationContext(), mNuminfo.getCallno(), GuoLianTongApp.sCaSimId);
                    }
                })
                .create().showDialog();
    }

    private void showSwitchDialog() {
        new CommonDialog.Builder(mContext)
                .setTitle(R.string.dialog_switch_head)
                .setTip(R.string.dialog_switch_tip)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.dialog_switch)
                .setConfrimListener(new CommonDialog.ConfrimListener() {
                    @Override
                    public void confrim() {
                        DialogUtil.showLoad(mContext, R.string.loading_switch_number);
                        GoodCartoonUtil.activationSimPhone(mSwitchListener, mContext.getApplicationContext(), GuoLianTongApp.sCaSimId, mNuminfo.getCallno());
                    }
                })
                .create().showDialog();
    }

    /**
     * Has only a confirm button and takes no further action.
     */
    private void showSwitchSuccessDialog() {
        new CommonDialog.Builder(mContext)
                .setTitle(R.string.dialog_switch_success_head)
                .setTip(R.string.dialog_switch_success_tip)
                .setConfirm(R.string.ok)
                .create().showDialog();
    }


    /**
     * Code 0 shows the success dialog, and -3 or -4 post a reconnect event and close the screen.
     * The other listed codes only show a toast, and both -1 and 2 give the switch error. Any
     * unlisted code only closes the loading dialog.
     */
    private ConnLinsenter mSwitchListener = new ConnLinsenter() {
        @Override
        public void receiveSuccess(String s) {
            DialogUtil.dismissLoad();
            switch (s) {
                case "0":
                    showSwitchSuccessDialog();
                    break;
                case "-1":
                    ToastUtil.show(R.string.switch_error);
                    break;
                case "-3":
                case "-4":
                    ToastUtil.show(R.string.ble_no_conn);
                    // The event is posted before finish, while the activity is still alive.
                    BusManager.getBus().post(new ReConnBle());
                    finish();
                    break;
                case "-5":
                    ToastUtil.show(R.string.read_sim_number_error);
                    break;
                case "2":
                    ToastUtil.show(R.string.switch_error);
                    break;
                case "7":
                    ToastUtil.show(R.string.no_this_number);
                    break;
                case "99":
                    ToastUtil.show(R.string.please_read_number_frist);
                    break;
            }
        }
    };

    /**
     * Code 0 shows a toast, posts ReLoadNumber and closes the screen. Compared with switching, -2
     * shows the no-network message and 2 shows the already-switched message. Unlisted codes only
     * close the loading dialog.
     */
    private ConnLinsenter mDeleteListener = new ConnLinsenter() {
        @Override
        public void receiveSuccess(String s) {
            DialogUtil.dismissLoad();
            switch (s) {
                case "0":
                    ToastUtil.show(R.string.delete_success);
                    BusManager.getBus().post(new ReLoadNumber());
                    finish();
                    break;
                case "-2":
                    ToastUtil.show(R.string.no_http);
                    break;
                case "-3":
                case "-4":
                    ToastUtil.show(R.string.ble_no_conn);
                    BusManager.getBus().post(new ReConnBle());
                    finish();
                    break;
                case "-5":
                    ToastUtil.show(R.string.read_sim_number_error);
                    break;
                case "7":
                    ToastUtil.show(R.string.no_this_number);
                    break;
                case "2":
                    ToastUtil.show(R.string.delete_already_switch);
                    break;
                case "99":
                    ToastUtil.show(R.string.please_read_number_frist);
                    break;
            }
        }
    };

}
