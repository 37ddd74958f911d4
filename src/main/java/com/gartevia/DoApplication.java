package com.gartevia;

import android.app.Application;

import com.quanolix.ibv.android.catech.IBVUncaughtExceptionHandler;

import core.interfaces.DoIAppDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: when the app is created it registers the modules' app delegates and runs
 * each one's onCreate.
 */
public class DoApplication extends Application {
    /** The delegates, in the order added. */
    private static final List<DoIAppDelegate> appDelegates = new ArrayList<DoIAppDelegate>();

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
