/*
 * A splash screen that decides where the app starts. On the first launch it opens the guide and
 * records that the guide has run. On later launches it checks the RECORD_AUDIO permission and
 * calls entry either after the permission request or after a two-second pause. entry starts the
 * login screen, or, for a user who has logged in before, signs in through CopHelper, whose success
 * or fail callback then opens the main screen.
 */
package com.torritix.flyme.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.belrovio.permission.OnPermissionCallback;
import com.belrovio.permission.PermissionManager;
import com.belrovio.utils.view.ActivityUtil;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.Permission;
import com.torritix.flyme.utils.CopHelper;

public class SplashActivity extends BaseActivity implements CopHelper.OnLoginListener {

    /**
     * Message 1 is the delayed start posted by checkPermission, and any other message is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                entry();
            }

        }
    };

    /**
     * Every outcome, refusal included, goes on to entry, so the app starts whether or not the
     * permission is granted.
     */
    private OnPermissionCallback mOnPermissionCallback = new OnPermissionCallback() {
        @Override
        public void onRequestAllow(String permissionName) {
            entry();
        }

        @Override
        public void onRequestRefuse(String permissionName) {
            entry();
        }

        @Override
        public void onRequestNoAsk(String permissionName) {
            entry();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setToolbarVisibility(View.GONE);

    }

    @Override
    protected void bindEvent() {
        CopHelper.getInstance().setOnLoginListener(this);
    }


    @Override
    protected void initData() {
        boolean isFirst = SpCache.getInstance().get("isFirst", true);
        if (isFirst) {
            ActivityUtil.startActivity(this, GuideActivity.class);
            // The flag is cleared before finish, so the guide appears only on the first launch.
            SpCache.getInstance().put("isFirst", false);
            finish();
        } else {
            checkPermission();
        }


    }

    private void entry() {
        if (SpCache.getInstance().get("is_login", false)) {
            //登陆过  自动登陆
            CopHelper.getInstance().init(this);
        } else {
            //未登陆过  跳转到登陆界面
            ActivityUtil.startActivity(this, LoginActivity.class, true);
        }

    }

    @Override
    public void success() {
        ActivityUtil.startActivity(this, MainActivity.class, true);
    }

    @Override
    public void fail() {
        // A failed sign-in still opens the main screen, with an error toast shown first.
        ToastUtil.show(R.string.cvsdk_login_error);
        ActivityUtil.startActivity(this, MainActivity.class, true);
    }

    private void checkPermission() {
        // Only RECORD_AUDIO is checked here, but when it is missing the request asks for
        // Permission.INIT_PERMISSION.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionManager.instance().with(this).request(mOnPermissionCallback, Permission.INIT_PERMISSION);
        } else {
            mHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }
}
