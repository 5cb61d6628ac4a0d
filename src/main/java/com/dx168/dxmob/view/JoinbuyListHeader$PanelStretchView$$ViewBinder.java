/*
 * Fills PanelStretchView's eight fields from the panel's stretch layout. The PanelStretchView
 * constructor calls ButterKnife.bind, which reaches bind here. bind looks up each view by ID in
 * source, casts it to the field's declared type and assigns it. unbind nulls the same eight
 * fields, and no click handling is wired.
 */
package com.dx168.dxmob.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

/**
 * T is bounded by the inner class and the fields are package-private, so this binder must stay in
 * com.dx168.dxmob.view. It must also keep its name, because ButterKnife finds it by the target's
 * class name.
 */
public class JoinbuyListHeader$PanelStretchView$$ViewBinder<T extends JoinbuyListHeader.PanelStretchView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing ID or a mismatched type throws, and the message names the
   * field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_2000_protect, "field 'rl_2000_protect'");
    target.rl_2000_protect = finder.castView(view, R.id.rl_2000_protect, "field 'rl_2000_protect'");
    view = finder.findRequiredView(source, R.id.tv_super_buy_up, "field 'tv_super_buy_up'");
    target.tv_super_buy_up = finder.castView(view, R.id.tv_super_buy_up, "field 'tv_super_buy_up'");
    view = finder.findRequiredView(source, R.id.tv_super_last_time, "field 'tv_super_last_time'");
    target.tv_super_last_time = finder.castView(view, R.id.tv_super_last_time, "field 'tv_super_last_time'");
    view = finder.findRequiredView(source, R.id.ct_super_buy_time, "field 'ct_super_buy_time'");
    target.ct_super_buy_time = finder.castView(view, R.id.ct_super_buy_time, "field 'ct_super_buy_time'");
    view = finder.findRequiredView(source, R.id.ct_super_buy_position, "field 'ct_super_buy_position'");
    target.ct_super_buy_position = finder.castView(view, R.id.ct_super_buy_position, "field 'ct_super_buy_position'");
    view = finder.findRequiredView(source, R.id.ct_super_buy_pay, "field 'ct_super_buy_pay'");
    target.ct_super_buy_pay = finder.castView(view, R.id.ct_super_buy_pay, "field 'ct_super_buy_pay'");
    view = finder.findRequiredView(source, R.id.ct_super_stop_loss, "field 'ct_super_stop_loss'");
    target.ct_super_stop_loss = finder.castView(view, R.id.ct_super_stop_loss, "field 'ct_super_stop_loss'");
    view = finder.findRequiredView(source, R.id.ct_super_take_profit, "field 'ct_super_take_profit'");
    target.ct_super_take_profit = finder.castView(view, R.id.ct_super_take_profit, "field 'ct_super_take_profit'");
  }

  @Override public void unbind(T target) {
    target.rl_2000_protect = null;
    target.tv_super_buy_up = null;
    target.tv_super_last_time = null;
    target.ct_super_buy_time = null;
    target.ct_super_buy_position = null;
    target.ct_super_buy_pay = null;
    target.ct_super_stop_loss = null;
    target.ct_super_take_profit = null;
  }
}
