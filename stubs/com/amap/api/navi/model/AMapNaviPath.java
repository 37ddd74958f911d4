// Stand-in for the AMap SDK's navigation route (a navigation engine, which cannot run here): one
// straight leg from the start to the end, its great-circle length and the time it takes at 36 km/h.
package com.amap.api.navi.model;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

public class AMapNaviPath {

    /** Fixed driving speed, 36 km/h, as the route search's. */
    private static final double METRES_PER_SECOND = 10;

    private final String strategy;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(NaviLatLng from, NaviLatLng to, String strategy) {
        this.strategy = strategy;
        double metres = PlaceList.distance(new LatLonPoint(from.latitude, from.longitude), new LatLonPoint(to.latitude, to.longitude));
        allLength = (int) Math.round(metres);
        allTime = (int) Math.round(metres / METRES_PER_SECOND);
    }

    /** Length in metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Time in seconds. */
    public int getAllTime() {
        return allTime;
    }
}
