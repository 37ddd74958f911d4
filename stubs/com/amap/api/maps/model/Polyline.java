// Stand-in for the AMap SDK's line (a map renderer, which cannot run here).
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {

    private final List<Polyline> polylines;
    private final PolylineOptions options;

    public Polyline(List<Polyline> polylines, PolylineOptions options) {
        this.polylines = polylines;
        this.options = options;
    }

    public void remove() {
        polylines.remove(this);
    }
}
