package com.quanolix.ibv.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * {width, height} of a topic picture in the chapter browser: half the screen wide, a third of
     * it high.
     */
    public static int[] getDMPicsWH(Context context) {
        int[] wh = getScreenWH(context);
        return new int[]{wh[0] / 2, wh[1] / 3};
    }

    /**
     * Scale that brings a topic picture of the given height to the height of getDMPicsWH.
     */
    public static float getDMPicScale(Context context, int imageHeight) {
        return (float) getDMPicsWH(context)[1] / imageHeight;
    }
}
