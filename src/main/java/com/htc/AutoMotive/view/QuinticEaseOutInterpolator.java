/*
 * Ease-out curve 1 + (t - 1)^5: fast start, flat finish; t = 0.5 gives about 0.969.
 */
package com.htc.AutoMotive.view;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    QuinticEaseOutInterpolator() {
    }

    public float getInterpolation(float t) {
        t -= 1.0f;
        return 1.0f + ((((t * t) * t) * t) * t);
    }
}
