/*
 * Wires JoinbuyListHeader's view fields and click handling to the header layout.
 * ButterKnife.bind(this, headerView) in JoinbuyListHeader.init reaches bind. bind looks up each
 * field's view by ID in the given source view, casts it to the field's declared type and assigns
 * it. It then attaches click listeners to the three tappable views. unbind clears the same fifteen
 * fields, and the click listeners stay attached to their views.
 */
package com.dx168.dxmob.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;

/**
 * ButterKnife finds this class by the target's class name plus $$ViewBinder, so renaming either
 * class breaks binding. It writes the target's package-private fields directly, so it must stay in
 * the same package as JoinbuyListHeader.
 */
public class JoinbuyListHeader$$ViewBinder<T extends JoinbuyListHeader> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field uses findRequiredView, which throws if the ID is not found under source, and the
   * quoted description names the field in that error. castView likewise fails with the same
   * description when the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    view = finder.findRequiredView(source, R.id.tv_unJoinbuy, "field 'tv_unJoinbuy'");
    target.tv_unJoinbuy = finder.castView(view, R.id.tv_unJoinbuy, "field 'tv_unJoinbuy'");
    view = finder.findRequiredView(source, R.id.tv_Joinbuying, "field 'tv_Joinbuying'");
    target.tv_Joinbuying = finder.castView(view, R.id.tv_Joinbuying, "field 'tv_Joinbuying'");
    view = finder.findRequiredView(source, R.id.ll_has_joinbuy, "field 'll_has_joinbuy'");
    target.ll_has_joinbuy = finder.castView(view, R.id.ll_has_joinbuy, "field 'll_has_joinbuy'");
    view = finder.findRequiredView(source, R.id.ll_header_title, "field 'll_header_title'");
    target.ll_header_title = finder.castView(view, R.id.ll_header_title, "field 'll_header_title'");
    view = finder.findRequiredView(source, R.id.stretchPanel, "field 'stretchPanel'");
    target.stretchPanel = finder.castView(view, R.id.stretchPanel, "field 'stretchPanel'");
    view = finder.findRequiredView(source, R.id.tv_my_buy_up, "field 'tv_my_buy_up'");
    target.tv_my_buy_up = finder.castView(view, R.id.tv_my_buy_up, "field 'tv_my_buy_up'");
    view = finder.findRequiredView(source, R.id.ct_my_buy_position, "field 'ct_my_buy_position'");
    target.ct_my_buy_position = finder.castView(view, R.id.ct_my_buy_position, "field 'ct_my_buy_position'");
    view = finder.findRequiredView(source, R.id.ct_my_buy_time, "field 'ct_my_buy_time'");
    target.ct_my_buy_time = finder.castView(view, R.id.ct_my_buy_time, "field 'ct_my_buy_time'");
    view = finder.findRequiredView(source, R.id.tv_my_last_time, "field 'tv_my_last_time'");
    target.tv_my_last_time = finder.castView(view, R.id.tv_my_last_time, "field 'tv_my_last_time'");
    view = finder.findRequiredView(source, R.id.ct_my_stop_loss, "field 'ct_my_stop_loss'");
    target.ct_my_stop_loss = finder.castView(view, R.id.ct_my_stop_loss, "field 'ct_my_stop_loss'");
    view = finder.findRequiredView(source, R.id.ct_my_take_profit, "field 'ct_my_take_profit'");
    target.ct_my_take_profit = finder.castView(view, R.id.ct_my_take_profit, "field 'ct_my_take_profit'");
    view = finder.findRequiredView(source, R.id.ct_my_cur_profit, "field 'ct_my_cur_profit'");
    target.ct_my_cur_profit = finder.castView(view, R.id.ct_my_cur_profit, "field 'ct_my_cur_profit'");
    view = finder.findRequiredView(source, R.id.tv_super_take_position_count, "field 'tv_super_take_position_count'");
    target.tv_super_take_position_count = finder.castView(view, R.id.tv_super_take_position_count, "field 'tv_super_take_position_count'");
    view = finder.findRequiredView(source, R.id.ll_has_nomal_order, "field 'll_has_nomal_order'");
    target.ll_has_nomal_order = finder.castView(view, R.id.ll_has_nomal_order, "field 'll_has_nomal_order'");
    // All three tappable views forward to the same target.onClick, which tells them apart by view
    // ID. The debouncing listener ignores further clicks until a re-enable step posted by the
    // first click has run on the main thread. Its debounce flag is shared, so a tap on one view
    // also briefly blocks taps on the other two.
    view = finder.findRequiredView(source, R.id.tv_nomal_sell_position, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_sell_position, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_myorder_arrow_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind remain on the views and
   * still call into target.
   */
  @Override public void unbind(T target) {
    target.tv_empty = null;
    target.tv_unJoinbuy = null;
    target.tv_Joinbuying = null;
    target.ll_has_joinbuy = null;
    target.ll_header_title = null;
    target.stretchPanel = null;
    target.tv_my_buy_up = null;
    target.ct_my_buy_position = null;
    target.ct_my_buy_time = null;
    target.tv_my_last_time = null;
    target.ct_my_stop_loss = null;
    target.ct_my_take_profit = null;
    target.ct_my_cur_profit = null;
    target.tv_super_take_position_count = null;
    target.ll_has_nomal_order = null;
  }
}
