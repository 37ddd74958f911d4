package cyrenor.module.M0038_CarNetMap.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import cyrenor.module.M0038_CarNetMap.view.InputPinDialog;

import java.util.List;

public class DisplayUtil {
    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return InputPinDialog.dip2px(context, dpValue);
    }

    /**
     * Whether the activity on top of the running task is the named class.
     */
    public static boolean isForeground(Activity activity, String className) {
        if (activity == null || className == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }
}
