package cyrenor.module.M0038_CarNetMap.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlobalUtilTest {
    // a route's time: minutes, with hours from an hour on
    @Test
    public void timeTextsShowHoursFromAnHourOn() {
        assertEquals("0分钟", GlobalUtil.getDiscriptByTime(59));
        assertEquals("59分钟", GlobalUtil.getDiscriptByTime(3599));
        assertEquals("1小时0分钟", GlobalUtil.getDiscriptByTime(3600));
        assertEquals("1小时2分钟", GlobalUtil.getDiscriptByTime(3725));
    }

    // a route's length: metres below a kilometre, else kilometres to two decimals
    @Test
    public void distanceTextsTurnToKilometresAtAThousandMetres() {
        assertEquals("999米", GlobalUtil.getDiscriptByDistance(999));
        assertEquals("1.0公里", GlobalUtil.getDiscriptByDistance(1000));
        assertEquals("12.35公里", GlobalUtil.getDiscriptByDistance(12346));
    }
}
