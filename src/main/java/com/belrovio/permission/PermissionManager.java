package com.belrovio.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 权限申请: a headless fragment asks for the permissions and receives the result, so the
 * activity needs no onRequestPermissionsResult of its own.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private FragmentActivity mActivity;

    public static PermissionManager instance() {
        return INSTANCE;
    }

    public PermissionManager with(FragmentActivity activity) {
        mActivity = activity;
        return this;
    }

    public void request(OnPermissionCallback callback, String... permissions) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mCallback = callback;
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        mActivity = null;
        fragment.requestPermissions(permissions, 1);
    }

    public static class PermissionFragment extends Fragment {
        OnPermissionCallback mCallback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mCallback.onRequestAllow(permissions[i]);
                } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                    mCallback.onRequestRefuse(permissions[i]);
                } else {
                    mCallback.onRequestNoAsk(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
