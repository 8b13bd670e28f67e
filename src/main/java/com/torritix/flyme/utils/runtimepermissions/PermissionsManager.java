/*
 * Collects the permissions the app's package lists as requested but not yet granted, then either
 * reports success at once or hands them to the belrovio PermissionManager and forwards each answer
 * to the given PermissionsResultAction. The shared instance holds no state of its own; the action
 * keeps the set of pending permissions, so registerPermissions has to run before the request for
 * later answers to be matched against it.
 */
package com.torritix.flyme.utils.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.belrovio.permission.OnPermissionCallback;
import com.belrovio.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions of the manifest that are not granted yet, through the belrovio
 * PermissionManager (its answers reach the action, with no code in the activity).
 */
public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The activity is cast to FragmentActivity for the request, so any other Activity type throws
     * ClassCastException once something is missing.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, final PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest requests
            // none, hence the check below.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the list stays empty and the action is told everything is
            // granted.
            e.printStackTrace();
        }
        // With nothing missing, no request is made and onGranted runs right away on the calling
        // thread.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // With two missing, the first GRANTED answer removes one name, and the second removes the
        // last and triggers onGranted.
        action.registerPermissions(missing);
        PermissionManager.instance().with((FragmentActivity) activity).request(new OnPermissionCallback() {
            @Override
            public void onRequestAllow(String permissionName) {
                action.onResult(permissionName, Permissions.GRANTED);
            }

            @Override
            public void onRequestRefuse(String permissionName) {
                action.onResult(permissionName, Permissions.DENIED);
            }

            // Refusing with never ask again is reported the same as a plain refusal.
            @Override
            public void onRequestNoAsk(String permissionName) {
                action.onResult(permissionName, Permissions.DENIED);
            }
        }, missing.toArray(new String[0]));
    }
}
