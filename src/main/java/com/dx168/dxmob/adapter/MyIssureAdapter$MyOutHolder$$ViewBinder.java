/*
 * Binds and clears the five view fields of a MyIssureAdapter.MyOutHolder, which is the holder for
 * a group header row. getGroupView triggers this binding through ButterKnife.bind once for each
 * newly inflated header.
 */
package com.dx168.dxmob.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

@SuppressWarnings("unchecked")
public class MyIssureAdapter$MyOutHolder$$ViewBinder<T extends MyIssureAdapter.MyOutHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id must be present in the header layout, because findRequiredView fails rather than
     * returning null.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_no_trade, "field 'tv_no_trade'");
        target.tv_no_trade = finder.castView(view, R.id.tv_no_trade, "field 'tv_no_trade'");
        view = finder.findRequiredView(source, R.id.iv_joinbuy_arrow, "field 'iv_joinbuy_arrow'");
        target.iv_joinbuy_arrow = finder.castView(view, R.id.iv_joinbuy_arrow, "field 'iv_joinbuy_arrow'");
        view = finder.findRequiredView(source, R.id.lr_sort, "field 'lr_sort'");
        target.lr_sort = finder.castView(view, R.id.lr_sort, "field 'lr_sort'");
        view = finder.findRequiredView(source, R.id.tv_joinbuy_sort, "field 'tv_joinbuy_sort'");
        target.tv_joinbuy_sort = finder.castView(view, R.id.tv_joinbuy_sort, "field 'tv_joinbuy_sort'");
        view = finder.findRequiredView(source, R.id.tv_joinbuy_sort_date, "field 'tv_joinbuy_sort_date'");
        target.tv_joinbuy_sort_date = finder.castView(view, R.id.tv_joinbuy_sort_date, "field 'tv_joinbuy_sort_date'");
    }

    /**
     * Drops the five references that bind set, so the holder no longer points at the header's
     * views.
     */
    @Override
    public void unbind(T target) {
        target.tv_no_trade = null;
        target.iv_joinbuy_arrow = null;
        target.lr_sort = null;
        target.tv_joinbuy_sort = null;
        target.tv_joinbuy_sort_date = null;
    }
}
