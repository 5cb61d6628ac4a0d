/*
 * Connects CashBuyFragment's annotated fields and click methods to views in an inflated layout.
 * bind looks up each id with findRequiredView, casts the view into the matching field and, for
 * btn_submit, btn_cancel and btn_recharge, installs a debouncing listener that forwards the click
 * to submit, cancel or recharge. unbind later nulls the twelve view fields; the two buttons bound
 * only to methods have no field, so nothing is cleared for them. bind needs the inflated layout as
 * its source, which the fragment passes from onCreateView.
 */
package com.dx168.dxmob.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.NumberButtonGroup;
import com.dx168.dxmob.view.StringChooseView;

public class CashBuyFragment$$ViewBinder<T extends CashBuyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field or method in the error message.
    view = finder.findRequiredView(source, R.id.nbg, "field 'nbg'");
    // castView casts to the field's declared type and reports a mismatch with the same
    // description.
    target.nbg = finder.castView(view, R.id.nbg, "field 'nbg'");
    view = finder.findRequiredView(source, R.id.tv_available_amount, "field 'tv_available_amount'");
    target.tv_available_amount = finder.castView(view, R.id.tv_available_amount, "field 'tv_available_amount'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_market_price, "field 'tv_market_price'");
    target.tv_market_price = finder.castView(view, R.id.tv_market_price, "field 'tv_market_price'");
    view = finder.findRequiredView(source, R.id.tv_times, "field 'tv_times'");
    target.tv_times = finder.castView(view, R.id.tv_times, "field 'tv_times'");
    view = finder.findRequiredView(source, R.id.tv_service_amount, "field 'tv_service_amount'");
    target.tv_service_amount = finder.castView(view, R.id.tv_service_amount, "field 'tv_service_amount'");
    view = finder.findRequiredView(source, R.id.scv_stop_down, "field 'scv_stop_down'");
    target.scv_stop_down = finder.castView(view, R.id.scv_stop_down, "field 'scv_stop_down'");
    view = finder.findRequiredView(source, R.id.scv_stop_up, "field 'scv_stop_up'");
    target.scv_stop_up = finder.castView(view, R.id.scv_stop_up, "field 'scv_stop_up'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished
    // handling the previous one, so a quick double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_spentWarnings, "field 'tv_spentWarnings'");
    target.tv_spentWarnings = finder.castView(view, R.id.tv_spentWarnings, "field 'tv_spentWarnings'");
    view = finder.findRequiredView(source, R.id.ll_describe, "field 'll_describe'");
    target.ll_describe = finder.castView(view, R.id.ll_describe, "field 'll_describe'");
    // Method-only binding: the view is looked up just to attach the listener and is not stored.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.cancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recharge, "method 'recharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.recharge(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled; the click listeners stay on the views and still refer to target.
    target.nbg = null;
    target.tv_available_amount = null;
    target.tv_weight = null;
    target.tv_market_price = null;
    target.tv_times = null;
    target.tv_service_amount = null;
    target.scv_stop_down = null;
    target.scv_stop_up = null;
    target.btn_submit = null;
    target.tv_price = null;
    target.tv_spentWarnings = null;
    target.ll_describe = null;
  }
}
