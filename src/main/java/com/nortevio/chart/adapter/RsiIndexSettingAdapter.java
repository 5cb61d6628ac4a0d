/*
 * Names the RSI index line for the settings list and gives one label for each of its three period
 * rows.
 */
package com.nortevio.chart.adapter;

import android.content.Context;

public class RsiIndexSettingAdapter extends IndexSettingBaseAdapter {
    private static final String[] LABELS = {"N1", "N2", "N3"};

    public RsiIndexSettingAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getIndexName() {
        return "RSI";
    }

    @Override
    protected String[] getLabels() {
        return LABELS;
    }
}
