/*
 * Binds the segmented group and the silver price text view into the target MyJoinbuyActivity. Both
 * lookups are required, no click handlers are attached, and unbind only nulls these two fields.
 */
package com.dx168.dxmob.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MyJoinbuyActivity$$ViewBinder<T extends MyJoinbuyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sg, "field 'sg'");
    target.sg = finder.castView(view, R.id.sg, "field 'sg'");
    view = finder.findRequiredView(source, R.id.tv_silver_price, "field 'tv_silver_price'");
    target.tv_silver_price = finder.castView(view, R.id.tv_silver_price, "field 'tv_silver_price'");
  }

  @Override
  public void unbind(T target) {
    target.sg = null;
    target.tv_silver_price = null;
  }
}
