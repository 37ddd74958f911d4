package com.quanolix.ibv.android.utils;

import android.os.Build;

public class CPUUtils {

    /**
     * "x86" on an x86 device, otherwise "armeabi".
     */
    public static String getCpuType() {
        return Build.CPU_ABI.startsWith("x86") ? "x86" : "armeabi";
    }
}
