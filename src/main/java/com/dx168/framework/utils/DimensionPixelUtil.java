/*
 * Converts dip to pixels and adds 0.5 so that a later int cast rounds to the nearest value.
 */
package com.dx168.framework.utils;

import android.content.Context;

public class DimensionPixelUtil {

    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
