/*
 * Names the KDJ index line for the settings list and gives labels for its three parameter rows, N,
 * M1 and M2.
 */
package com.nortevio.chart.adapter;

import android.content.Context;

public class KDJIndexSettingAdapter extends IndexSettingBaseAdapter {
    private static final String[] LABELS = {"N", "M1", "M2"};

    public KDJIndexSettingAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getIndexName() {
        return "KDJ";
    }

    @Override
    protected String[] getLabels() {
        return LABELS;
    }
}
