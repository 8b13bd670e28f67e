/*
 * Call screen for a direct call. It shows the callee's name, or else the country code and number,
 * along with the country name. It routes the hang-up, answer, speaker and mute buttons to one of
 * two call libraries, chosen by GuoLianTongApp.isCvSdk. It listens on the event bus: VoipConfirm
 * reveals and starts the call timer, and VoipEnd stops it and closes the screen. The back key is
 * swallowed, so the screen closes only through hang-up or the end event.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.event.IEvent;
import com.belrovio.event.Subscribe;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.event.VoipConfirm;
import com.torritix.flyme.entity.event.VoipEnd;
import com.torritix.flyme.utils.CopHelper;
import com.torritix.flyme.utils.StringUtil;
import com.yuntongxun.ecsdk.ECDevice;

public class DirectCallActivity extends BaseActivity {
    /**
     * Intent extra keys that initData reads the call id, number and country code from.
     */
    public static final String PHONE = "complete_phone";
    public static final String CALL_ID = "call_id";
    public static final String COUNTRYCODE = "countrycode";

    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_details)
    TextView TvDetails;
    @BindView(R.id.ll_freehand)
    LinearLayout mLlFreehand;
    @BindView(R.id.fl_close)
    FrameLayout mFlClose;
    @BindView(R.id.fl_open)
    FrameLayout mFlOpen;
    @BindView(R.id.ll_mute)
    LinearLayout mLlMute;


    @BindView(R.id.timer)
    Chronometer timer;

    /**
     * Used only by the ECDevice branch, to release or accept this particular call.
     */
    private String mCallId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voip_call;
    }

    @Override
    protected boolean isRegisterEvent() {
        // Returning true registers the screen for bus events, so event() receives VoipEnd and
        // VoipConfirm.
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getToolbar().setBackgroundColor(getResources().getColor(R.color.call_bg));
        mTvType.setText(getString(R.string.call_direct));
        mLlFreehand.setVisibility(View.VISIBLE);
        // The answer button is hidden on this screen; hang-up, speaker and mute stay available.
        mFlOpen.setVisibility(View.GONE);
        mLlMute.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        mCallId = getIntent().getStringExtra(CALL_ID);
        final String phone = getIntent().getStringExtra(PHONE);
        final String countrycode = getIntent().getStringExtra(COUNTRYCODE);
        String name = StringUtil.getDirPhoneNumberName(this, countrycode, phone);
        String countryName = StringUtil.getCountryName(this, countrycode);
        // With no name found, the text is the country code, two tabs, then the number.
        mTvName.setText(TextUtils.isEmpty(name) ? (countrycode + "\t\t" + phone) : name);
        TvDetails.setText(TextUtils.isEmpty(countryName) ? "" : countryName);
    }

    @OnClick({R.id.fl_close, R.id.fl_open, R.id.ll_freehand, R.id.ll_mute})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_close:
                if (GuoLianTongApp.isCvSdk) {
                    // Hangs up through whichever library is active, then closes the screen without
                    // waiting for VoipEnd.
                    CopHelper.getInstance().hangUp();
                } else {
                    ECDevice.getECVoIPCallManager().releaseCall(mCallId);
                }
                finish();
                break;
            case R.id.fl_open:
                if (GuoLianTongApp.isCvSdk) {
                    CopHelper.getInstance().answer();
                    CopHelper.getInstance().closeSpeaker();
                } else {
                    ECDevice.getECVoIPCallManager().acceptCall(mCallId);
                }
                break;
            case R.id.ll_freehand:
                if (GuoLianTongApp.isCvSdk) {
                    CopHelper.getInstance().setSpeakerphoneOn();
                    // The selected state is read back from the library after the toggle, so the
                    // button mirrors the real speaker state.
                    mLlFreehand.setSelected(CopHelper.getInstance().getSpeakerphoneOnStatu());
                } else {
                    // Toggles by negating the current loudspeaker status, then reads it back for
                    // the button.
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(!ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus());
                    mLlFreehand.setSelected(ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus());
                }
                break;
            case R.id.ll_mute:
                // Mute is handled only by the ECDevice branch; with isCvSdk set, tapping it does
                // nothing.
                if (!GuoLianTongApp.isCvSdk) {
                    ECDevice.getECVoIPSetupManager().setMute(!ECDevice.getECVoIPSetupManager().getMuteStatus());
                    mLlMute.setSelected(ECDevice.getECVoIPSetupManager().getMuteStatus());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Subscribe
    public void event(IEvent event) {
        // The timer is stopped before finish so it does not keep ticking.
        if (event instanceof VoipEnd) {
            stopTime();
            finish();
        } else if (event instanceof VoipConfirm) {
            timer.setVisibility(View.VISIBLE);
            startTime();
        }
    }

    /** Past an hour the chronometer's own text holds the hours: 01:00:00, not 00:1:00:00 (both call screens). */
    static final Chronometer.OnChronometerTickListener PAST_AN_HOUR = new Chronometer.OnChronometerTickListener() {
        // Shared by both call screens. It works out the elapsed seconds from the chronometer's
        // base. For example, 3725 seconds becomes "01:02:05". Below 3600 seconds it leaves the
        // chronometer's own formatted text alone.
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
            if (seconds >= 3600) {
                chronometer.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            }
        }
    };

    public void startTime() {
        // The base is set to now, so the value computed on the next line is 0 and the format
        // becomes "00:%s". For example, 65 seconds then reads "00:01:05".
        timer.setBase(SystemClock.elapsedRealtime());
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(hour) + ":%s");
        timer.setOnChronometerTickListener(PAST_AN_HOUR);
        timer.start();
    }

    public void stopTime() {
        // Halts updates; the last shown time stays visible.
        timer.stop();
    }

}
