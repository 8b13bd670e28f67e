/*
 * with stores the activity, and request adds a new PermissionFragment to it carrying the callback
 * and permission names; the fragment asks in onCreate and, on the result, reports each permission
 * and removes itself. The shared instance holds the activity only between with and request, which
 * clears it, so with must come before every request.
 */
package com.belrovio.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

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
        fragment.mPermissions = permissions;
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction().add(fragment, null);
        // Cleared so the shared instance keeps no activity alive after the fragment is added.
        mActivity = null;
        try {
            transaction.commitNow();
        } catch (IllegalStateException e) {
            // Asked from a fragment's onStart while the manager starts its fragments: added, and asks, right after.
            transaction.commit();
        }
    }

    public static class PermissionFragment extends Fragment {
        OnPermissionCallback mCallback;
        String[] mPermissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Skipped when the fragment is recreated from saved state, since a new instance has no
            // callback or permissions set.
            if (savedInstanceState == null) {
                // Request code 1 is the only one this fragment uses, so the result handler does
                // not check it.
                requestPermissions(mPermissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Granted goes to onRequestAllow; denied while a rationale may still be shown goes to
            // onRequestRefuse; denied with no rationale, as after a refusal with asking turned
            // off, goes to onRequestNoAsk.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mCallback.onRequestAllow(permissions[i]);
                } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                    mCallback.onRequestRefuse(permissions[i]);
                } else {
                    mCallback.onRequestNoAsk(permissions[i]);
                }
            }
            // Allowing state loss because the result can arrive after the activity has saved its
            // state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
