/*
 * Pairs a label text with its color, both fixed at construction.
 */
package com.nortevio.chart.index;

public class IndexLabel {
    public final String text;
    public final int color;

    public IndexLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
