/*
 * Runs the screen for a single VoIP call, either outgoing or incoming, and reports the call's
 * length to a server when it ends. initData reads the call id, caller and name from the launching
 * intent and decides which buttons show. The click handler hangs up, answers, or toggles speaker
 * and mute through one of two call back-ends, chosen by the static flag GuoLianTongApp.isCvSdk.
 * Call progress arrives as events in event(): a confirm event starts the on-screen timer, and an
 * end event posts the call record, stops the timer, then either shows a share dialog or closes the
 * screen.
 */
package com.torritix.flyme.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.belrovio.event.IEvent;
import com.belrovio.event.Subscribe;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.permission.OnPermissionCallback;
import com.belrovio.permission.PermissionManager;
import com.belrovio.utils.assist.DateUtil;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.cipher.MD5;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.event.VoipCalling;
import com.torritix.flyme.entity.event.VoipConfirm;
import com.torritix.flyme.entity.event.VoipConnect;
import com.torritix.flyme.entity.event.VoipEnd;
import com.torritix.flyme.entity.request.ReqSearchSubAmout;
import com.torritix.flyme.utils.CopHelper;
import com.vise.log.ViseLog;
import com.yuntongxun.ecsdk.ECDevice;

public class VoIPCallActivity extends BaseActivity {
    // 传递过来的参数
    public static final String IS_OUTGOING_CALL = "is_outgoing_call";
    public static final String CALL_ID = "call_id";
    public static final String NAME = "name";
    @BindView(R.id.fl_close)
    FrameLayout mFlClose;
    @BindView(R.id.fl_open)
    FrameLayout mFlOpen;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.timer)
    Chronometer timer;
    @BindView(R.id.ll_freehand)
    LinearLayout mLlFreehand;
    @BindView(R.id.ll_mute)
    LinearLayout mLlMute;
    private Dialog mShareDialog;

    private String mCallId;
    private boolean mOutgoingCall;
    private String mTag = getClass().getName();
    private boolean isTakePhoto = true;
    /**
     * Wall-clock millis when the user tapped answer; it stays 0 for outgoing calls and for calls
     * never answered, and setCallTime then reports zero seconds.
     */
    private long startTime;
    /**
     * Caller number, set only for incoming calls; for outgoing calls it stays null.
     */
    private String mCallNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voip_call;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = 0;
    }


    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getToolbar().setBackgroundColor(getResources().getColor(R.color.call_bg));
        mTvType.setText(getString(R.string.call_net));
    }

    @Override
    protected void bindEvent() {
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no call to show, so the screen closes at once.
        if (bundle == null) {
            finish();
        } else {
            mOutgoingCall = getIntent().getBooleanExtra(IS_OUTGOING_CALL, false);
            Log.i("msg","通话的type为："+mOutgoingCall);
            // Incoming call: the id and caller come from the "com.ccp.phone.*" extras, and the
            // speaker and mute buttons are revealed only later, by accept().
            if (!mOutgoingCall) {
                mCallId = getIntent().getStringExtra("com.ccp.phone.callId");
                mCallNumber = getIntent().getStringExtra("com.ccp.phone.caller");
                String name = getIntent().getStringExtra(NAME);
                mTvName.setText(name);
                Log.i("msg","电话号码为："+mCallNumber);
            } else {
                // Outgoing call: it is already under way from this side, so speaker and mute show
                // at once and the answer button is hidden.
                mCallId = getIntent().getStringExtra(CALL_ID);
                String name = getIntent().getStringExtra(NAME);
                mTvName.setText(name);
                mLlFreehand.setVisibility(View.VISIBLE);
                mLlMute.setVisibility(View.VISIBLE);
                mFlOpen.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.fl_close, R.id.fl_open, R.id.ll_freehand, R.id.ll_mute})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_close:
                ViseLog.d("close");
                // Hang-up goes through CopHelper when isCvSdk is set; otherwise the ECDevice call
                // manager releases the call by mCallId. The screen then closes straight away,
                // without waiting for an end event.
                if (GuoLianTongApp.isCvSdk){
                    CopHelper.getInstance().hangUp();
                }else {
                    ECDevice.getECVoIPCallManager().releaseCall(mCallId);
                }
                finish();
                break;
            case R.id.fl_open:
                // The answer time is taken before the permission check, so the duration counts
                // from the tap even if a permission prompt delays the real answer.
                startTime = System.currentTimeMillis();
                checkPermission();
                break;
            case R.id.ll_freehand:
                // Each tap flips the speaker state, and the button's selected state is read back
                // from the back-end so it shows what that back-end reports.
                if (GuoLianTongApp.isCvSdk){
                    CopHelper.getInstance().setSpeakerphoneOn();
                    mLlFreehand.setSelected(CopHelper.getInstance().getSpeekModleStatu());
                }else {
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(!ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus());
                    mLlFreehand.setSelected(ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus());
                }
                break;
            case R.id.ll_mute:
                // Mute acts only with the ECDevice back-end; with isCvSdk set the tap does
                // nothing.
                if (!GuoLianTongApp.isCvSdk){
                    ECDevice.getECVoIPSetupManager().setMute(!ECDevice.getECVoIPSetupManager().getMuteStatus());
                    mLlMute.setSelected(ECDevice.getECVoIPSetupManager().getMuteStatus());
                }
                break;
        }
    }

    private void checkPermission() {
        // Answers at once when microphone permission is already held; otherwise it asks and
        // answers only if the user grants it. A refusal or "don't ask again" leaves the call
        // ringing with the answer button still shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            accept();
        } else {
            PermissionManager.instance().with(this).request(new OnPermissionCallback() {
                @Override
                public void onRequestAllow(String permissionName) {
                    accept();
                }

                @Override
                public void onRequestRefuse(String permissionName) {
                }

                @Override
                public void onRequestNoAsk(String permissionName) {
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    // 同意接听
    private void accept() {
        // Always answers through CopHelper, whatever isCvSdk says. It swaps the answer button for
        // the speaker and mute buttons and switches the speaker off, so the call starts on the
        // earpiece.
        ViseLog.d(mCallId);
        mLlFreehand.setVisibility(View.VISIBLE);
        mLlMute.setVisibility(View.VISIBLE);
        mFlOpen.setVisibility(View.GONE);
        CopHelper.getInstance().answer();
        CopHelper.getInstance().closeSpeaker();
    }

    @Subscribe
    public void event(IEvent event) {
        // The end branch posts the record first, while startTime still holds the answer time, then
        // stops the timer and clears CopHelper.isCalled. The share dialog appears only while the
        // persisted "noShowedShare" flag is true (its default), and the flag is then set to false.
        // The dialog's buttons close the screen; on later calls the screen finishes directly
        // unless it is already finishing or destroyed.
        if (event instanceof VoipEnd) {
            setCallTime();
            stopTime();
            CopHelper.isCalled = false;
            boolean isFirst = SpCache.getInstance().get("noShowedShare", true);
            if (isFirst) {
                showDialog();
                SpCache.getInstance().put("noShowedShare", false);
            } else {
                if (isFinishing() || isDestroyed()) {
                } else {
                    finish();
                }
            }
        } else if (event instanceof VoipConfirm) {//对方同意接听时触发
            // Confirm reveals and starts the timer; calling and connect events are received but
            // not acted on.
            timer.setVisibility(View.VISIBLE);
            startTime();
        } else if (event instanceof VoipCalling) {//呼出或来电

        } else if (event instanceof VoipConnect) {//呼通

        }
    }

    public void startTime() {
        // Setting the base to now makes the display count up from zero.
        timer.setBase(SystemClock.elapsedRealtime());//计时器清零
        // This is read right after setBase, so the elapsed time is about 0, hour is 0 and the
        // format becomes "00:%s"; after 65 seconds the timer shows "00:01:05".
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + hour + ":%s");
        timer.setOnChronometerTickListener(DirectCallActivity.PAST_AN_HOUR);
        timer.start();
    }

    public void stopTime() {
        timer.stop();
    }

    @Override
    public void onBackPressed() {
    }

    private void setCallTime() {
        // Builds a "Hangup" record and posts it as JSON; the response is only logged, so a failed
        // post does not stop the screen from closing. When the call was never answered, startTime
        // is 0 and is replaced by finishTime, so both timestamps match and the duration is 0.
        long finishTime = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = finishTime;
        }
        ReqSearchSubAmout reqSearchSubAmout = new ReqSearchSubAmout();
        reqSearchSubAmout.setAction("Search.subAmout");
        ReqSearchSubAmout.DataBean dataBean = new ReqSearchSubAmout.DataBean();
//        发送通知：
        dataBean.setAction("Hangup");
        dataBean.setApptype(1);
//          被叫号码
        dataBean.setCalled(GuoLianTongApp.getLoginUser().getData().getSipaccount());
        dataBean.setCaller(mCallNumber);
        // Example: answered at 1,000,000 ms and ended at 1,065,500 ms gives 65,500 / 1000 = 65
        // seconds, with the remainder cut off.
        dataBean.setTalkduration((int) ((finishTime - startTime) / 1000));//返回的是毫秒数  需要除以1000 最外1s=1000ms;
        dataBean.setEndtime(DateUtil.getYmdHms(finishTime));
        dataBean.setStartime(DateUtil.getYmdHms(startTime));
        dataBean.setPractitioners(GuoLianTongApp.getPhone());
//        encrypt=md5("Search.subAmout" + 主叫号码)
        dataBean.setEncrypt(MD5.getMessageDigest(("Search.subAmout" + mCallNumber).getBytes()));
        dataBean.setType(2);
        reqSearchSubAmout.setData(dataBean);
        ViseLog.d("json==" + GsonUtil.gson().toJson(reqSearchSubAmout));
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index")
                .setJson(GsonUtil.gson().toJson(reqSearchSubAmout))
                .tag(mTag)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ViseLog.d(data);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ViseLog.d(errCode + " " + errMsg);
                    }
                });
    }


    private void showDialog() {
        // The dialog is built once and then reused. Both buttons dismiss it and finish the
        // activity, and the invite button first opens MakeWollarActivity.
        if (mShareDialog == null) {
            mShareDialog = new Dialog(mContext, R.style.BottomDialog);
            View contentView = ViewUtil.layoutToView(mContext, R.layout.view_first_make_wollar);
            mShareDialog.setContentView(contentView);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // Stretches the dialog content to the full screen width.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
//            点击取消
            contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                mShareDialog.dismiss();
                finish();
                }
            });
//            点击邀请
            contentView.findViewById(R.id.ly_yaoqing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                IntentUtil.gotoActivity(VoIPCallActivity.this,MakeWollarActivity.class);
                mShareDialog.dismiss();
                finish();
                }
            });
        }
        mShareDialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so it is not left attached to a destroyed
        // window.
        if (mShareDialog != null && mShareDialog.isShowing()){
            mShareDialog.dismiss();
        }
    }
}
