/*
 * Binds the expert introduction screen: bind finds fifteen views by id in the source, assigns each
 * to a field of the target activity, and wires the focus text view to the target's focus method.
 * Each lookup is required, so a layout missing any id, or holding a view of the wrong type, makes
 * bind fail at that field instead of leaving a null. unbind sets the same fifteen fields back to
 * null so the activity stops holding the view tree.
 */
package com.dx168.dxmob.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.BarChartView;
import com.dx168.dxmob.view.ErrorView;
import com.dx168.dxmob.view.ListViewForScrollView;
import com.dx168.dxmob.view.LoadingView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExpertIntroductionActivity$$ViewBinder<T extends ExpertIntroductionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, and each find result is consumed by the
    // castView call right after it before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_silver_price, "field 'tv_silver_price'");
    target.tv_silver_price = finder.castView(view, R.id.tv_silver_price, "field 'tv_silver_price'");
    view = finder.findRequiredView(source, R.id.civ_user_head, "field 'civ_user_head'");
    target.civ_user_head = finder.castView(view, R.id.civ_user_head, "field 'civ_user_head'");
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
    target.tv_nick_name = finder.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");
    view = finder.findRequiredView(source, R.id.tv_focus_count, "field 'tv_focus_count'");
    target.tv_focus_count = finder.castView(view, R.id.tv_focus_count, "field 'tv_focus_count'");
    view = finder.findRequiredView(source, R.id.bar_chart_view, "field 'bar_chart_view'");
    target.bar_chart_view = finder.castView(view, R.id.bar_chart_view, "field 'bar_chart_view'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_most_heigh_profit, "field 'tv_most_heigh_profit'");
    target.tv_most_heigh_profit = finder.castView(view, R.id.tv_most_heigh_profit, "field 'tv_most_heigh_profit'");
    view = finder.findRequiredView(source, R.id.tv_total_accurate, "field 'tv_total_accurate'");
    target.tv_total_accurate = finder.castView(view, R.id.tv_total_accurate, "field 'tv_total_accurate'");
    view = finder.findRequiredView(source, R.id.tv_my_total_contribuite, "field 'tv_my_total_contribuite'");
    target.tv_my_total_contribuite = finder.castView(view, R.id.tv_my_total_contribuite, "field 'tv_my_total_contribuite'");
    view = finder.findRequiredView(source, R.id.tv_nobody_purchase, "field 'tv_nobody_purchase'");
    target.tv_nobody_purchase = finder.castView(view, R.id.tv_nobody_purchase, "field 'tv_nobody_purchase'");
    view = finder.findRequiredView(source, R.id.tv_chart_max, "field 'tv_chart_max'");
    target.tv_chart_max = finder.castView(view, R.id.tv_chart_max, "field 'tv_chart_max'");
    // The description string names both the field and the click method, so a failure message
    // points at both uses of this id.
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'tv_focus' and method 'focus'");
    target.tv_focus = finder.castView(view, R.id.tv_focus, "field 'tv_focus'");
    // The listener captures the final target. focus takes no arguments, so the clicked view is
    // dropped, and the debouncing base class suppresses repeat clicks in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focus();
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    // The ids here differ from the field names: view_loading fills loadingView and view_error
    // fills errorView.
    view = finder.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.view_loading, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.view_error, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.view_error, "field 'errorView'");
  }

  /**
   * Clears the fields in the order bind set them. The click listener stays on the tv_focus view
   * itself; only the activity's reference is dropped.
   */
  @Override
  public void unbind(T target) {
    target.tv_silver_price = null;
    target.civ_user_head = null;
    target.tv_nick_name = null;
    target.tv_focus_count = null;
    target.bar_chart_view = null;
    target.lv = null;
    target.tv_most_heigh_profit = null;
    target.tv_total_accurate = null;
    target.tv_my_total_contribuite = null;
    target.tv_nobody_purchase = null;
    target.tv_chart_max = null;
    target.tv_focus = null;
    target.scroll_view = null;
    target.loadingView = null;
    target.errorView = null;
  }
}
