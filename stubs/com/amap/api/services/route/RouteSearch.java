// Stand-in for the AMap SDK's route search (its maker's web services, which cannot be reached
// here): a drive path runs in straight legs from the start through the pass points to the end;
// the multi-route mode adds two paths whose legs bend out to either side. Distance is measured
// along the great circle, duration from the distance at a fixed speed. The result comes on the
// main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

    /** The drive mode that asks for several paths. */
    private static final int MULTI_ROUTE_MODE = 5;
    /** The search succeeded. */
    private static final int SUCCESS = 1000;
    /** Fixed driving speed, 36 km/h. */
    private static final float METRES_PER_SECOND = 10;
    private static final String[] STRATEGIES = {"推荐路线", "备选路线一", "备选路线二"};
    /** How far each leg of a path bends out, as a part of the leg's length (to its left, or right). */
    private static final double[] BENDS = {0, 0.15, -0.15};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> stops = new ArrayList<LatLonPoint>();
        stops.add(query.fromAndTo.from);
        if (query.passedByPoints != null) {
            stops.addAll(query.passedByPoints);
        }
        stops.add(query.fromAndTo.to);
        List<DrivePath> paths = new ArrayList<DrivePath>();
        int count = query.mode == MULTI_ROUTE_MODE ? STRATEGIES.length : 1;
        for (int i = 0; i < count; i++) {
            paths.add(new DrivePath(STRATEGIES[i], bend(stops, BENDS[i]), METRES_PER_SECOND));
        }
        final DriveRouteResult result = new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to, paths);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, SUCCESS);
                }
            }
        });
    }

    /** The stops with a point put in the middle of each leg, moved off the leg by part of its length. */
    private static List<LatLonPoint> bend(List<LatLonPoint> stops, double part) {
        if (part == 0) {
            return stops;
        }
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        for (int i = 0; i < stops.size() - 1; i++) {
            LatLonPoint a = stops.get(i);
            LatLonPoint b = stops.get(i + 1);
            double midLat = (a.getLatitude() + b.getLatitude()) / 2;
            double cos = Math.cos(Math.toRadians(midLat));
            // on a local flat map (east = longitude times cos, north = latitude) the leg runs
            // (east, north); the side step runs (-north, east)
            double east = (b.getLongitude() - a.getLongitude()) * cos;
            double north = b.getLatitude() - a.getLatitude();
            points.add(a);
            points.add(new LatLonPoint(midLat + part * east, (a.getLongitude() + b.getLongitude()) / 2 - part * north / cos));
        }
        points.add(stops.get(stops.size() - 1));
        return points;
    }

    public static class FromAndTo {

        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {

        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, List<List<LatLonPoint>> avoidAreas, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }
}
