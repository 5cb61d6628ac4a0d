/*
 * Binds ModifyOrderDialog for ButterKnife: bind looks up the two stop TextViews into the dialog's
 * fields and wires btn_cancel to cancel and btn_ok to confirm, and unbind clears the two fields.
 */
package com.dx168.dxmob.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;

public class ModifyOrderDialog$$ViewBinder<T extends ModifyOrderDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, rather than leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.tv_stop_down, "field 'tv_stop_down'");
    target.tv_stop_down = finder.castView(view, R.id.tv_stop_down, "field 'tv_stop_down'");
    view = finder.findRequiredView(source, R.id.tv_stop_up, "field 'tv_stop_up'");
    target.tv_stop_up = finder.castView(view, R.id.tv_stop_up, "field 'tv_stop_up'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap runs
    // cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_stop_down = null;
    target.tv_stop_up = null;
  }
}
