/*
 * Wires TradeFragment's layout views to its fields and click handlers. bind looks up each of the
 * fourteen ids in source through the finder, casts the view to the field's declared type and
 * stores it on target. For btn_login, order_view, btn_buy_up and btn_buy_down it also installs a
 * listener that forwards clicks to the matching target method. unbind nulls the same fourteen
 * fields, so the fragment may touch them only between the two calls.
 */
package com.dx168.dxmob.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.BannerView;
import com.dx168.dxmob.view.ProfitTextSwitcher;
import com.dx168.dxmob.view.TradeOrderView;
import com.dx168.dxmob.view.TradeQuotationView;
import com.dx168.dxmob.view.TradeScaleView;

public class TradeFragment$$ViewBinder<T extends com.dx168.dxmob.fragment.TradeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so an id missing from source fails the whole bind
   * with an error quoting the description string, such as "field 'tv_amount'", instead of leaving
   * a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_view, "field 'banner_view'");
    target.banner_view = finder.<BannerView>castView(view, R.id.banner_view, "field 'banner_view'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = finder.<TextView>castView(view, R.id.tv_amount, "field 'tv_amount'");
    view = finder.findRequiredView(source, R.id.tv_ticket, "field 'tv_ticket'");
    target.tv_ticket = finder.<TextView>castView(view, R.id.tv_ticket, "field 'tv_ticket'");
    // The description names both the field and gotoLogin because this one view backs two bindings;
    // the same found view serves the cast and the listener set just below.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'gotoLogin'");
    target.btn_login = finder.<Button>castView(view, R.id.btn_login, "field 'btn_login'");
    // The debouncing listener ignores rapid repeat clicks, so a fast double tap reaches gotoLogin
    // once; doClick only forwards the clicked view to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.profit_switcher, "field 'profit_switcher'");
    target.profit_switcher = finder.<ProfitTextSwitcher>castView(view, R.id.profit_switcher, "field 'profit_switcher'");
    view = finder.findRequiredView(source, R.id.quotation_view, "field 'quotation_view'");
    target.quotation_view = finder.<TradeQuotationView>castView(view, R.id.quotation_view, "field 'quotation_view'");
    view = finder.findRequiredView(source, R.id.rl_not_trade, "field 'rl_not_trade'");
    // rl_not_trade and ll_btn_group are declared as plain View, so the found view is stored
    // without a cast.
    target.rl_not_trade = view;
    view = finder.findRequiredView(source, R.id.tv_tradehint, "field 'tv_tradehint'");
    target.tv_tradehint = finder.<TextView>castView(view, R.id.tv_tradehint, "field 'tv_tradehint'");
    view = finder.findRequiredView(source, R.id.ll_btn_group, "field 'll_btn_group'");
    target.ll_btn_group = view;
    view = finder.findRequiredView(source, R.id.order_view, "field 'order_view' and method 'showOrderDetail'");
    target.order_view = finder.<TradeOrderView>castView(view, R.id.order_view, "field 'order_view'");
    // Same pattern as the login button: the order view is both a field and a click source, and a
    // click calls showOrderDetail.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showOrderDetail(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scale_view, "field 'scale_view'");
    target.scale_view = finder.<TradeScaleView>castView(view, R.id.scale_view, "field 'scale_view'");
    view = finder.findRequiredView(source, R.id.btn_buy_up, "field 'btn_buy_up' and method 'buyUp'");
    target.btn_buy_up = finder.<Button>castView(view, R.id.btn_buy_up, "field 'btn_buy_up'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buyUp(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_down, "field 'btn_buy_down' and method 'buyDown'");
    target.btn_buy_down = finder.<Button>castView(view, R.id.btn_buy_down, "field 'btn_buy_down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buyDown(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_not_trade, "field 'iv_not_trade'");
    target.iv_not_trade = finder.<ImageView>castView(view, R.id.iv_not_trade, "field 'iv_not_trade'");
  }

  /**
   * Only the field references are cleared; the click listeners attached in bind stay on the views,
   * and any read of these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.banner_view = null;
    target.tv_amount = null;
    target.tv_ticket = null;
    target.btn_login = null;
    target.profit_switcher = null;
    target.quotation_view = null;
    target.rl_not_trade = null;
    target.tv_tradehint = null;
    target.ll_btn_group = null;
    target.order_view = null;
    target.scale_view = null;
    target.btn_buy_up = null;
    target.btn_buy_down = null;
    target.iv_not_trade = null;
  }
}
