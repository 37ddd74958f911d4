// Stand-in for the AMap SDK's navigator (a navigation engine on the device's GPS, which cannot run
// here): it works out the drive route from the start to the end by the strategy asked for and hands
// it to its listener on the main thread; started, it keeps guiding along that route until stopped.
// No GPS positions are followed and no guidance is spoken.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

public class AMapNavi {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapNaviListener listener;
    private AMapNaviPath path;
    private boolean navigating;

    public AMapNavi(Context context) {
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRoute(NaviLatLng from, NaviLatLng to, String strategy) {
        final AMapNaviPath route = new AMapNaviPath(from, to, strategy);
        handler.post(new Runnable() {
            @Override
            public void run() {
                path = route;
                if (listener != null) {
                    listener.onCalculateRouteSuccess(route);
                }
            }
        });
    }

    /** Starts guiding along the route worked out last; false when there is none yet. */
    public boolean startNavi() {
        navigating = path != null;
        return navigating;
    }

    public void stopNavi() {
        navigating = false;
    }

    public void destroy() {
        stopNavi();
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
