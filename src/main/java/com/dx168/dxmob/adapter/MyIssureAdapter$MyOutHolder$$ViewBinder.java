package com.dx168.dxmob.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

/**
 * ButterKnife.bind finds this class by MyOutHolder's name followed by $$ViewBinder.
 */
@SuppressWarnings("unchecked")
public class MyIssureAdapter$MyOutHolder$$ViewBinder<T extends MyIssureAdapter.MyOutHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every id must exist in issue_item_expandable_out. A missing view or a wrong type throws
     * during bind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_no_trade, "field 'tv_no_trade'");
        target.tv_no_trade = (TextView) finder.castView(view, R.id.tv_no_trade, "field 'tv_no_trade'");
        view = (View) finder.findRequiredView(source, R.id.iv_joinbuy_arrow, "field 'iv_joinbuy_arrow'");
        target.iv_joinbuy_arrow = (ImageView) finder.castView(view, R.id.iv_joinbuy_arrow, "field 'iv_joinbuy_arrow'");
        view = (View) finder.findRequiredView(source, R.id.lr_sort, "field 'lr_sort'");
        target.lr_sort = (LinearLayout) finder.castView(view, R.id.lr_sort, "field 'lr_sort'");
        view = (View) finder.findRequiredView(source, R.id.tv_joinbuy_sort, "field 'tv_joinbuy_sort'");
        target.tv_joinbuy_sort = (TextView) finder.castView(view, R.id.tv_joinbuy_sort, "field 'tv_joinbuy_sort'");
        view = (View) finder.findRequiredView(source, R.id.tv_joinbuy_sort_date, "field 'tv_joinbuy_sort_date'");
        target.tv_joinbuy_sort_date = (TextView) finder.castView(view, R.id.tv_joinbuy_sort_date, "field 'tv_joinbuy_sort_date'");
    }

    /**
     * Clears every field so the holder stops referencing the group row's views.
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
