/*
 * Base activity for a one-list screen: onCreate inflates the layout, finds the pull-to-refresh
 * list and its optional loading and empty views, and builds a SmartBeanArrayAdapter whose bindData
 * forwards each row to the subclass's bindData with a typed holder. The holder class comes from
 * reflection on the concrete subclass, and onListViewInit runs last, once the list and adapter are
 * ready.
 */
package com.dx168.dxmob.basic;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.SmartBeanArrayAdapter;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshListView;
import com.dx168.framework.utils.ReflectionUtil;

/**
 * A screen showing one list of T, each row bound through a VH holder (ButterKnife fields). The VH
 * class is read from the subclass's type arguments.
 */
public abstract class BeanArrayListActivity<VH, T> extends BaseActivity {

    protected PullToRefreshListView plv;
    protected ListView lv;
    protected BaseAdapter adapter;
    protected View loadingView;
    protected View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        plv = (PullToRefreshListView) findViewById(R.id.plv);
        // The layout must hold R.id.plv; list_loading and view_empty may be absent, so only those
        // two are null-checked.
        lv = plv.getRefreshableView();
        loadingView = findViewById(R.id.list_loading);
        emptyView = findViewById(R.id.view_empty);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        // For a subclass declared as extends BeanArrayListActivity<RowHolder, Bean>, this yields
        // RowHolder, the class handed to the adapter.
        Class<?> holderClass = (Class<?>) ReflectionUtil.getGenericFirstType(getClass());
        adapter = new SmartBeanArrayAdapter<T>(this, getCellLayoutResId(), holderClass) {
            @SuppressWarnings("unchecked")
            @Override
            public void bindData(int position, Object holder, T obj) {
                // The cast is unchecked because VH is erased; it holds when the holder passed in
                // is an instance of holderClass.
                BeanArrayListActivity.this.bindData(position, (VH) holder, obj);
            }
        };
        lv.setAdapter(adapter);
        // Called last so overrides can use plv, lv and adapter.
        onListViewInit();
    }

    protected int getLayoutResId() {
        return R.layout.activity_plistview;
    }

    protected abstract int getCellLayoutResId();

    protected abstract void bindData(int position, VH holder, T obj);

    /**
     * Default list: no pull-to-refresh and no loading on scroll.
     */
    protected void onListViewInit() {
        plv.setPullRefreshEnabled(false);
        plv.setPullLoadEnabled(false);
        plv.setScrollLoadEnabled(false);
    }

    /**
     * Without a view_loading of its own the list's list_loading shows the progress.
     */
    @Override
    protected View getProgressView() {
        View progressView = super.getProgressView();
        return progressView != null ? progressView : loadingView;
    }
}
