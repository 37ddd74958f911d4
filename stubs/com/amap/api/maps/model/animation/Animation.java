// Stand-in for the AMap SDK's marker animation (a map renderer, which cannot run here).
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public class Animation {

    private Interpolator interpolator;
    private long duration;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
