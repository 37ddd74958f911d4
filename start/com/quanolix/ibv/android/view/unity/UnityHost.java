package com.quanolix.ibv.android.view.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alnevex.cos1.ScreenTexts;
import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.catech.avtivity.PMActivity;
import com.quanolix.ibv.android.service.LoadingService;
import com.quanolix.ibv.android.service.PMService;
import com.quanolix.ibv.management.service.impl.manual.ManualManageService;
import com.quanolix.ibv.management.util.ZipHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Unity host's part for the manual reader, in the place of the 3D view that no registry
 * serves: the 3D view stands in the manual home (PMActivity), and a tap on the car calls one of
 * UnityCall's entry points. Here the manual server's AX5 package is installed as the app installs
 * a package file (base data first, then ManualManageService.importManual, then the manual made
 * current), the home is opened, and each entry point is called as the host would; the screen it
 * opens is started as Android would and printed, then closed, back to the home.
 * Run it with the command in the README; it is no test and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get(); // the first start's page
        ActivityCollections.getInstance().addActivity(first);
        new LoadingService(first).initIBVData();
        File pack = new File(first.getCacheDir(), "AX5_2.zip");
        ZipHelper.zipFiles(new File("stubs/manual-server/models/AX5/package").getAbsolutePath(), pack.getPath());
        new PMService(new ManualManageService().importManual(pack));
        Activity home = Robolectric.buildActivity(PMActivity.class).setup().get();
        print("home", home);

        System.out.println("[unity] GetU3dPath(\"PMC-AX5-01\") = " + UnityCall.GetU3dPath("PMC-AX5-01"));
        UnityCall.EnterDM("1");
        opened("EnterDM(\"1\")");
        UnityCall.EnterDM1("PMC-AX5-04");
        opened("EnterDM1(\"PMC-AX5-04\")");
        UnityCall.toReadPage("DMC-AX5-02-001.HTM");
        opened("toReadPage(\"DMC-AX5-02-001.HTM\")");
        UnityCall.EnterSearch("");
        opened("EnterSearch(\"\")");
        UnityCall.EnterDM1("favor");
        opened("EnterDM1(\"favor\")");
        UnityCall.EnterReturn("");
        opened("EnterReturn(\"\")");
    }

    /** Starts the screen the call asked for, prints it and closes it again. */
    private static void opened(String call) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            System.out.println("[unity] " + call + ": no screen");
            return;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(call, screen);
        screen.finish();
    }

    private static void print(String call, Activity screen) {
        System.out.println("[unity] " + call + " -> " + screen.getClass().getSimpleName() + ":" + ScreenTexts.of(screen.getWindow().getDecorView()));
    }
}
