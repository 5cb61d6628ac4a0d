package com.nortevio.chart.listener;

/**
 * Reports that the settings of the index with the given name have changed.
 */
public interface OnIndexSettingChangedListener {

    void onIndexSettingChanged(String indexName);
}
