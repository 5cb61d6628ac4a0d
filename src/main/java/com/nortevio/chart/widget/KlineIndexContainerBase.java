/*
 * Hosts a horizontal row of index tabs plus one settings button, and keeps exactly one tab
 * selected. Construction runs in a fixed order: inflate the subclass layout, let the subclass fill
 * the name-to-tab and name-to-adapter maps, wire tab clicks to selectIndex and the button to
 * showIndexSetting, then let the subclass pick the starting tab. Tab names are not stored on the
 * tabs; they are found by a reverse search of the indexes map. Selection changes and setting
 * changes both reach the single OnIndexListener, if one is set.
 */
package com.nortevio.chart.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.listener.OnIndexSettingChangedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of index tabs with a settings button for the current index. Subclasses give the layout,
 * the tabs and the settings adapters.
 */
public abstract class KlineIndexContainerBase extends LinearLayout {

    /**
     * Keys are the index names that getIndexName returns and that the settings adapters are keyed
     * by; the reverse lookup stops at the first entry holding the tab.
     */
    protected Map<String, IndexTab> indexes = new HashMap<>();
    protected Map<String, IndexSettingBaseAdapter> indexSettingAdapters = new HashMap<>();
    protected IndexTab currentIndex;
    private View settingView;
    private OnIndexListener onIndexListener;

    /**
     * Handed to the adapters while the constructor runs, before any outside listener can be set,
     * so it forwards to the one set later.
     */
    protected OnIndexSettingChangedListener onIndexSettingChangedListener = new OnIndexSettingChangedListener() {
        @Override
        public void onIndexSettingChanged(String indexName) {
            if (onIndexListener != null) {
                onIndexListener.onIndexSettingChanged(indexName);
            }
        }
    };

    public interface OnIndexListener extends OnIndexSettingChangedListener {
        void onIndexSelected(String indexName);
    }

    public KlineIndexContainerBase(Context context) {
        super(context);
        init(context);
    }

    public KlineIndexContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KlineIndexContainerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The abstract hooks run from the superclass constructor, so subclass field initialisers have
     * not run yet when they are called; they should work only with the maps passed in and the
     * views of the inflated layout.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Attaching to this puts the layout's views inside the container, so findViewById below
        // finds them; the layout must provide tv_index_setting.
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        addIndexes(indexes);
        addIndexSettingAdapters(context, indexSettingAdapters);
        for (final IndexTab indexTab : indexes.values()) {
            indexTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectIndex(indexTab);
                }
            });
        }
        settingView = findViewById(R.id.tv_index_setting);
        settingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndexSetting();
            }
        });
        // Runs after both maps are filled, so the subclass can pick one of its own tabs; it must
        // leave currentIndex non-null, because the next line and selectIndex use it without a
        // check.
        setCurrentIndex();
        currentIndex.setSelected(true);
        enableIndexSetting(currentIndex);
    }

    protected abstract int getLayoutResource();

    protected abstract void addIndexes(Map<String, IndexTab> indexes);

    protected abstract void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> indexSettingAdapters);

    protected abstract void setCurrentIndex();

    public void setOnIndexListener(OnIndexListener onIndexListener) {
        this.onIndexListener = onIndexListener;
    }

    public String getCurrentIndexName() {
        return getIndexName(currentIndex);
    }

    /**
     * The settings button shows only for an index that has settings.
     */
    protected void enableIndexSetting(IndexTab indexTab) {
        // INVISIBLE rather than GONE keeps the button's space, so the tab row does not shift when
        // switching between indexes with and without settings.
        settingView.setVisibility(indexSettingAdapters.containsKey(getIndexName(indexTab)) ? VISIBLE : INVISIBLE);
    }

    /**
     * Tapping the tab that is already selected returns early, so the listener fires only on a real
     * change; the old tab is cleared before the new one is set, so only one tab shows as selected.
     */
    private void selectIndex(IndexTab indexTab) {
        if (indexTab == currentIndex) {
            return;
        }
        currentIndex.setSelected(false);
        currentIndex = indexTab;
        currentIndex.setSelected(true);
        enableIndexSetting(currentIndex);
        if (onIndexListener != null) {
            onIndexListener.onIndexSelected(getIndexName(currentIndex));
        }
    }

    /**
     * Linear search by reference over the map; it returns null for a tab that is not in the map,
     * and then no adapter matches, so the settings button hides.
     */
    private String getIndexName(IndexTab indexTab) {
        for (Map.Entry<String, IndexTab> entry : indexes.entrySet()) {
            if (entry.getValue() == indexTab) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Builds a new vertical list holding every adapter row, with no recycled views, and shows it
     * in a dialog titled with the index name. Confirm calls applySetting, the neutral button calls
     * restoreDefault, and cancel calls nothing on the adapter.
     */
    private void showIndexSetting() {
        final String indexName = getCurrentIndexName();
        final IndexSettingBaseAdapter adapter = indexSettingAdapters.get(indexName);
        if (adapter == null) {
            return;
        }
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(VERTICAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.addView(adapter.getView(i, null, rows));
        }
        new AlertDialog.Builder(getContext())
                .setTitle(indexName + getResources().getString(R.string.chart_index_setting_title))
                .setView(rows)
                .setPositiveButton(R.string.chart_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.applySetting();
                    }
                })
                .setNeutralButton(R.string.chart_restore_default, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.restoreDefault();
                    }
                })
                .setNegativeButton(R.string.chart_cancel, null)
                .show();
    }
}
