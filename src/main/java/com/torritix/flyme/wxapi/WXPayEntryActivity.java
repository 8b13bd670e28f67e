/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the launching intent to the
 * WeChat API, which then calls onReq or onResp on this activity. For a pay response, onResp
 * reports success or failure as a WebPayFinish event on the bus when OrdersPayActivity.isH5Pay is
 * set. Otherwise it opens PayResultActivity with a true or false result, and in both cases it then
 * closes itself.
 */
package com.torritix.flyme.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrovio.event.BusManager;
import com.belrovio.utils.view.IntentUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.PayResultActivity;
import com.torritix.flyme.entity.event.WebPayFinish;
import com.torritix.flyme.web.ui.OrdersPayActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.log.ViseLog;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViseLog.d("WXPayEntryActivity");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent when this instance is reused, before that
        // result is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        ViseLog.d("onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        ViseLog.d(resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only errCode 0 counts as success; any other code takes the failure branch.
            if (resp.errCode == 0) {
                if (OrdersPayActivity.isH5Pay) {
                    // The web flow gets status "3" here and "4" on failure, each paired with its
                    // string resource message.
                    BusManager.getBus().post(new WebPayFinish("3", getString(R.string.wx_pay_success_text)));
                } else {
                    IntentUtil.startActivity(this, PayResultActivity.class, "pay_result", true);
                }
            } else {
                ViseLog.d(resp.errStr);
                if (OrdersPayActivity.isH5Pay) {
                    BusManager.getBus().post(new WebPayFinish("4", getString(R.string.wx_pay_error_text)));
                } else {
                    IntentUtil.startActivity(this, PayResultActivity.class, "pay_result", false);
                }
            }
            // Closes only after a pay response; other response types leave the activity open.
            finish();
        }
    }
}
