/*
 * Binds the fragment's views and click handlers through ButterKnife and clears those fields again
 * on unbind. bind looks up each id with the Finder, casts the view to the field's type and stores
 * it on the target. Four of the views also get a debouncing listener, and each of these forwards
 * to the target's single onClick. unbind nulls the same sixteen fields that bind filled, so bind
 * has to run before the fields are read and unbind after the views are no longer needed.
 */
package com.dx168.dxmob.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;

/**
 * T is bounded by the fragment type, so the binder accepts the fragment or any subclass; target is
 * final because the anonymous listeners below capture it.
 */
public class MyPresentationFragment$$ViewBinder<T extends MyPresentationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener applies to the view found
    // just before it.
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text only names the
    // field or method in that error. A missing view therefore stops binding instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.ll_no_has_permission, "field 'll_no_has_permission'");
    // castView converts the found view to the declared type of the field; a layout whose view has
    // a different type fails here, with the same description in the error.
    target.ll_no_has_permission = finder.castView(view, R.id.ll_no_has_permission, "field 'll_no_has_permission'");
    view = finder.findRequiredView(source, R.id.ex_plv, "field 'ex_plv'");
    target.ex_plv = finder.castView(view, R.id.ex_plv, "field 'ex_plv'");
    view = finder.findRequiredView(source, R.id.layout_agree_issue_permission, "field 'layout_agree_issue_permission'");
    target.layout_agree_issue_permission = finder.castView(view, R.id.layout_agree_issue_permission, "field 'layout_agree_issue_permission'");
    view = finder.findRequiredView(source, R.id.cb_agree_risk, "field 'cb_agree_risk'");
    target.cb_agree_risk = finder.castView(view, R.id.cb_agree_risk, "field 'cb_agree_risk'");
    view = finder.findRequiredView(source, R.id.tv_agree_issue_su, "field 'tv_agree_issue_su' and method 'onClick'");
    target.tv_agree_issue_su = finder.castView(view, R.id.tv_agree_issue_su, "field 'tv_agree_issue_su'");
    // The debouncing listener drops a click that arrives before the previous one has been let
    // through and re-enabled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick, which tells the views apart by their id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_create_joinbuy_name_finish, "field 'layout_create_joinbuy_name_finish'");
    target.layout_create_joinbuy_name_finish = finder.castView(view, R.id.layout_create_joinbuy_name_finish, "field 'layout_create_joinbuy_name_finish'");
    view = finder.findRequiredView(source, R.id.iv_audit_icon, "field 'iv_audit_icon'");
    target.iv_audit_icon = finder.castView(view, R.id.iv_audit_icon, "field 'iv_audit_icon'");
    view = finder.findRequiredView(source, R.id.tv_audit_msg, "field 'tv_audit_msg'");
    target.tv_audit_msg = finder.castView(view, R.id.tv_audit_msg, "field 'tv_audit_msg'");
    view = finder.findRequiredView(source, R.id.btn_audit_result, "field 'btn_audit_result' and method 'onClick'");
    target.btn_audit_result = finder.castView(view, R.id.btn_audit_result, "field 'btn_audit_result'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_issue_record, "field 'layout_issue_record'");
    target.layout_issue_record = finder.castView(view, R.id.layout_issue_record, "field 'layout_issue_record'");
    view = finder.findRequiredView(source, R.id.panel, "field 'panel'");
    target.panel = finder.castView(view, R.id.panel, "field 'panel'");
    view = finder.findRequiredView(source, R.id.tv_issue_empty, "field 'tv_issue_empty'");
    target.tv_issue_empty = finder.castView(view, R.id.tv_issue_empty, "field 'tv_issue_empty'");
    view = finder.findRequiredView(source, R.id.tv_cancel_joinbuy, "field 'tv_cancel_joinbuy' and method 'onClick'");
    target.tv_cancel_joinbuy = finder.castView(view, R.id.tv_cancel_joinbuy, "field 'tv_cancel_joinbuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_myfocus_num, "field 'tv_myfocus_num'");
    target.tv_myfocus_num = finder.castView(view, R.id.tv_myfocus_num, "field 'tv_myfocus_num'");
    view = finder.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.view_loading, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.view_error, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.view_error, "field 'errorView'");
    // ll_check has a click handler but no field, so only a listener is set and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ll_check, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners stay attached to the views.
    target.ll_no_has_permission = null;
    target.ex_plv = null;
    target.layout_agree_issue_permission = null;
    target.cb_agree_risk = null;
    target.tv_agree_issue_su = null;
    target.layout_create_joinbuy_name_finish = null;
    target.iv_audit_icon = null;
    target.tv_audit_msg = null;
    target.btn_audit_result = null;
    target.layout_issue_record = null;
    target.panel = null;
    target.tv_issue_empty = null;
    target.tv_cancel_joinbuy = null;
    target.tv_myfocus_num = null;
    target.loadingView = null;
    target.errorView = null;
  }
}
