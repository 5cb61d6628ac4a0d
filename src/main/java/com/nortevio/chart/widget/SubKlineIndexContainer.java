/*
 * Supplies the base index container with its layout, five index tabs (VOLUME, MACD, KDJ, RSI,
 * BIAS) and four setting adapters, one per tab except VOLUME. Tabs and adapters are keyed by the
 * same names, which lets a tab be matched with its adapter. setHasVolumeIndex switches the current
 * tab between VOLUME and the MACD default and hides the volume tab when it is not wanted.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nortevio.chart.R;
import com.nortevio.chart.adapter.BiasIndexSettingAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.adapter.KDJIndexSettingAdapter;
import com.nortevio.chart.adapter.MacdIndexSettingAdapter;
import com.nortevio.chart.adapter.RsiIndexSettingAdapter;

import java.util.Map;

/**
 * K线子图指标设置的控制器
 */
public class SubKlineIndexContainer extends KlineIndexContainerBase {

    /**
     * Key of the tab that is selected by default and after the volume tab is hidden.
     */
    private static final String DEFAULT_INDEX = "MACD";

    public SubKlineIndexContainer(Context context) {
        super(context);
    }

    public SubKlineIndexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubKlineIndexContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> indexSettingAdapters) {
        // Every adapter gets the same change listener from the base class, so setting changes from
        // any index go to one place.
        MacdIndexSettingAdapter macdIndexSettingAdapter = new MacdIndexSettingAdapter(context);
        macdIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        KDJIndexSettingAdapter kdjIndexSettingAdapter = new KDJIndexSettingAdapter(context);
        kdjIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        RsiIndexSettingAdapter rsiIndexSettingAdapter = new RsiIndexSettingAdapter(context);
        rsiIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        BiasIndexSettingAdapter biasIndexSettingAdapter = new BiasIndexSettingAdapter(context);
        biasIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        // Keys must match the tab keys used in addIndexes; VOLUME has no adapter.
        indexSettingAdapters.put("MACD", macdIndexSettingAdapter);
        indexSettingAdapters.put("KDJ", kdjIndexSettingAdapter);
        indexSettingAdapters.put("RSI", rsiIndexSettingAdapter);
        indexSettingAdapters.put("BIAS", biasIndexSettingAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_sub_kline_index_container;
    }

    @Override
    protected void addIndexes(Map<String, IndexTab> indexes) {
        // Tabs are looked up in the layout returned by getLayoutResource, so the ids must exist
        // there or the casts get null.
        indexes.put("VOLUME", (IndexTab) findViewById(R.id.tv_index_volume));
        indexes.put("MACD", (IndexTab) findViewById(R.id.tv_index_macd));
        indexes.put("KDJ", (IndexTab) findViewById(R.id.tv_index_kdj));
        indexes.put("RSI", (IndexTab) findViewById(R.id.tv_index_rsi));
        indexes.put("BIAS", (IndexTab) findViewById(R.id.tv_index_bias));
    }

    @Override
    protected void setCurrentIndex() {
        // Reads from indexes, so it relies on addIndexes having filled the map first.
        currentIndex = indexes.get(DEFAULT_INDEX);
    }

    /**
     * 设置当前显示的指标，是否有成交量指标
     */
    public void setHasVolumeIndex(boolean hasVolumeIndex) {
        // The old tab is deselected first in both branches, so only one tab stays selected.
        if (hasVolumeIndex) {
            currentIndex.setSelected(false);
            currentIndex = indexes.get("VOLUME");
            currentIndex.setVisibility(VISIBLE);
            currentIndex.setSelected(true);
        } else {
            // Hiding volume always falls back to MACD, even if another tab was current before.
            currentIndex.setSelected(false);
            IndexTab indexVolume = indexes.get("VOLUME");
            indexVolume.setVisibility(GONE);
            currentIndex = indexes.get(DEFAULT_INDEX);
            currentIndex.setVisibility(VISIBLE);
            currentIndex.setSelected(true);
        }
        // Both branches pass the new current tab to enableIndexSetting.
        enableIndexSetting(currentIndex);
    }
}
