/*
 * Groups colour defaults into one shared static instance. Kline holds the candle, grid, label and
 * highlight colours, and MarkerView holds a marker's text, background, border and up, equal and
 * down value colours. The fields are public, mutable and separate from DxColor, so changing
 * DxColor.up_color does not change candle_increasing_color, even though both are parsed from the
 * same string.
 */
package com.nortevio.chart.config;

import android.graphics.Color;

/**
 * Colours of the K-line tier. Nothing replaces the theme, so these defaults are what shows.
 */
public class ThemeConfig {
    public static ThemeConfig themeConfig = new ThemeConfig();

    public Kline kline = new Kline();
    public MarkerView markerView = new MarkerView();

    public static class Kline {
        public int candle_increasing_color = Color.parseColor("#E8423F");
        public int candle_decreasing_color = Color.parseColor("#1BA160");
        public int grid_color = Color.parseColor("#E3E3E3");
        public int label_color = Color.parseColor("#999999");
        public int highlight_color = Color.parseColor("#666666");
    }

    public static class MarkerView {
        public int title_color = Color.parseColor("#333333");
        public int label_color = Color.parseColor("#999999");
        public int background = Color.parseColor("#F2FFFFFF");
        public int border_color = Color.parseColor("#CCCCCC");
        public int value_up_color = Color.parseColor("#E8423F");
        public int value_eq_color = Color.parseColor("#333333");
        public int value_down_color = Color.parseColor("#1BA160");
    }
}
