/*
 * Fills the sixteen view fields of a trade-record row holder from a row view, looking each up by
 * resource id and casting it to the field's declared type. The two methods form a pair: bind
 * assigns every field, and unbind sets the same fields back to null so the holder no longer
 * references the row's views.
 */
package com.dx168.dxmob.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

public class TradeRecordListActivity$TraceRecordViewHolder$$ViewBinder<T extends TradeRecordListActivity.TraceRecordViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so every id must exist under source. The quoted field text
   * names the field in the error raised when one is missing. castView then converts the found View
   * to the field's declared type, such as TextView, ImageView or LinearLayout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    target.tv_category = finder.castView(view, R.id.tv_category, "field 'tv_category'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = finder.castView(view, R.id.tv_amount, "field 'tv_amount'");
    view = finder.findRequiredView(source, R.id.iv_direction, "field 'iv_direction'");
    target.iv_direction = finder.castView(view, R.id.iv_direction, "field 'iv_direction'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.view_show_content, "field 'view_show_content'");
    // view_show_content is declared as a plain View, so it is assigned directly with no cast. It
    // is the clickable header row that the activity tags and attaches its toggle listener to.
    target.view_show_content = view;
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
    target.tv_order_price = finder.castView(view, R.id.tv_order_price, "field 'tv_order_price'");
    view = finder.findRequiredView(source, R.id.tv_close_price, "field 'tv_close_price'");
    target.tv_close_price = finder.castView(view, R.id.tv_close_price, "field 'tv_close_price'");
    view = finder.findRequiredView(source, R.id.tv_use_money, "field 'tv_use_money'");
    target.tv_use_money = finder.castView(view, R.id.tv_use_money, "field 'tv_use_money'");
    view = finder.findRequiredView(source, R.id.tv_counter_money, "field 'tv_counter_money'");
    target.tv_counter_money = finder.castView(view, R.id.tv_counter_money, "field 'tv_counter_money'");
    view = finder.findRequiredView(source, R.id.tv_buy_ways, "field 'tv_buy_ways'");
    target.tv_buy_ways = finder.castView(view, R.id.tv_buy_ways, "field 'tv_buy_ways'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tv_order_time'");
    target.tv_order_time = finder.castView(view, R.id.tv_order_time, "field 'tv_order_time'");
    view = finder.findRequiredView(source, R.id.tv_close_time, "field 'tv_close_time'");
    target.tv_close_time = finder.castView(view, R.id.tv_close_time, "field 'tv_close_time'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
  }

  /**
   * Nulls exactly the fields that bind assigns, in the same order. A field later added to bind
   * needs a matching line here, or the holder keeps a reference to the view.
   */
  @Override public void unbind(T target) {
    target.tv_date = null;
    target.tv_category = null;
    target.tv_amount = null;
    target.iv_direction = null;
    target.tv_money = null;
    target.view_show_content = null;
    target.iv_arrow = null;
    target.ll_content = null;
    target.tv_order_price = null;
    target.tv_close_price = null;
    target.tv_use_money = null;
    target.tv_counter_money = null;
    target.tv_buy_ways = null;
    target.tv_order_time = null;
    target.tv_close_time = null;
    target.tv_type = null;
  }
}
