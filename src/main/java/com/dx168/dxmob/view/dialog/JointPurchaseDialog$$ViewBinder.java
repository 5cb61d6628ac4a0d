/*
 * ButterKnife binder for JointPurchaseDialog. bind resolves each view id in the dialog's layout,
 * casts the view to the target field's declared type and assigns it to one of sixteen fields. It
 * also attaches debounced click handlers that call recharge, submit and close. unbind nulls
 * exactly those sixteen fields. dialog_close is looked up only to receive a click handler and has
 * no field, so unbind has nothing to clear for it.
 */
package com.dx168.dxmob.view.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.NumberButtonGroup;
import com.dx168.dxmob.view.StringChooseView;

public class JointPurchaseDialog$$ViewBinder<T extends JointPurchaseDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups are independent of one another. If an id is missing, the finder raises an error at
   * that point, and the fields after it are left unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_expert_buy_price, "field 'tv_expert_buy_price'");
    target.tv_expert_buy_price = finder.castView(view, R.id.tv_expert_buy_price, "field 'tv_expert_buy_price'");
    view = finder.findRequiredView(source, R.id.tv_buy_price, "field 'tv_buy_price'");
    target.tv_buy_price = finder.castView(view, R.id.tv_buy_price, "field 'tv_buy_price'");
    view = finder.findRequiredView(source, R.id.tv_expert_buy_time, "field 'tv_expert_buy_time'");
    target.tv_expert_buy_time = finder.castView(view, R.id.tv_expert_buy_time, "field 'tv_expert_buy_time'");
    view = finder.findRequiredView(source, R.id.tv_joint_price, "field 'tv_joint_price'");
    target.tv_joint_price = finder.castView(view, R.id.tv_joint_price, "field 'tv_joint_price'");
    view = finder.findRequiredView(source, R.id.nbg, "field 'nbg'");
    // castView converts to the field's declared type. The nbg id must therefore be a
    // NumberButtonGroup in the layout, and the scv ids StringChooseView, or the cast fails with
    // the given description.
    target.nbg = finder.castView(view, R.id.nbg, "field 'nbg'");
    view = finder.findRequiredView(source, R.id.tv_protect, "field 'tv_protect'");
    target.tv_protect = finder.castView(view, R.id.tv_protect, "field 'tv_protect'");
    view = finder.findRequiredView(source, R.id.rl_2000_protect, "field 'rl_2000_protect'");
    target.rl_2000_protect = finder.castView(view, R.id.rl_2000_protect, "field 'rl_2000_protect'");
    view = finder.findRequiredView(source, R.id.tv_available_balance, "field 'tv_available_balance'");
    target.tv_available_balance = finder.castView(view, R.id.tv_available_balance, "field 'tv_available_balance'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btn_recharge' and method 'recharge'");
    target.btn_recharge = finder.castView(view, R.id.btn_recharge, "field 'btn_recharge'");
    // The debounced listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls recharge once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recharge();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_market_price, "field 'tv_market_price'");
    target.tv_market_price = finder.castView(view, R.id.tv_market_price, "field 'tv_market_price'");
    view = finder.findRequiredView(source, R.id.tv_service_amount, "field 'tv_service_amount'");
    target.tv_service_amount = finder.castView(view, R.id.tv_service_amount, "field 'tv_service_amount'");
    view = finder.findRequiredView(source, R.id.scv_stop_down, "field 'scv_stop_down'");
    target.scv_stop_down = finder.castView(view, R.id.scv_stop_down, "field 'scv_stop_down'");
    view = finder.findRequiredView(source, R.id.scv_stop_up, "field 'scv_stop_up'");
    target.scv_stop_up = finder.castView(view, R.id.scv_stop_up, "field 'scv_stop_up'");
    // As with btn_recharge, the same view becomes the btn_submit field and the trigger for submit.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // Bound only for its click; the dialog keeps no reference to this view.
    view = finder.findRequiredView(source, R.id.dialog_close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  /**
   * Clearing the references lets the views be collected while the dialog object lives on. The
   * listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_expert_buy_price = null;
    target.tv_buy_price = null;
    target.tv_expert_buy_time = null;
    target.tv_joint_price = null;
    target.nbg = null;
    target.tv_protect = null;
    target.rl_2000_protect = null;
    target.tv_available_balance = null;
    target.btn_recharge = null;
    target.tv_weight = null;
    target.tv_market_price = null;
    target.tv_service_amount = null;
    target.scv_stop_down = null;
    target.scv_stop_up = null;
    target.btn_submit = null;
    target.tv_title = null;
  }
}
