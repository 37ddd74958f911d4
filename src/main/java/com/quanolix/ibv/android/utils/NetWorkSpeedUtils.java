/*
 * Samples this app's received byte count from TrafficStats on a Timer thread once a second and
 * posts the rate to the handler. obj is text such as "292 KB/s", not a number. Starting resets the
 * baseline and replaces any running timer.
 */
package com.quanolix.ibv.android.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Measures the app's download speed once a second and sends it to the handler as message 100,
 * with the speed in KB/s as obj.
 */
public class NetWorkSpeedUtils {

    public static final int MSG_SPEED = 100;

    private final Handler handler;
    /**
     * The app's uid, so only this app's traffic is counted.
     */
    private final int uid;
    private Timer timer;
    private long lastBytes;
    private long lastTime;

    public NetWorkSpeedUtils(Context context, Handler handler) {
        this.handler = handler;
        this.uid = context.getApplicationInfo().uid;
    }

    public void startListenerNetSpeed() {
        // Stopping first means a second start never leaves two timers posting.
        stopListener();
        // The baseline is taken now, so the first message, one second later, covers only traffic
        // since the start.
        lastBytes = TrafficStats.getUidRxBytes(uid);
        lastTime = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long bytes = TrafficStats.getUidRxBytes(uid);
                long time = System.currentTimeMillis();
                // Bytes over elapsed ms, scaled to per second and then to KiB, truncated: 300000
                // bytes in 1000 ms gives 300000*1000/1000/1024 = 292. Math.max keeps a zero
                // interval from dividing by zero.
                long speed = (bytes - lastBytes) * 1000 / Math.max(1, time - lastTime) / 1024;
                lastBytes = bytes;
                lastTime = time;
                // Sent from the Timer thread; the handler's own thread handles it.
                Message msg = handler.obtainMessage(MSG_SPEED, speed + " KB/s");
                handler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    public void stopListener() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
