/*
 * An ease-in-out quadratic curve for animations: slow at both ends and fastest at the midpoint,
 * mapping 0 to 0, 0.5 to 0.5 and 1 to 1.
 */
package com.htc.AutoMotive.carousel;

import android.view.animation.Interpolator;

class EaseInOutQuadInterpolator implements Interpolator {
	
	final MainActivity activity;
	
	EaseInOutQuadInterpolator(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public float getInterpolation(float input) {
        // For example, 0.25 becomes 0.5 and returns 0.125. For 0.75, the value becomes 1.5 and
        // then 0.5, which returns -0.5 * (0.5 * -1.5 - 1) = 0.875.
        input *= 2;
        if (input < 1) {
            return 0.5f * input * input;
        } else {
            --input;
            return -0.5f * ((input) * (input - 2) - 1);
        }
    }
}
