/*
 * Float helpers for rectangles: round a value to a given number of decimals, and compare the
 * width-to-height ratios of two RectF within a tolerance.
 */
package com.LANTABEX.tmg_android.Utilities.uiapptemplate.view.kbv;

import android.graphics.RectF;

public final class MathUtils {

    /**
     * This rounds half up rather than cutting digits off: value 1.777 at scale 2 becomes 177.7,
     * which rounds to 178 and then divides back to 1.78.
     */
    protected static float truncate(float value, int scale) {
        float power = (float) Math.pow(10, scale);
        return Math.round(value * power) / power;
    }

    /**
     * Each ratio is rounded to two decimals before the compare, so 16x9 becomes 1.78 and 4x3
     * becomes 1.33, giving false.
     */
    protected static boolean haveSameAspectRatio(RectF first, RectF second) {
        float firstRatio = MathUtils.getRectRatio(first);
        float secondRatio = MathUtils.getRectRatio(second);

        firstRatio = MathUtils.truncate(firstRatio, 2);
        secondRatio = MathUtils.truncate(secondRatio, 2);

        return (Math.abs(firstRatio - secondRatio) <= .01F);
    }

    protected static float getRectRatio(RectF rect) {
        return rect.width() / rect.height();
    }
}
