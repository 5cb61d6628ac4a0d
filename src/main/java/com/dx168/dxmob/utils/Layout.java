/*
 * Holds static layout hooks grouped by nested class. The one here only re-requests layout on the
 * view it is given and ignores null.
 */
package com.dx168.dxmob.utils;

import android.view.View;

/**
 * Per-device layout tweaks.
 */
public class Layout {

    /**
     * Called by the chart with its root view. The device quirk it once handled is not known, so
     * this only asks the root for a fresh layout pass.
     */
    public static class HiosP {
        public static void layout(View parent) {
            if (parent != null) {
                parent.requestLayout();
            }
        }
    }
}
