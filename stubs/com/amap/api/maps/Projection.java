// Stand-in for the AMap SDK's projection (a map renderer, which cannot run here): Web Mercator with
// 256-pixel tiles, the camera target at the middle of the view.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = scale(camera.zoom);
        double x = (worldX(latLng.longitude) - worldX(camera.target.longitude)) * scale + width / 2.0;
        double y = (worldY(latLng.latitude) - worldY(camera.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    LatLng at(double x, double y) {
        double scale = scale(camera.zoom);
        double wx = worldX(camera.target.longitude) + (x - width / 2.0) / scale;
        double wy = worldY(camera.target.latitude) + (y - height / 2.0) / scale;
        return new LatLng(latitude(wy), longitude(wx));
    }

    /** Pixels across the whole world at a zoom level. */
    static double scale(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Position on the world square, 0 to 1 from west to east. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Position on the world square, 0 to 1 from north to south. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360 - 180;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
