/*
 * Maps animation progress to a decaying sine around 1, so the motion overshoots and then settles
 * like a spring.
 */
package com.ixrolix.minan.view.dashboardview.Interpolator;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {
    private final float mTension;

    public SpringInterpolator() {
        mTension = .4f;
    }

    public SpringInterpolator(float tension) {
        mTension = tension;
    }

    @Override
    public float getInterpolation(float input) {
        // Input 0 gives sin(-π/2), so the output is 0; the tension sets the period.
        return (float) (Math.pow(2.0, (float) -10 * input)
                * Math.sin((input - mTension / 4) * (2 * Math.PI) / mTension) + 1);
    }
}
