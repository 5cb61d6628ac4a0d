/*
 * Connects JointPositionCloseDialog to its layout through ButterKnife. bind finds three text views
 * by id, stores them in the dialog's fields, and wires the cancel and ok buttons to the dialog's
 * cancel and confirm methods. unbind clears the three stored views.
 */
package com.dx168.dxmob.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;

public class JointPositionCloseDialog$$ViewBinder<T extends JointPositionCloseDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method that an id serves. The finder uses it in its
   * error message when a required view is missing from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_profit, "field 'tv_profit'");
    target.tv_profit = finder.castView(view, R.id.tv_profit, "field 'tv_profit'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    // DebouncingOnClickListener ignores clicks that follow too quickly after one already being
    // handled, so a fast double tap calls cancel once.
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
   * Only the view fields are cleared; the click listeners stay attached to the buttons.
   */
  @Override public void unbind(T target) {
    target.tv_type = null;
    target.tv_weight = null;
    target.tv_profit = null;
  }
}
