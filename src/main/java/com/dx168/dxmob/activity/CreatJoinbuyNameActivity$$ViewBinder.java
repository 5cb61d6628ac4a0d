/*
 * Looks up the name input, the flow layout of other names and the confirm button in the source by
 * resource id and stores them on the target activity. bind must run before the activity touches
 * those fields, and unbind clears them afterwards.
 */
package com.dx168.dxmob.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.FlowLayout;

public class CreatJoinbuyNameActivity$$ViewBinder<T extends CreatJoinbuyNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_creat_name, "field 'et_creat_name'");
    target.et_creat_name = finder.castView(view, R.id.et_creat_name, "field 'et_creat_name'");
    view = finder.findRequiredView(source, R.id.fl_other_names, "field 'fl_other_names'");
    target.fl_other_names = finder.castView(view, R.id.fl_other_names, "field 'fl_other_names'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'confirm'");
    target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
    // Clicks on the confirm button reach confirm with the clicked view, through a listener that
    // suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_creat_name = null;
    target.fl_other_names = null;
    target.btn_confirm = null;
  }
}
