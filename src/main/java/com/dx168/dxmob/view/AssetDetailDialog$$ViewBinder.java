/*
 * Wires AssetDetailDialog's views: bind looks up four required TextViews in the source and stores
 * them in the dialog's fields, and routes clicks on the content frame to cancel through a
 * debouncing listener. The layout id tv_available_amount lands in the field tv_available_balance.
 * unbind clears only the four fields and leaves the click listener in place.
 */
package com.dx168.dxmob.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;

public class AssetDetailDialog$$ViewBinder<T extends AssetDetailDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, and
    // castView checks the view's type before the field is assigned.
    view = finder.findRequiredView(source, R.id.tv_total_balance, "field 'tv_total_balance'");
    target.tv_total_balance = finder.castView(view, R.id.tv_total_balance, "field 'tv_total_balance'");
    view = finder.findRequiredView(source, R.id.tv_profit, "field 'tv_profit'");
    target.tv_profit = finder.castView(view, R.id.tv_profit, "field 'tv_profit'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
    target.tv_cost = finder.castView(view, R.id.tv_cost, "field 'tv_cost'");
    view = finder.findRequiredView(source, R.id.tv_available_amount, "field 'tv_available_balance'");
    target.tv_available_balance = finder.castView(view, R.id.tv_available_amount, "field 'tv_available_balance'");
    view = finder.findRequiredView(source, R.id.fl_content, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_total_balance = null;
    target.tv_profit = null;
    target.tv_cost = null;
    target.tv_available_balance = null;
  }
}
