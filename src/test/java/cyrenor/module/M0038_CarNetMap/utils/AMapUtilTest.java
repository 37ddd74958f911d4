package cyrenor.module.M0038_CarNetMap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;

public class AMapUtilTest {
    // in China a GPS point shows some hundred metres off on the map, and converts back to itself
    @Test
    public void aGpsPointInChinaIsOffsetOnTheMapAndConvertsBack() {
        LatLng gps = new LatLng(29.5575, 106.5772);
        LatLng map = AMapUtil.fromGpsToGd(gps, null);
        double metres = Math.hypot((map.latitude - gps.latitude) * 111000, (map.longitude - gps.longitude) * 111000 * Math.cos(Math.toRadians(gps.latitude)));
        assertTrue(metres > 100 && metres < 1000);
        LatLng back = AMapUtil.fromGdToGps(map, null);
        assertEquals(gps.latitude, back.latitude, 1e-7);
        assertEquals(gps.longitude, back.longitude, 1e-7);
    }

    // outside China the map shows GPS points as they are
    @Test
    public void aPointOutsideChinaIsNotOffset() {
        LatLng paris = new LatLng(48.8566, 2.3522);
        assertEquals(paris.latitude, AMapUtil.fromGpsToGd(paris, null).latitude, 0);
        assertEquals(paris.longitude, AMapUtil.fromGdToGps(paris, null).longitude, 0);
    }
}
