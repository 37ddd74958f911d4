// Stand-in for the AMap SDK's line (a map renderer, which cannot run here).
package com.amap.api.maps.model;

public class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
