/*
 * Lets the user toggle two call-handling settings, direct answer and whitelist interception, and
 * stores each one in SpCache as 0 or 1. initData loads the stored values into the switches. A
 * switch change updates its field and cache entry, then set() posts both values to the server and
 * shows the result in a toast. Requests carry mTag so onDestroy can cancel any still pending.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.request.ReTransfersetting;
import com.suke.widget.SwitchButton;
import com.vise.log.ViseLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteListSetActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.sb_direct_answer)
    SwitchButton mSbDirectAnswer;
    @BindView(R.id.sb_intercept)
    SwitchButton mSbIntercept;
    /**
     * 1 means the direct-answer switch is on; it defaults to 1 when nothing is stored.
     */
    private int transfermode;
    /**
     * 1 means the intercept switch is on; it defaults to 0 when nothing is stored.
     */
    private int whitelist;
    private String mTag = getClass().getName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_white_list_set;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.white_list_set));
    }

    @Override
    protected void bindEvent() {
        mSbDirectAnswer.setOnCheckedChangeListener(this);
        mSbIntercept.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        transfermode = SpCache.getInstance().getInt("transfermode",1);
        whitelist = SpCache.getInstance().getInt("whitelist",0);
        // Only the value 1 turns a switch on; any other stored number shows it off.
        mSbDirectAnswer.setChecked(transfermode==1);
        mSbIntercept.setChecked(whitelist==1);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Every change sends both settings, so the unchanged one is sent again with its current
        // value.
        switch (view.getId()) {
            case R.id.sb_direct_answer:
                transfermode = isChecked?1:0;
                SpCache.getInstance().putInt("transfermode",transfermode);
                break;
            case R.id.sb_intercept:
                whitelist = isChecked?1:0;
                SpCache.getInstance().putInt("whitelist",whitelist);
                break;
        }
        set();
    }
    private void set() {
        // The request body carries the action name plus the token, the login phone and both flags.
        ReTransfersetting reTransfersetting = new ReTransfersetting();
        reTransfersetting.setAction("Search.transfersetting");
        ReTransfersetting.DataBean data = new ReTransfersetting.DataBean();
        data.setToken(GuoLianTongApp.getToken());
        data.setLoginphone(GuoLianTongApp.getPhone());
        data.setTransfermode(transfermode);
        data.setWhitelist(whitelist);
        reTransfersetting.setData(data);
        ViseLog.d(reTransfersetting);
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index")
                .setJson(GsonUtil.gson().toJson(reTransfersetting))
                .tag(mTag)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ViseLog.d(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Success means the response's "code" field equals the string "000".
                            // Any other code, a missing field or a body that is not JSON shows the
                            // failure toast, and the local cache keeps the new value either way.
                            if (jsonObject.getString("code").equals("000")){
                                ToastUtil.show(R.string.white_list_set_success);
                            }else {
                                ToastUtil.show(R.string.white_list_set_fail);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(R.string.white_list_set_fail);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ViseLog.d(errCode + " " + errMsg);
                        ToastUtil.show(R.string.white_list_set_fail);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests by tag, so their callbacks do not show toasts after the screen
        // is gone.
        ViseHttp.cancelTag(mTag);
    }
}
