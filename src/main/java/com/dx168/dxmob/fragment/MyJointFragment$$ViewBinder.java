/*
 * Looks up the three views that MyJointFragment needs in the given source by resource id. Each
 * lookup is required to find its view, and the view is cast to the field's type.
 */
package com.dx168.dxmob.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

public class MyJointFragment$$ViewBinder<T extends MyJointFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plv, "field 'plv'");
    target.plv = finder.castView(view, R.id.plv, "field 'plv'");
    view = finder.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.view_loading, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.view_error, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.view_error, "field 'errorView'");
  }

  /**
   * Clears the same three fields that bind sets, so the fragment keeps no references to the views.
   */
  @Override public void unbind(T target) {
    target.plv = null;
    target.loadingView = null;
    target.errorView = null;
  }
}
