/*
 * Turns each connectivity broadcast into one of three codes and passes it to every registered
 * listener, in the order they were added. Listeners stay for the receiver's whole life, because
 * the class offers no way to remove one.
 */
package com.quanolix.ibv.downloader.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quanolix.ibv.android.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered for CONNECTIVITY_ACTION; tells its listeners the network now in use.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface OnNeteventChengeListener {
        /**
         * @param netMobile 1 wifi, 0 mobile data, -1 no network
         */
        void onNetChange(int netMobile);
    }

    private final List<OnNeteventChengeListener> events = new ArrayList<OnNeteventChengeListener>();

    public void addEvent(OnNeteventChengeListener listener) {
        events.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action the receiver gets is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Wifi is tested first, so the code is 1 while wifi is up even if mobile data is also
            // connected; any other connection gives 0, and no connection gives -1.
            int net = NetUtils.isWifiConnected(context) ? 1 : NetUtils.isNetworkConnected(context) ? 0 : -1;
            for (OnNeteventChengeListener listener : events) {
                listener.onNetChange(net);
            }
        }
    }
}
