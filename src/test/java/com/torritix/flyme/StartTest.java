package com.torritix.flyme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torritix.flyme.activity.GuideActivity;
import com.torritix.flyme.activity.LoginActivity;
import com.torritix.flyme.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the screen of the intent, as the launcher or the app asks, and lets the main looper run. */
    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The one screen of the app that the activity started (the permission dialog is the host's); it is finished. */
    private static Intent next(Activity activity, Class<? extends Activity> expected) {
        Intent next = null;
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                assertNull(next);
                next = intent;
            }
        }
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void firstLaunchShowsGuideThenGoingOnShowsLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity guide = start(GuideActivity.class, next(start(SplashActivity.class, launcher), GuideActivity.class));

        // The user goes to the last page and taps its button (each page has one; the last one's works).
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View go = pager.getChildAt(i).findViewById(R.id.bt_guide_go);
            if (go.hasOnClickListeners()) {
                go.performClick();
            }
        }
        Activity splash = start(SplashActivity.class, next(guide, SplashActivity.class));

        // The host answers the permission request: allowed.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        start(LoginActivity.class, next(splash, LoginActivity.class));
    }
}
