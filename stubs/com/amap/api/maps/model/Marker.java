// Stand-in for the AMap SDK's marker (a map renderer, which cannot run here): it keeps its place,
// either a map point or a screen pixel that stays put while the map moves under it.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public class Marker {

    private final AMap map;
    private final List<Marker> markers;
    private final String title;
    private final float rotateAngle;
    private LatLng position;
    private Point pixel;
    private BitmapDescriptor icon;
    private float alpha = 1;
    private Animation animation;

    public Marker(AMap map, List<Marker> markers, MarkerOptions options) {
        this.map = map;
        this.markers = markers;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.rotateAngle = options.rotateAngle;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixel = null;
    }

    public LatLng getPosition() {
        return pixel != null ? map.getProjection().fromScreenLocation(pixel) : position;
    }

    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is drawn, so there is no motion to show; the marker keeps its place. */
    public void startAnimation() {
    }

    public void remove() {
        markers.remove(this);
    }
}
