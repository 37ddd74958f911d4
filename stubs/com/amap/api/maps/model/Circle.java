// Stand-in for the AMap SDK's circle (a map renderer, which cannot run here).
package com.amap.api.maps.model;

import java.util.List;

public class Circle {

    private final List<Circle> circles;
    private final CircleOptions options;

    public Circle(List<Circle> circles, CircleOptions options) {
        this.circles = circles;
        this.options = options;
    }

    public void remove() {
        circles.remove(this);
    }
}
