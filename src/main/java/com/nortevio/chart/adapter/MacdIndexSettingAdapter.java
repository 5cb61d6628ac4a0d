/*
 * Names the MACD index line for the settings list and gives labels for its three parameter rows,
 * shown in this order.
 */
package com.nortevio.chart.adapter;

import android.content.Context;

public class MacdIndexSettingAdapter extends IndexSettingBaseAdapter {
    private static final String[] LABELS = {"短周期", "长周期", "M"};

    public MacdIndexSettingAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getIndexName() {
        return "MACD";
    }

    @Override
    protected String[] getLabels() {
        return LABELS;
    }
}
