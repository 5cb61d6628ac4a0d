// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): text and number helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

public class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Height in px of the text's bounds.
     */
    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    /**
     * Decimals that show a step of this size with two significant digits (e.g. 0.0123 -> 4, 5 -> 2,
     * 500 -> 0); 0 for 0, NaN and infinity.
     */
    public static int getDecimals(float number) {
        double abs = Math.abs((double) number);
        if (abs == 0 || Double.isNaN(abs) || Double.isInfinite(abs)) {
            return 0;
        }
        return Math.max(0, (int) Math.ceil(-Math.log10(abs)) + 2);
    }
}
