/*
 * Fills a list item holder: bind finds the title, type, time and content text views, the item's
 * root layout and a divider view under the source, and unbind nulls all six. Each lookup is
 * required, so a row layout missing any of these ids fails at bind time rather than later at first
 * use.
 */
package com.dx168.dxmob.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

public class ImportReminderActivity$ImportReminderViewHolder$$ViewBinder<T extends ImportReminderActivity.ImportReminderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.ll_list_item_root_import, "field 'll_list_item_root_import'");
    target.ll_list_item_root_import = finder.castView(view, R.id.ll_list_item_root_import, "field 'll_list_item_root_import'");
    view = finder.findRequiredView(source, R.id.view_devider, "field 'view_devider'");
    // The divider is kept as a plain View without a cast, so its concrete type in the layout does
    // not matter.
    target.view_devider = view;
  }

  /**
   * Nulling all six lets the holder drop its references to the row's views.
   */
  @Override
  public void unbind(T target) {
    target.tv_title = null;
    target.tv_type = null;
    target.tv_time = null;
    target.tv_content = null;
    target.ll_list_item_root_import = null;
    target.view_devider = null;
  }
}
