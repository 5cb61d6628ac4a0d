/*
 * Fills PanelContentView's five fields from the panel's content layout. bind is reached from
 * ButterKnife.bind in the PanelContentView constructor, finds each view by ID in source, casts it
 * to the field's type and assigns it; unbind nulls the same five fields.
 */
package com.dx168.dxmob.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

public class JoinbuyListHeader$PanelContentView$$ViewBinder<T extends JoinbuyListHeader.PanelContentView> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing ID or a view of the wrong type makes findRequiredView or castView throw with the
   * quoted field description. The view passed in must therefore contain all five IDs.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_header_panel, "field 'rl_header_panel'");
    target.rl_header_panel = finder.castView(view, R.id.rl_header_panel, "field 'rl_header_panel'");
    view = finder.findRequiredView(source, R.id.iv_arrow_down, "field 'iv_arrow_down'");
    target.iv_arrow_down = finder.castView(view, R.id.iv_arrow_down, "field 'iv_arrow_down'");
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'iv_user_head'");
    target.iv_user_head = finder.castView(view, R.id.iv_user_head, "field 'iv_user_head'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_super_is_hold_position, "field 'tv_super_is_hold_position'");
    target.tv_super_is_hold_position = finder.castView(view, R.id.tv_super_is_hold_position, "field 'tv_super_is_hold_position'");
  }

  @Override public void unbind(T target) {
    target.rl_header_panel = null;
    target.iv_arrow_down = null;
    target.iv_user_head = null;
    target.tv_user_name = null;
    target.tv_super_is_hold_position = null;
  }
}
