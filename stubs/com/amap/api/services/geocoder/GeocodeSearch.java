// Stand-in for the AMap SDK's geocoding (its maker's web services, which cannot be reached here):
// a point is reverse-geocoded to the nearest place of the stand-in's place list, on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

public class GeocodeSearch {

    /** Coordinates of the map's own kind. */
    public static final String AMAP = "amap";
    /** The search succeeded. */
    private static final int SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PlaceList.Place nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (PlaceList.Place place : PlaceList.places()) {
            double distance = PlaceList.distance(place.point, query.point);
            if (distance < nearestDistance) {
                nearest = place;
                nearestDistance = distance;
            }
        }
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(nearest.province, nearest.city, nearest.address));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, SUCCESS);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
