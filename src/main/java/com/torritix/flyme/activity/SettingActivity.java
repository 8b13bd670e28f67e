/*
 * A settings screen that opens the about, message-notification, language, call-transfer and
 * call-type screens, shows the stored call mode, and handles logout. Logout goes through a bottom
 * dialog. Confirming it calls ECDevice.logout, and the SDK's onLogout callback then clears app
 * state through GuoLianTongApp.clean. The call-mode label is refreshed in onStart, so it shows any
 * change made on CallTypeActivity once the user comes back.
 */
package com.torritix.flyme.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.yuntongxun.ecsdk.ECDevice;

public class SettingActivity extends BaseActivity implements ECDevice.OnLogoutListener {

    @BindView(R.id.fl_about_us)
    FrameLayout mFlAboutUs;

    @BindView(R.id.call_type_text)
    TextView mCallTypeText;

    /**
     * Created on the first logout tap and reused after that, so its content view, size, animation
     * and listeners are set up only once.
     */
    private Dialog mBottomDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.setting));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getPackageManager();
    }

    @Override
    protected void bindEvent() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        setText();
    }

    /**
     * One handler serves all six rows. A tap on this screen's btn_logout only opens the
     * confirmation dialog, and the dialog's own btn_logout is what starts the logout.
     */
    @OnClick({R.id.fl_about_us, R.id.fl_msg_notity, R.id.btn_logout, R.id.fl_more_set, R.id.fl_call_transfer, R.id.fl_call_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_about_us://关于我门
                IntentUtil.gotoActivity(mContext, AboutUsActivity.class);
                break;
            case R.id.btn_logout://退出登入
                showDialog();
                break;
            case R.id.fl_more_set://更多设置
                IntentUtil.gotoActivity(mContext, LanguageActivity.class);
                break;
            case R.id.fl_call_transfer://呼叫转移
                IntentUtil.gotoActivity(mContext, CallTransferActivity.class);
                break;
            case R.id.fl_msg_notity://消息通知提醒
                IntentUtil.gotoActivity(mContext, NotityMsgSettingActivity.class);
                break;
            case R.id.fl_call_type://呼叫模式
                IntentUtil.gotoActivity(mContext, CallTypeActivity.class);
                break;
            default:
                break;

        }

    }

    private void showDialog() {
        if (mBottomDialog == null) {
            mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
            View contentView = ViewUtil.layoutToView(mContext, R.layout.view_logout_popuwindow);
            mBottomDialog.setContentView(contentView);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // The dialog content is stretched to the full screen width, so the sheet spans the
            // bottom edge.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            contentView.findViewById(R.id.btn_logout).setOnClickListener(mOnClickListener);
            contentView.findViewById(R.id.btn_cancel).setOnClickListener(mOnClickListener);
        }
        mBottomDialog.show();

    }

    /**
     * Shared by the dialog's two buttons. Both buttons dismiss the dialog first, and only the
     * logout button goes on to log out.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_logout://退出登入
                    mBottomDialog.dismiss();
                    // Passing this activity as the listener makes the SDK report completion
                    // through onLogout below.
                    ECDevice.logout(SettingActivity.this);
                    break;
                case R.id.btn_cancel://取消
                    mBottomDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onLogout() {
        GuoLianTongApp.clean();
    }

    private void setText() {
        // call_type is read as a long with default 0 and narrowed to int. A value of 0, or any
        // value other than 1 or 2, shows manual selection.
        int type = (int) SpCache.getInstance().get("call_type", 0L);
        switch (type) {
            case 0:
                mCallTypeText.setText(R.string.manual_selection);
                break;
            case 1:
                mCallTypeText.setText(R.string.selection_cloud);
                break;
            case 2:
                mCallTypeText.setText(R.string.selection_normal);
                break;
            default:
                mCallTypeText.setText(R.string.manual_selection);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }
}
