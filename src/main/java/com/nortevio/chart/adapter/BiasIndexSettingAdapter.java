/*
 * Names the BIAS index line for the settings list and gives one label for each of its three period
 * rows.
 */
package com.nortevio.chart.adapter;

import android.content.Context;

public class BiasIndexSettingAdapter extends IndexSettingBaseAdapter {
    private static final String[] LABELS = {"N1", "N2", "N3"};

    public BiasIndexSettingAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getIndexName() {
        return "BIAS";
    }

    @Override
    protected String[] getLabels() {
        return LABELS;
    }
}
