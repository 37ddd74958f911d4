/*
 * Throttles clicks: onOptiClick runs only when more than the threshold (1000 ms by default) has
 * passed since the last accepted click. Example: clicks at t, t+500 and t+1200 call it at t and
 * t+1200.
 */
package cyrenor.module.M0038_CarNetMap.view;

import android.view.View;

import java.util.Calendar;

public abstract class OnOptiClickListener implements View.OnClickListener {
    private int THRESHOLD_VALUE = 1000;// 阈值
    private long lastTime = 0;

    public OnOptiClickListener() {
    }

    /**
     * @param value 设置间隔阈值
     */
    public OnOptiClickListener(int value) {
        THRESHOLD_VALUE = value;
    }

    @Override
    public void onClick(View v) {
        long currTime = Calendar.getInstance().getTimeInMillis();
        // The interval is measured from the last accepted click, not the last click. lastTime
        // starts at 0, so the first click always passes.
        if (currTime - lastTime > THRESHOLD_VALUE) {
            lastTime = currTime;
            onOptiClick(v);
        }
    }

    public abstract void onOptiClick(View v);

}
