/*
 * Turns an AMap drive path into map overlays. The constructor converts the start and end points to
 * map coordinates, and the two setters pick the style. addToMap() then adds one polyline and the
 * markers and keeps references to them, and removeFromMap() takes those off the map again. The
 * setters only take effect on the next addToMap(). zoomToSpan() reads the path itself, so it works
 * whether or not the overlay has been drawn.
 */
package cyrenor.module.M0038_CarNetMap.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.utils.AMapUtil;
import cyrenor.module.M0038_CarNetMap.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a drive path on the map: its line, the start (q) and end (z) markers, the pass points and,
 * if wanted, a marker on each node where the path turns.
 */
public class DrivingRouteOverLay {
    private static final int LINE_COLOR = 0xFF09ACEE;
    /** The colourful line shows the path in the traffic layer's free-flowing green. */
    private static final int COLORFUL_LINE_COLOR = 0xFF4FD27D;
    private Context context;
    private AMap map;
    private DrivePath path;
    private LatLng start;
    private LatLng end;
    private List<LatLonPoint> throughPoints;
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;
    /**
     * Holds every marker addToMap() added, and line holds its polyline, so removeFromMap() can
     * take them all off again. line is null before drawing and after removal.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    private Polyline line;

    public DrivingRouteOverLay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.context = context;
        this.map = map;
        this.path = path;
        this.start = AMapUtil.convertToLatLng(start);
        this.end = AMapUtil.convertToLatLng(end);
        this.throughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        // Both the width and the padding in zoomToSpan are converted from dp to pixels, so they
        // look the same on any screen density.
        PolylineOptions options = new PolylineOptions().color(colorfulLine ? COLORFUL_LINE_COLOR : LINE_COLOR).width(DisplayUtil.dip2px(context, 6));
        List<LatLonPoint> points = path.getPolyline();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = AMapUtil.convertToLatLng(points.get(i));
            options.add(point);
            // Node markers skip the first and last polyline points, which is where the q and z
            // markers go. For example, a path of 5 points gets node markers at indexes 1, 2 and 3,
            // and a path of one or two points gets none.
            if (nodeIconVisible && i > 0 && i < points.size() - 1) {
                markers.add(map.addMarker(new MarkerOptions().position(point)));
            }
        }
        line = map.addPolyline(options);
        markers.add(map.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.q))));
        markers.add(map.addMarker(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.z))));
        // A null list means the path has no pass points.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(map.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(point))));
            }
        }
    }

    /**
     * Each marker is removed before the list is cleared, and line is set to null, so a second call
     * removes nothing more.
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    /** Fits the camera to the whole path. */
    public void zoomToSpan() {
        // Start and end are included besides the polyline points, so the bounds hold them even
        // when the polyline is empty.
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(start).include(end);
        for (LatLonPoint point : path.getPolyline()) {
            builder.include(AMapUtil.convertToLatLng(point));
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DisplayUtil.dip2px(context, 50)));
    }
}
