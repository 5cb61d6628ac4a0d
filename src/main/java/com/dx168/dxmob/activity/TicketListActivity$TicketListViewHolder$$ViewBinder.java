/*
 * Finds tv_amount and tv_date by id in a list row's source view and assigns them to a
 * TicketListViewHolder, which bindData then fills with text. unbind nulls both fields again.
 */
package com.dx168.dxmob.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

public class TicketListActivity$TicketListViewHolder$$ViewBinder<T extends com.dx168.dxmob.activity.TicketListActivity.TicketListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout without either id fails here at bind time instead of later in bindData.
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = finder.castView(view, R.id.tv_amount, "field 'tv_amount'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
  }

  @Override public void unbind(T target) {
    target.tv_amount = null;
    target.tv_date = null;
  }
}
