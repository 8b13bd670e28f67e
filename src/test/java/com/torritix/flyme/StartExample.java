/*
 * Launches the app twice from the launcher and follows each screen it opens. For each screen,
 * start() builds the activity from the current intent, idle() runs three seconds of main looper
 * time and grants any permission request, show() lays out, prints and draws the window, and the
 * last started intent that has a component becomes the next screen. A launch ends when a screen
 * starts no such intent.
 */
package com.torritix.flyme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritix.flyme.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app, with Robolectric as its host (an example, not a test): the backend replacement
 * runs, the app is launched twice from the launcher, every screen that it opens is followed and printed
 * with its visible texts, and a screenshot of each goes to target/. The host allows what the app asks.
 * Run: mvn test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartExample {
    /**
     * Shared by both launches; started once for the class.
     */
    private static Backend sBackend;

    /** Before the app starts, so that it reads the server setting. */
    @BeforeClass
    public static void startBackend() throws Exception {
        // Port from the backend.port system property, else 18960.
        sBackend = Backend.start(Integer.getInteger("backend.port", 18960));
    }

    @AfterClass
    public static void stopBackend() {
        sBackend.stop();
    }

    @Test
    public void start() throws Exception {
        // Both launches run in the same application within one test, so the second sees whatever
        // the first stored.
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("== Launch " + launch);
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            while (intent != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                idle(activity);
                show(activity);
                // Reset so the loop stops unless this screen started another app screen.
                intent = null;
                for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    // Intents without a component are skipped; if several have one, the last one
                    // is followed.
                    if (started.getComponent() != null) {
                        intent = started;
                    }
                }
            }
        }
    }

    /** Lets the main looper run, over the app's own pauses, and answers permission requests: allowed. */
    private static void idle(Activity activity) {
        // idleFor advances the clock, so posts delayed by up to three seconds also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("   asks for " + Arrays.toString(request.requestedPermissions) + ": allowed");
            // Granting on the application first makes later permission checks pass; the activity
            // then gets every result as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            // The activity's reaction to the grant gets the same three seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand to 480 by 800 before its texts are read
        // and it is drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        String name = activity.getClass().getSimpleName();
        // The finishing mark shows screens that closed themselves during start-up.
        System.out.println("-> " + name + (activity.isFinishing() ? " (finishes)" : "") + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // One PNG per activity class name in target/; a later screen of the same class overwrites
        // the earlier file.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown adds nothing, and neither do its children.
        if (!view.isShown()) {
            return;
        }
        // Only TextViews with text and some part on screen count, and buttons count here as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first, so texts come in view-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
