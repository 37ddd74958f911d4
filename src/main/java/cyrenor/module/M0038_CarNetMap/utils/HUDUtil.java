package cyrenor.module.M0038_CarNetMap.utils;

import core.DoServiceContainer;

/**
 * A short status message over whatever screen is showing.
 */
public class HUDUtil {
    public static void showStatus(String status) {
        Notification.showToastMsg(DoServiceContainer.getPageViewFactory().getApplicationContext(), status);
    }
}
