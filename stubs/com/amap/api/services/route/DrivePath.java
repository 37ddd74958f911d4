// Stand-in for the AMap SDK's drive path (its maker's web services, which cannot be reached here):
// the path's points, with its length along them and the time it takes at the given speed.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.List;

public class DrivePath {

    private final String strategy;
    private final List<LatLonPoint> points;
    private final float distance;
    private final long duration;

    DrivePath(String strategy, List<LatLonPoint> points, float metresPerSecond) {
        this.strategy = strategy;
        this.points = points;
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            metres += PlaceList.distance(points.get(i - 1), points.get(i));
        }
        distance = (float) metres;
        duration = Math.round(metres / metresPerSecond);
    }

    public String getStrategy() {
        return strategy;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    /** The path's points, from the start to the end. */
    public List<LatLonPoint> getPolyline() {
        return points;
    }
}
