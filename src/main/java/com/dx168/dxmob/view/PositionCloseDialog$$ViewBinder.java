/*
 * Connects PositionCloseDialog's annotated fields and click handlers to views found in the given
 * source. bind looks up the three text views and casts them into the fields, then gives the cancel
 * and ok buttons debouncing listeners that call cancel and confirm. findRequiredView fails when an
 * id is missing from the layout, so bind must run after the content view is set. unbind clears
 * only the three fields; the button listeners stay attached.
 */
package com.dx168.dxmob.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;

public class PositionCloseDialog$$ViewBinder<T extends com.dx168.dxmob.view.PositionCloseDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_profit, "field 'tv_profit'");
    target.tv_profit = finder.castView(view, R.id.tv_profit, "field 'tv_profit'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_type = null;
    target.tv_weight = null;
    target.tv_profit = null;
  }
}
