package com.torritix.flyme.utils.runtimepermissions;

import java.util.HashSet;
import java.util.Set;

/**
 * What to do once requested permissions are answered: onGranted when the last one is granted,
 * onDenied for each one refused.
 */
public abstract class PermissionsResultAction {
    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(Iterable<String> permissions) {
        for (String permission : permissions) {
            mPermissions.add(permission);
        }
    }

    synchronized void onResult(String permission, Permissions result) {
        mPermissions.remove(permission);
        if (result == Permissions.GRANTED) {
            if (mPermissions.isEmpty()) {
                onGranted();
            }
        } else {
            onDenied(permission);
        }
    }
}
