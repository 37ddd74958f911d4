package com.quanolix.ibv.android.utils;

/**
 * Guards against a second tap on the same view before the previous one has been handled.
 */
public class ButtonUtils {

    /** The usual guard, in milliseconds. */
    public static final long DIFFMID = 1500L;

    private static long lastClickTime;
    private static int lastViewId = -1;

    /**
     * True when the view was tapped before, less than diffMs ago.
     */
    public static synchronized boolean isFastDoubleClick(int viewId, long diffMs) {
        long time = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && time - lastClickTime < diffMs;
        lastViewId = viewId;
        lastClickTime = time;
        return fast;
    }
}
