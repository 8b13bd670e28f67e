/*
 * Shows whether a payment succeeded and, after a success for a CA number, syncs the SIM's numbers.
 * initData reads the pay_result, is_ca_number and start_type extras and styles the views: failure
 * switches to the fail icon, red text and a retry label, while success with is_ca_number shows a
 * loading dialog and calls synSimNumber. The sync result comes back as a string code to
 * mSynConnLinsenter, which closes the dialog, shows a message per code and posts ReLoadNumber or
 * ReConnBle on the bus for other screens. The finish menu item posts PayFinish before closing.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.torritix.flyme.entity.event.PayFinish;
import com.torritix.flyme.entity.event.ReConnBle;
import com.torritix.flyme.entity.event.ReLoadNumber;
import com.mirotra.goodcartoon.GoodCartoonUtil;
import com.mirotra.operator.goodcartoon.ConnLinsenter;
import com.vise.log.ViseLog;

public class PayResultActivity extends BaseActivity {

    @BindView(R.id.iv_pay)
    ImageView mIvPay;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.btn_pay)
    Button mBtnPay;

    /**
     * Payment outcome from the pay_result extra, false when absent; onClick reads it later to
     * decide whether the button closes the screen.
     */
    private boolean mPay;
    private ConnLinsenter mSynConnLinsenter = new ConnLinsenter() {

        @Override
        public void receiveSuccess(String str) {
            // The dialog is dismissed before the code is examined, so it closes for every code,
            // including codes no case matches, which show no message at all.
            DialogUtil.dismissLoad();
            ViseLog.d(str);
            switch (str) {

                case "0":
                    ToastUtil.show(R.string.syn_number_success);
                    // Only code "0" is treated as success; ReLoadNumber is posted so subscribers
                    // can refresh their number data.
                    BusManager.getBus().post(new ReLoadNumber());
                    break;
                case "4":
                    ToastUtil.show(R.string.syna_number_error);
                    break;
                case "-5":
                    ToastUtil.show(R.string.read_sim_number_error);
                    break;
                case "-2":
                    ToastUtil.show(R.string.no_http);
                    break;
                case "-3":
                // Codes "-3" and "-4" share one branch, which, unlike the other error codes, also
                // posts ReConnBle on the bus.
                case "-4":
                    ToastUtil.show(R.string.ble_no_conn);
                    BusManager.getBus().post(new ReConnBle());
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


    public static final String PAY_RESULT = "pay_result";
    public static final String ISCANUMBER = "is_ca_number";
    /**
     * Value of the start_type extra that marks a redemption launch: the pay button is hidden and
     * the tip names the product given under PRODUCT_NAME_KEY.
     */
    public static final String START_TYPE = "03";
    public static final String START_TYPE_KEY = "start_type";

    public static final String PRODUCT_NAME_KEY = "PRODUCT_NAME_KEY";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTitle(getString(R.string.pay_result));
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        mPay = getIntent().getBooleanExtra(PAY_RESULT, false);
        boolean isCaNumber = getIntent().getBooleanExtra(ISCANUMBER, false);
        // hasExtra is checked first, so launches without start_type skip this branch; if
        // pay_result is also false, the failure branch below hides the tip set here.
        if (getIntent().hasExtra(START_TYPE_KEY) && getIntent().getStringExtra(START_TYPE_KEY).equals(START_TYPE)) {
            mBtnPay.setVisibility(View.GONE);
            mTvTip.setText("您已经成功兑换  " + getIntent().getStringExtra(PRODUCT_NAME_KEY));
        }
        if (!mPay) {
            mIvPay.setImageResource(R.drawable.icon_fail);
            mTvTip.setVisibility(View.GONE);
            mTvPay.setText(getString(R.string.pay_error));
            mTvPay.setTextColor(getResources().getColor(R.color.red_color));
            mBtnPay.setText(getString(R.string.re_pay));
        } else {
            // The sync starts only for a successful payment flagged as a CA number; any other
            // success leaves the layout as it is.
            if(isCaNumber){
                DialogUtil.showLoad(mContext,R.string.loading_syn_number);
                synSimNumber();
            }
        }
    }

    private void synSimNumber() {
        // Passes the application context and the SIM id held in GuoLianTongApp.sCaSimId; the
        // outcome arrives later through mSynConnLinsenter.
        GoodCartoonUtil.synAllnum(mSynConnLinsenter, mContext.getApplicationContext() ,GuoLianTongApp.sCaSimId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pay_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.menu_finish) {
            // Posts PayFinish on the bus, then closes; the call still falls through to the
            // superclass handler below.
            BusManager.getBus().post(new PayFinish());
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_pay)
    public void onClick() {
        // After a success the button does nothing; only after a failed payment, when it is
        // labelled re_pay, does it finish this screen.
        if (!mPay) {
            finish();
        }
    }
}
