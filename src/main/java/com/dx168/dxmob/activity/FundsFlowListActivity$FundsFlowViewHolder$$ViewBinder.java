/*
 * Fills a FundsFlowViewHolder's three text views from a row view by id, and clears them again on
 * unbind. bind looks up each view as required, casts it to the field's type and stores it; unbind
 * sets the same three fields to null.
 */
package com.dx168.dxmob.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

public class FundsFlowListActivity$FundsFlowViewHolder$$ViewBinder<T extends FundsFlowListActivity.FundsFlowViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = finder.castView(view, R.id.tv_amount, "field 'tv_amount'");
  }

  @Override public void unbind(T target) {
    target.tv_type = null;
    target.tv_date = null;
    target.tv_amount = null;
  }
}
