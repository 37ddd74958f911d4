/*
 * Wraps AMap's location client and geocoder so that answers arrive as JSON through a ReturnAddr.
 * getLocation() starts a one-shot high-accuracy fix; its listener destroys the client, then either
 * passes the coordinates to getFanbianma() or reports the location error code. getFanbianma()
 * sends an asynchronous reverse-geocode request and answers from its listener. Both methods return
 * before the answer, which comes later from a callback.
 */
package cyrenor.module.M0038_Location.app;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import core.DoServiceContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Locates the device once and reverse-geocodes a point (fanbianma). Each answer goes to ReturnAddr
 * as JSON: {lat, lng, province, city, address} on success, {errorCode} when there is no location or
 * address.
 */
public class LocationTool {
    /** The geocoder's success code. */
    private static final int SUCCESS = 1000;

    public interface ReturnAddr {
        void returnAddr(JSONObject result);
    }

    /**
     * One location fix; a fix found is answered with its address.
     */
    public void getLocation(Context context, final ReturnAddr returnAddr) {
        // A new client is made on each call, and it is final so the listener can destroy it.
        final AMapLocationClient client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The client is destroyed before the result is used, since a once-only fix needs
                // it no further. An error code of 0 means the fix succeeded.
                client.onDestroy();
                if (location.getErrorCode() == 0) {
                    getFanbianma(location.getLatitude(), location.getLongitude(), returnAddr);
                } else {
                    returnAddr.returnAddr(error(location.getErrorCode()));
                }
            }
        });
        client.startLocation();
    }

    /**
     * The address of a point.
     */
    public void getFanbianma(final double lat, final double lng, final ReturnAddr returnAddr) {
        // Takes the application context from DoServiceContainer, so callers need no Context of
        // their own.
        Context context = DoServiceContainer.getPageViewFactory().getApplicationContext();
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // A null result or address is answered as a failure even when the code is 1000. In
                // that case the answer is {errorCode: 1000}.
                if (code != SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    returnAddr.returnAddr(error(code));
                    return;
                }
                RegeocodeAddress address = result.getRegeocodeAddress();
                JSONObject json = new JSONObject();
                try {
                    json.put("lat", lat);
                    json.put("lng", lng);
                    json.put("province", address.getProvince());
                    json.put("city", address.getCity());
                    json.put("address", address.getFormatAddress());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                returnAddr.returnAddr(json);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        // Searches within 200 metres of the point, with the point given in AMap's coordinate
        // system.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, lng), 200, GeocodeSearch.AMAP));
    }

    /**
     * Builds the failure answer, which has errorCode as its only field.
     */
    private static JSONObject error(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
