package cyrenor.module.M0038_CarNetMap.utils;

/**
 * Texts for a route's time and distance.
 */
public class GlobalUtil {
    /**
     * Seconds as hours and minutes; the hours are left out below an hour. 3725 gives "1小时2分钟",
     * 59 gives "0分钟".
     */
    public static String getDiscriptByTime(long seconds) {
        String text = "";
        if (seconds / 3600 != 0) {
            text = seconds / 3600 + "小时";
        }
        return text + (seconds / 60) % 60 + "分钟";
    }

    /**
     * Metres below 1000 as metres, else as kilometres to two decimals. 850 gives "850米", 12346
     * gives "12.35公里".
     */
    public static String getDiscriptByDistance(int metres) {
        if (metres < 1000) {
            return metres + "米";
        }
        return (float) Math.round(metres / 10f) / 100 + "公里";
    }
}
