/*
 * Converts density-independent pixels to pixels: 10 dp at density 3 gives 30 px.
 */
package com.nortevio.chart.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DeviceUtil {

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
