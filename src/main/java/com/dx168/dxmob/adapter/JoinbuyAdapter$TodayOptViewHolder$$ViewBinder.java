/*
 * Binds each view field of JoinbuyAdapter.TodayOptViewHolder to the view with the matching id
 * under a row's root, and clears those fields again on unbind. bind looks up each id with
 * findRequiredView, which throws when the view is missing and names the field in the message.
 * castView then converts the found view to the field's declared type. unbind sets the same fields
 * back to null, so the field lists in bind, unbind and the holder's @Bind annotations have to stay
 * in step.
 */
package com.dx168.dxmob.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.ComposeText;


public class JoinbuyAdapter$TodayOptViewHolder$$ViewBinder<T extends JoinbuyAdapter.TodayOptViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches under source, the row's inflated root, and each result is written straight
   * into the target holder, so the holder is fully usable once this returns. A missing id aborts
   * binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_super_head, "field 'iv_super_head'");
    target.iv_super_head = finder.castView(view, R.id.iv_super_head, "field 'iv_super_head'");
    view = finder.findRequiredView(source, R.id.tv_super_name, "field 'tv_super_name'");
    target.tv_super_name = finder.castView(view, R.id.tv_super_name, "field 'tv_super_name'");
    view = finder.findRequiredView(source, R.id.tv_super_buy_name, "field 'tv_super_buy_name'");
    target.tv_super_buy_name = finder.castView(view, R.id.tv_super_buy_name, "field 'tv_super_buy_name'");
    view = finder.findRequiredView(source, R.id.tv_cancel_focus, "field 'tv_cancel_focus'");
    target.tv_cancel_focus = finder.castView(view, R.id.tv_cancel_focus, "field 'tv_cancel_focus'");
    view = finder.findRequiredView(source, R.id.tv_buy_up, "field 'tv_buy_up'");
    target.tv_buy_up = finder.castView(view, R.id.tv_buy_up, "field 'tv_buy_up'");
    // The layout id ct_super_buy_position fills the field ct_buy_position. Because the id and the
    // field name differ, renaming either one means updating the @Bind annotation and this pair of
    // lines together.
    view = finder.findRequiredView(source, R.id.ct_super_buy_position, "field 'ct_buy_position'");
    target.ct_buy_position = finder.castView(view, R.id.ct_super_buy_position, "field 'ct_buy_position'");
    view = finder.findRequiredView(source, R.id.ct_buy_time, "field 'ct_buy_time'");
    target.ct_buy_time = finder.castView(view, R.id.ct_buy_time, "field 'ct_buy_time'");
    view = finder.findRequiredView(source, R.id.tv_last_time, "field 'tv_last_time'");
    target.tv_last_time = finder.castView(view, R.id.tv_last_time, "field 'tv_last_time'");
    view = finder.findRequiredView(source, R.id.ct_buy_pay, "field 'ct_buy_pay'");
    target.ct_buy_pay = finder.castView(view, R.id.ct_buy_pay, "field 'ct_buy_pay'");
    view = finder.findRequiredView(source, R.id.ct_stop_loss, "field 'ct_stop_loss'");
    target.ct_stop_loss = finder.castView(view, R.id.ct_stop_loss, "field 'ct_stop_loss'");
    view = finder.findRequiredView(source, R.id.ct_take_profit, "field 'ct_take_profit'");
    target.ct_take_profit = finder.castView(view, R.id.ct_take_profit, "field 'ct_take_profit'");
    view = finder.findRequiredView(source, R.id.rl_super_content, "field 'rl_super_content'");
    target.rl_super_content = finder.castView(view, R.id.rl_super_content, "field 'rl_super_content'");
    view = finder.findRequiredView(source, R.id.rl_2000_protect, "field 'rl_2000_protect'");
    target.rl_2000_protect = finder.castView(view, R.id.rl_2000_protect, "field 'rl_2000_protect'");
    view = finder.findRequiredView(source, R.id.tv_join_buy, "field 'tv_join_buy'");
    target.tv_join_buy = finder.castView(view, R.id.tv_join_buy, "field 'tv_join_buy'");
    view = finder.findRequiredView(source, R.id.tv_has_join_buy, "field 'tv_has_join_buy'");
    target.tv_has_join_buy = finder.castView(view, R.id.tv_has_join_buy, "field 'tv_has_join_buy'");
    view = finder.findRequiredView(source, R.id.tv_unjoin_buy, "field 'tv_unjoin_buy'");
    target.tv_unjoin_buy = finder.castView(view, R.id.tv_unjoin_buy, "field 'tv_unjoin_buy'");
    // view_devider is declared as a plain View, so the found view is assigned as is and needs no
    // castView.
    view = finder.findRequiredView(source, R.id.view_devider, "field 'view_devider'");
    target.view_devider = view;
    view = finder.findRequiredView(source, R.id.rl_jump_super_detail, "field 'rl_jump_super_detail'");
    target.rl_jump_super_detail = finder.castView(view, R.id.rl_jump_super_detail, "field 'rl_jump_super_detail'");
  }

  /**
   * Nulls every field that bind assigned, so after unbinding the holder keeps no references to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.iv_super_head = null;
    target.tv_super_name = null;
    target.tv_super_buy_name = null;
    target.tv_cancel_focus = null;
    target.tv_buy_up = null;
    target.ct_buy_position = null;
    target.ct_buy_time = null;
    target.tv_last_time = null;
    target.ct_buy_pay = null;
    target.ct_stop_loss = null;
    target.ct_take_profit = null;
    target.rl_super_content = null;
    target.rl_2000_protect = null;
    target.tv_join_buy = null;
    target.tv_has_join_buy = null;
    target.tv_unjoin_buy = null;
    target.view_devider = null;
    target.rl_jump_super_detail = null;
  }
}
