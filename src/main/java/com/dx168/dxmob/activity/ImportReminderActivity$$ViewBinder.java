/*
 * Binds the reminder screen's loading view and error layout into the target activity, and makes
 * the refresh button call retry and then refresh on each click.
 */
package com.dx168.dxmob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.GifMovieView;

public class ImportReminderActivity$$ViewBinder<T extends ImportReminderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_loading, "field 'gif_view'");
    target.gif_view = finder.castView(view, R.id.view_loading, "field 'gif_view'");
    view = finder.findRequiredView(source, R.id.ll_inviation_refresh, "field 'll_error'");
    // ll_error is stored as a plain View with no cast, so any view type under that id is accepted.
    target.ll_error = view;
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'retry' and method 'refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // retry runs before refresh within a single click.
        target.retry();
        target.refresh();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.gif_view = null;
    target.ll_error = null;
  }
}
