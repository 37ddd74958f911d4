/*
 * Takes one location result from the AMap SDK. On success it saves the coordinate in the SysApp
 * singleton and in the "location" shared preferences, then calls the subclass hook. On failure it
 * shows a toast and calls the optional error hook. Both outcomes then stop LocManager, so one
 * location request gives one callback.
 */
package cyrenor.module.M0038_CarNetMap.view;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

import cyrenor.module.M0038_CarNetMap.activity.SysApp;
import cyrenor.module.M0038_CarNetMap.utils.LocManager;
import cyrenor.module.M0038_CarNetMap.utils.ToastUtil;

public abstract class GaoDeOnceLocationListener implements AMapLocationListener {
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored completely, including the stop call below, so locating keeps
        // running until a non-null result arrives.
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                SysApp.getInstance().setCurLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                // Latitude and longitude are narrowed from double to float before storing, and
                // accuracy is saved as "rad". apply() writes to disk asynchronously.
                SysApp.getInstance().getSharedPreferences("location", Context.MODE_PRIVATE).edit().putFloat("lat", (float) aMapLocation.getLatitude())
                        .putFloat("lng", (float) aMapLocation.getLongitude()).putFloat("rad", aMapLocation.getAccuracy()).apply();
                onOnceReceiveLocation(aMapLocation);
            } else {
                // 定位失败，提示用户设置定位权限
                ToastUtil.show(SysApp.getInstance().getApplicationContext(), "定位失败！请设置定位权限");
                // Subclasses get the failed AMapLocation here. By default this does nothing beyond
                // the toast above.
                onOnceReceiveLocationError(aMapLocation);
            }
            // 单次定位结束，停止定位
            LocManager.getInstance().stop();
        }
    }

    /**
     * 定位成功的回调
     *
     * @param aMapLocation
     */
    public abstract void onOnceReceiveLocation(AMapLocation aMapLocation);

    /**
     * 定位失败
     *
     * @param aMapLocation
     */
    public void onOnceReceiveLocationError(AMapLocation aMapLocation) {
    }
}
