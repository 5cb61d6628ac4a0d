/*
 * Binds BuyActivity's segmented control and its container from the activity layout, failing if
 * either id is missing, and clears both on unbind.
 */
package com.dx168.dxmob.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

public class BuyActivity$$ViewBinder<T extends BuyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sg_container, "field 'sg_container'");
    // The container is kept as a plain View, so no cast is needed.
    target.sg_container = view;
    view = finder.findRequiredView(source, R.id.sg, "field 'sg'");
    target.sg = finder.castView(view, R.id.sg, "field 'sg'");
  }

  @Override public void unbind(T target) {
    target.sg_container = null;
    target.sg = null;
  }
}
