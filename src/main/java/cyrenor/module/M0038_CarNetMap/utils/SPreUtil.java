package cyrenor.module.M0038_CarNetMap.utils;

import android.content.Context;

/**
 * The module's settings, in the shared preferences "globalSetting" (the file SysApp.sp() opens).
 */
public class SPreUtil {
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("globalSetting", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
