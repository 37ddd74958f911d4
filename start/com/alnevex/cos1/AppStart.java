package com.alnevex.cos1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alnevex.cos1.server.CarNetServer;
import com.alnevex.cos1.server.ManualServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Starts the stand-in servers of stubs/ (manual and car-net), then the app as Android would, with
 * Robolectric as the Android host: the manifest's Application is created first, then the
 * launcher activity; every activity it starts is started in turn, runtime permissions asked for
 * are granted as a user grants them at the system prompt, and the main looper runs until the
 * screens settle. It prints the screen reached (activity, dialogs and their visible texts) and
 * writes a screenshot to target/screen.png.
 * Run it with the start command of the README; it is no test and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final long SETTLE_MS = 3000;
    private static final long LIMIT_MS = Long.getLong("start.seconds", 60) * 1000;

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    @Test
    public void start() throws Exception {
        ManualServer.start();
        CarNetServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch);

        long end = System.currentTimeMillis() + LIMIT_MS;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < SETTLE_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            if (grantAskedPermissions() | launchStarted()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        report();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        started.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Starts each activity that a screen asked for. */
    private boolean launchStarted() throws ClassNotFoundException {
        boolean any = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("[start] outside the app: " + next);
                continue;
            }
            top().pause().stop();
            launch(next);
            any = true;
        }
        return any;
    }

    /** Grants what a screen asked for at the permission prompt, and hands the answer back. */
    private boolean grantAskedPermissions() throws Exception {
        for (ActivityController<? extends Activity> c : started) {
            Activity a = c.get();
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            if (asked == null || a.isDestroyed() || !answered.add(asked)) {
                continue;
            }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            return true;
        }
        return false;
    }

    private ActivityController<? extends Activity> top() {
        for (int i = started.size() - 1; i > 0; i--) {
            if (!started.get(i).get().isFinishing()) {
                return started.get(i);
            }
        }
        return started.get(0);
    }

    private void report() throws Exception {
        Activity a = top().get();
        System.out.println("[start] screen: " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        System.out.println("  " + ScreenTexts.of(root));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                System.out.println("[start] dialog:");
                System.out.println("  " + ScreenTexts.of(d.getWindow().getDecorView()));
            }
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }
}
