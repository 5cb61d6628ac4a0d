/*
 * Base adapter for lists whose rows share one layout. getView creates a holder from holderClass by
 * reflection, binds its fields with ButterKnife and stores it as the row's tag; subclasses fill it
 * in bindData. The adapter owns its list, and setData and addData both refresh the view.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dx168.dxmob.basic.BasicAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 单一条目布局的列表适配器：每个条目由holderClass的实例经ButterKnife绑定，再交给bindData
 */
public abstract class SmartBeanArrayAdapter<T> extends BasicAdapter {
    protected Context mContext;
    protected List<T> data = new ArrayList<T>();
    private final int cellLayoutResId;
    private final Class<?> holderClass;

    public SmartBeanArrayAdapter(Context context, int cellLayoutResId, Class<?> holderClass) {
        this.mContext = context;
        this.cellLayoutResId = cellLayoutResId;
        this.holderClass = holderClass;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not show. Null empties the
     * adapter.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. Changes made through it need notifyDataSetChanged to appear.
     */
    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        // A recycled view without a tag would have no holder, so it is treated as absent and a new
        // row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(cellLayoutResId, parent, false);
            holder = newHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        bindData(position, holder, getItem(position));
        return convertView;
    }

    private Object newHolder() {
        try {
            // Needs a no-argument constructor; setAccessible admits private ones. A non-static
            // inner class has none, so it ends in the IllegalStateException below.
            Constructor<?> constructor = holderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create holder " + holderClass.getName(), e);
        }
    }

    public abstract void bindData(int position, Object holder, T obj);
}
