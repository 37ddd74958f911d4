// Stand-in for the AMap SDK's location listener (a location device, which cannot run here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
