package com.quanolix.ibv.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quanolix.ibv.android.application.ActivityCollections;

/**
 * Short messages to the user, from any thread; they are shown on the main thread.
 */
public class ToastUtils {

    /**
     * Shown on the current page.
     */
    public static void show(String msg) {
        show(ActivityCollections.getInstance().currentActivity(), msg);
    }

    public static void show(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
