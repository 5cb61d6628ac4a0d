/*
 * Holds one computed line of an index: its label, one value per bar in the order the bars were
 * given, a color, and whether it is a bar line, which is true only for VOL and MACD.
 */
package com.nortevio.chart.index;

/**
 * One line of an index, one value per bar; NaN where the index has no value yet.
 */
public class IndexLineData {
    public String name;
    public float[] data;
    public int color;
    public boolean barLine;

    public IndexLineData(String name, float[] data, int color, boolean barLine) {
        this.name = name;
        this.data = data;
        this.color = color;
        this.barLine = barLine;
    }
}
