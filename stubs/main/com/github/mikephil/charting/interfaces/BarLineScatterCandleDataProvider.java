// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): what renderers read from a chart with axes.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleDataProvider {
    Transformer getTransformer(YAxis.AxisDependency axis);

    int getLowestVisibleXIndex();

    int getHighestVisibleXIndex();
}
