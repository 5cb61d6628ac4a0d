/*
 * Attaches the fragment's view fields to views looked up by resource id in the given source, and
 * connects two views' clicks to fragment methods. bind finds each required view, casts it to the
 * field's type where needed, and assigns it, so every field is set before the fragment uses it.
 * unbind sets the same fields back to null so the fragment keeps no references to the views.
 */
package com.dx168.dxmob.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.ErrorView;
import com.dx168.dxmob.view.LoadingView;
import com.dx168.dxmob.view.ProfitTextSwitcher;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshListView;

/**
 * The type bound T lets one binder serve JointPurchaseFragment and any subclass, since only the
 * fields and methods declared there are touched.
 */
public class JointPurchaseFragment$$ViewBinder<T extends JointPurchaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // btn_join is declared as a plain View, so this lookup is assigned with no castView step,
    // unlike the other fields.
    view = finder.findRequiredView(source, R.id.btn_join, "field 'btn_join' and method 'join'");
    target.btn_join = view;
    // ButterKnife's DebouncingOnClickListener swallows rapid repeat clicks, so fast double taps
    // call join once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_silver_price, "field 'tv_silver_price'");
    target.tv_silver_price = finder.castView(view, R.id.tv_silver_price, "field 'tv_silver_price'");
    view = finder.findRequiredView(source, R.id.profit_switcher, "field 'profit_switcher'");
    target.profit_switcher = finder.castView(view, R.id.profit_switcher, "field 'profit_switcher'");
    // This view serves both as a field and as a click target; the clicked view is passed on to
    // changeItem.
    view = finder.findRequiredView(source, R.id.iv_arrow_down, "field 'iv_arrow_down' and method 'changeItem'");
    target.iv_arrow_down = finder.castView(view, R.id.iv_arrow_down, "field 'iv_arrow_down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_note, "field 'iv_note'");
    target.iv_note = finder.castView(view, R.id.iv_note, "field 'iv_note'");
    view = finder.findRequiredView(source, R.id.tv_market_close, "field 'tv_market_close'");
    target.tv_market_close = finder.castView(view, R.id.tv_market_close, "field 'tv_market_close'");
    view = finder.findRequiredView(source, R.id.plv, "field 'plv'");
    target.plv = finder.castView(view, R.id.plv, "field 'plv'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.view_error, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.view_error, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.tv_no_data = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
  }

  /**
   * Only the ten fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.btn_join = null;
    target.tv_silver_price = null;
    target.profit_switcher = null;
    target.iv_arrow_down = null;
    target.iv_note = null;
    target.tv_market_close = null;
    target.plv = null;
    target.loadingView = null;
    target.errorView = null;
    target.tv_no_data = null;
  }
}
