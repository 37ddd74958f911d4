package com.gartevia;

import android.app.Application;

import com.quanolix.ibv.android.catech.IBVUncaughtExceptionHandler;

import core.interfaces.DoIAppDelegate;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's Application: when the app is created it registers the modules' app delegates and runs
 * each one's onCreate.
 */
public class DoApplication extends Application {
    /**
     * Delegates are single instances, kept in the order added. A delegate added twice (DoServiceDebug
     * adds do_ImageBrowser twice) is kept once, so its onCreate runs once per app start.
     */
    private static final Set<DoIAppDelegate> appDelegates = new LinkedHashSet<DoIAppDelegate>();

    public static void addAppDelegate(DoIAppDelegate _appDelegate) {
        appDelegates.add(_appDelegate);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IBVUncaughtExceptionHandler.getInstance().init(this);
        DoServiceDebug.initAppDelegate();
        for (DoIAppDelegate appDelegate : appDelegates) {
            appDelegate.onCreate(this);
        }
    }
}
