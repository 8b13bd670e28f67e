/*
 * Checks that PermissionManager, asked through an activity for three permissions at once, turns
 * one combined grant result into one callback per permission, in request order. The test takes the
 * request Robolectric recorded, answers it by hand, runs the main looper, then compares the
 * callback log and checks that no fragment is left on the activity.
 */
package com.belrovio.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void reportsAllowRefuseOrNoAskForEachPermission() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each callback appends one tagged line, so the list records both which callback fired and
        // in what order.
        final List<String> results = new ArrayList<>();
        OnPermissionCallback callback = new OnPermissionCallback() {
            @Override
            public void onRequestAllow(String permissionName) {
                results.add("allow " + permissionName);
            }

            @Override
            public void onRequestRefuse(String permissionName) {
                results.add("refuse " + permissionName);
            }

            @Override
            public void onRequestNoAsk(String permissionName) {
                results.add("noAsk " + permissionName);
            }
        };
        // Only CALL_PHONE reports that a rationale should be shown; the test expects that denied
        // permission as refuse, and the other denied one, without a rationale, as noAsk.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);

        PermissionManager.instance().with(activity).request(callback,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Results go in the same order as the requested names: granted, denied, denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The callbacks are only expected after the main looper has run; asserting before this
        // would see an empty list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("allow " + Manifest.permission.RECORD_AUDIO,
                "refuse " + Manifest.permission.CALL_PHONE,
                "noAsk " + Manifest.permission.READ_CONTACTS), results);
        // Any fragment the manager added to the activity for the request must be removed once the
        // result is handled.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
