/*
 * Binds the nine view fields of JoinbuyOrderAdapter.JoinbuyViewHolder to views found by id under a
 * row's root, and nulls them on unbind. Each lookup uses findRequiredView, which throws naming the
 * field when an id is absent from the layout. castView then casts the view to the field's declared
 * type, for example OvalProgressBar for accucerate. The field list has to match the holder's @Bind
 * annotations and the view_expert_impression layout.
 */
package com.dx168.dxmob.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.OvalProgressBar;


public class JoinbuyOrderAdapter$JoinbuyViewHolder$$ViewBinder<T extends JoinbuyOrderAdapter.JoinbuyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in the holder's declaration order, and a failed lookup stops binding at
   * that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_impression_name, "field 'tv_impression_name'");
    target.tv_impression_name = finder.castView(view, R.id.tv_impression_name, "field 'tv_impression_name'");
    view = finder.findRequiredView(source, R.id.iv_suggest, "field 'iv_suggest'");
    target.iv_suggest = finder.castView(view, R.id.iv_suggest, "field 'iv_suggest'");
    view = finder.findRequiredView(source, R.id.tv_join_count, "field 'tv_join_count'");
    target.tv_join_count = finder.castView(view, R.id.tv_join_count, "field 'tv_join_count'");
    view = finder.findRequiredView(source, R.id.tv_earn_money, "field 'tv_earn_money'");
    target.tv_earn_money = finder.castView(view, R.id.tv_earn_money, "field 'tv_earn_money'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_focus_count, "field 'tv_focus_count'");
    target.tv_focus_count = finder.castView(view, R.id.tv_focus_count, "field 'tv_focus_count'");
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'tv_focus'");
    target.tv_focus = finder.castView(view, R.id.tv_focus, "field 'tv_focus'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.accucerate, "field 'accucerate'");
    target.accucerate = finder.castView(view, R.id.accucerate, "field 'accucerate'");
  }

  /**
   * Clears every field assigned in bind, so the holder keeps no references to the row's views once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.tv_impression_name = null;
    target.iv_suggest = null;
    target.tv_join_count = null;
    target.tv_earn_money = null;
    target.tv_nickname = null;
    target.tv_focus_count = null;
    target.tv_focus = null;
    target.iv_head = null;
    target.accucerate = null;
  }
}
