/*
 * Fills the activity's segmented group, its three coupon radio buttons and its loading animation
 * by looking up each id in source and casting the view to the field's type. unbind sets the same
 * five fields back to null.
 */
package com.dx168.dxmob.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.GifMovieView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class TicketListActivity$$ViewBinder<T extends com.dx168.dxmob.activity.TicketListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and names the field in its message, so a layout
    // missing any of these views fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.sg, "field 'sg'");
    target.sg = finder.castView(view, R.id.sg, "field 'sg'");
    view = finder.findRequiredView(source, R.id.btn_8, "field 'btn_8'");
    target.btn_8 = finder.castView(view, R.id.btn_8, "field 'btn_8'");
    view = finder.findRequiredView(source, R.id.btn_80, "field 'btn_80'");
    target.btn_80 = finder.castView(view, R.id.btn_80, "field 'btn_80'");
    view = finder.findRequiredView(source, R.id.btn_200, "field 'btn_200'");
    target.btn_200 = finder.castView(view, R.id.btn_200, "field 'btn_200'");
    // gif_view is filled from the view_loading id, which does not match the field's name.
    view = finder.findRequiredView(source, R.id.view_loading, "field 'gif_view'");
    target.gif_view = finder.castView(view, R.id.view_loading, "field 'gif_view'");
  }

  @Override public void unbind(T target) {
    target.sg = null;
    target.btn_8 = null;
    target.btn_80 = null;
    target.btn_200 = null;
    target.gif_view = null;
  }
}
