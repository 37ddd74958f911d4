// Stand-in for the AMap SDK's navigation point (a navigation engine, which cannot run here).
package com.amap.api.navi.model;

public class NaviLatLng {

    final double latitude;
    final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
