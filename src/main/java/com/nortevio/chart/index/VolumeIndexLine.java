/*
 * Builds the volume bars and their two moving averages from each bar's volume; only values[0] and
 * values[1] are read.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * VOLUME: the volume bars and two moving averages of the volume.
 */
public class VolumeIndexLine extends IndexLine {

    public VolumeIndexLine() {
        super("VOLUME", 5, 10);
    }

    @Override
    protected List<IndexLineData> compute(List<QuoteData> quoteDatas, int[] values) {
        float[] volumes = new float[quoteDatas.size()];
        for (int i = 0; i < volumes.length; i++) {
            volumes[i] = quoteDatas.get(i).volume;
        }
        List<IndexLineData> lines = new ArrayList<>();
        // The VOL line is the raw volume array, so its values match the bars one to one.
        lines.add(new IndexLineData("VOL", volumes, COLOR_BAR, true));
        lines.add(new IndexLineData("MA" + values[0], movingAverage(volumes, values[0]), COLOR_1, false));
        lines.add(new IndexLineData("MA" + values[1], movingAverage(volumes, values[1]), COLOR_2, false));
        return lines;
    }
}
