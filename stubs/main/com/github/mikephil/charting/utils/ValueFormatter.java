// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): turns a value into its label text.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
