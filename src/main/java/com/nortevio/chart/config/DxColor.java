/*
 * Holds chart drawing colours as mutable public static ints, parsed once when the class loads.
 * polygon_fill uses price_line's RGB with a leading alpha byte.
 */
package com.nortevio.chart.config;

import android.graphics.Color;

public class DxColor {
    public static int bg_text_color = Color.parseColor("#999999");
    public static int bg_rect_line = Color.parseColor("#D8D8D8");
    public static int bg_dashed_line = Color.parseColor("#E3E3E3");
    public static int polygon_down_line = Color.parseColor("#C8C8C8");
    public static int price_line = Color.parseColor("#3A7BD5");
    public static int polygon_fill = Color.parseColor("#263A7BD5");
    public static int avg_line = Color.parseColor("#F5A623");
    public static int up_color = Color.parseColor("#E8423F");
    public static int down_color = Color.parseColor("#1BA160");
}
