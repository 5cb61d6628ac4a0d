/*
 * Connects the ticket purchase screen's layout to its fields and click handlers. bind looks up
 * each view id in the source, casts it to the field's type and stores it on the target. It also
 * attaches debounced click listeners that forward taps on the submit and cancel buttons to the
 * target's submit and cancel methods. unbind clears the stored view fields so the target no longer
 * holds the views after the layout is released.
 */
package com.dx168.dxmob.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.NumberButtonGroup;
import com.dx168.dxmob.view.StringChooseView;

public class TicketBuyFragment$$ViewBinder<T extends com.dx168.dxmob.fragment.TicketBuyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field if the layout lacks the id, so
    // every id looked up here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.nbg, "field 'nbg'");
    target.nbg = finder.castView(view, R.id.nbg, "field 'nbg'");
    view = finder.findRequiredView(source, R.id.tv_ticket, "field 'tv_ticket'");
    target.tv_ticket = finder.castView(view, R.id.tv_ticket, "field 'tv_ticket'");
    view = finder.findRequiredView(source, R.id.ll_market_price, "field 'll_market_price'");
    // ll_market_price is declared as a plain View, so the found view is stored without a cast.
    target.ll_market_price = view;
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_market_price, "field 'tv_market_price'");
    target.tv_market_price = finder.castView(view, R.id.tv_market_price, "field 'tv_market_price'");
    view = finder.findRequiredView(source, R.id.tv_times, "field 'tv_times'");
    target.tv_times = finder.castView(view, R.id.tv_times, "field 'tv_times'");
    view = finder.findRequiredView(source, R.id.tv_service_amount, "field 'tv_service_amount'");
    target.tv_service_amount = finder.castView(view, R.id.tv_service_amount, "field 'tv_service_amount'");
    view = finder.findRequiredView(source, R.id.tv_buy_hint, "field 'tv_buy_hint'");
    target.tv_buy_hint = finder.castView(view, R.id.tv_buy_hint, "field 'tv_buy_hint'");
    view = finder.findRequiredView(source, R.id.scv_amount, "field 'scv_amount'");
    target.scv_amount = finder.castView(view, R.id.scv_amount, "field 'scv_amount'");
    view = finder.findRequiredView(source, R.id.scv_stop_down, "field 'scv_stop_down'");
    target.scv_stop_down = finder.castView(view, R.id.scv_stop_down, "field 'scv_stop_down'");
    view = finder.findRequiredView(source, R.id.scv_stop_up, "field 'scv_stop_up'");
    target.scv_stop_up = finder.castView(view, R.id.scv_stop_up, "field 'scv_stop_up'");
    // btn_submit is both a field and a click target, so one lookup serves both the assignment and
    // the listener.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The debouncing listener drops taps that arrive before its re-enable runs, which keeps a
    // quick double tap from calling submit twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.submit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    // btn_cancel is bound only to a click handler and has no field, which is why unbind has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.cancel(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are nulled; the click listeners stay attached to the views themselves.
    target.nbg = null;
    target.tv_ticket = null;
    target.ll_market_price = null;
    target.tv_weight = null;
    target.tv_market_price = null;
    target.tv_times = null;
    target.tv_service_amount = null;
    target.tv_buy_hint = null;
    target.scv_amount = null;
    target.scv_stop_down = null;
    target.scv_stop_up = null;
    target.btn_submit = null;
    target.tv_price = null;
  }
}
