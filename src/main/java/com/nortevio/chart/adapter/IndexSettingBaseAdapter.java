/*
 * Builds a list row for each label, showing the value at that position of the named IndexLine from
 * IndexFactory. The line is looked up on every call, so the rows show the current shared values.
 * Each bound row's EditText is stored, and applySetting reads these back, checks them, and hands
 * the result to updateIndexValues. That writes the line, rebinds the rows and tells the listener.
 * applySetting changes nothing unless getView has bound rows first.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.IndexLine;
import com.nortevio.chart.listener.OnIndexSettingChangedListener;

/**
 * One row per parameter of an index: its name and an editable period. Applying writes the periods
 * to the index and tells the listener.
 */
public abstract class IndexSettingBaseAdapter extends BaseAdapter {
    /**
     * Accepted period range, inclusive at both ends.
     */
    private static final int MIN_VALUE = 1;
    private static final int MAX_VALUE = 250;

    protected final Context context;
    private OnIndexSettingChangedListener onIndexSettingChangedListener;
    /**
     * Holds, for each position, the editor last bound to it. The array is rebuilt when the count
     * changes.
     */
    private EditText[] editors;

    public IndexSettingBaseAdapter(Context context) {
        this.context = context;
    }

    public void setOnIndexSettingChangedListener(OnIndexSettingChangedListener onIndexSettingChangedListener) {
        this.onIndexSettingChangedListener = onIndexSettingChangedListener;
    }

    protected abstract String getIndexName();

    protected abstract String[] getLabels();

    private IndexLine getIndexLine() {
        return IndexFactory.getIndexLine(getIndexName());
    }

    @Override
    public int getCount() {
        return getLabels().length;
    }

    @Override
    public Integer getItem(int position) {
        // Assumes the index line holds at least as many values as there are labels.
        return getIndexLine().getIndexValues()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.chart_item_index_setting, parent, false);
        }
        ((TextView) view.findViewById(R.id.chart_tv_setting_label)).setText(getLabels()[position]);
        EditText editor = (EditText) view.findViewById(R.id.chart_et_setting_value);
        editor.setText(String.valueOf(getItem(position)));
        if (editors == null || editors.length != getCount()) {
            editors = new EditText[getCount()];
        }
        editors[position] = editor;
        return view;
    }

    /**
     * A value that is not a whole number from 1 to 250 keeps the current one.
     */
    public void applySetting() {
        // Works on a copy, so the line's array is untouched until setIndexValues. With values
        // {6,12,24} and texts "6", " 10 ", "0", the result is {6,10,24}: trimming lets " 10 "
        // parse, and 0 is out of range. Null slots belong to rows never shown and keep their
        // values.
        int[] values = getIndexLine().getIndexValues().clone();
        for (int i = 0; editors != null && i < editors.length && i < values.length; i++) {
            if (editors[i] == null) {
                continue;
            }
            try {
                int value = Integer.parseInt(editors[i].getText().toString().trim());
                if (value >= MIN_VALUE && value <= MAX_VALUE) {
                    values[i] = value;
                }
            } catch (NumberFormatException e) {
                // keeps the current value
            }
        }
        updateIndexValues(values);
    }

    public void restoreDefault() {
        updateIndexValues(getIndexLine().getDefaultValues());
    }

    private void updateIndexValues(int[] values) {
        getIndexLine().setIndexValues(values);
        // Rebinding replaces rejected input in the rows with the stored value.
        notifyDataSetChanged();
        if (onIndexSettingChangedListener != null) {
            onIndexSettingChangedListener.onIndexSettingChanged(getIndexName());
        }
    }
}
