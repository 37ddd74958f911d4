// Stand-in for the AMap SDK's navigation listener (a navigation engine, which cannot run here).
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviPath;

public interface AMapNaviListener {
    void onCalculateRouteSuccess(AMapNaviPath path);
}
