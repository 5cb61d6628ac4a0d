// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): the x axis; labels are drawn for every
// mAxisLabelModulus-th x index.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public int mAxisLabelModulus = 1;
}
