// Stand-in for the AMap SDK's camera update (a map renderer, which cannot run here): a camera
// position, or bounds that the camera fits into the view less a padding.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int left, right, top, bottom;

    CameraUpdate(CameraPosition position) {
        this(position, null, 0, 0, 0, 0);
    }

    CameraUpdate(LatLngBounds bounds, int left, int right, int top, int bottom) {
        this(null, bounds, left, right, top, bottom);
    }

    private CameraUpdate(CameraPosition position, LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.position = position;
        this.bounds = bounds;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /** The camera this update leads to, on a view of the given size. */
    CameraPosition positionFor(int width, int height) {
        if (position != null) {
            return position;
        }
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        double across = Math.max(1, width - left - right);
        double down = Math.max(1, height - top - bottom);
        double zoom = Math.log(Math.min(across / ((east - west) * 256), down / ((south - north) * 256))) / Math.log(2);
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // the bounds' middle goes to the middle of the padded part of the view
        double scale = Projection.scale(zoom);
        double x = (west + east) / 2 + (right - left) / 2.0 / scale;
        double y = (north + south) / 2 + (bottom - top) / 2.0 / scale;
        return new CameraPosition(new LatLng(Projection.latitude(y), Projection.longitude(x)), (float) zoom, 0, 0);
    }
}
