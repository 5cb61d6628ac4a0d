/*
 * Connects InvitationFragment's view fields to views found in an inflated layout, and sends clicks
 * on three of those views to its onItemClick. bind must run after the layout exists, and every
 * lookup is a required one, so a missing id stops binding. unbind clears the same nine fields that
 * bind filled, so the fragment keeps no view references after its view is gone.
 */
package com.dx168.dxmob.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.GifMovieView;

public class InvitationFragment$$ViewBinder<T extends InvitationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the target member in the error that is raised when the id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.share_btn_text, "field 'shareBtnTv'");
    target.shareBtnTv = finder.castView(view, R.id.share_btn_text, "field 'shareBtnTv'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onItemClick'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
    // Debounced, so a quick repeat tap reaches onItemClick only once. The fragment tells the three
    // clickable views apart by v.getId(), because all of them call the same method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onItemClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.invitation_fgt, "field 'invitation_fgt'");
    target.invitation_fgt = finder.castView(view, R.id.invitation_fgt, "field 'invitation_fgt'");
    view = finder.findRequiredView(source, R.id.ll_inviation_data, "field 'll_inviation_data'");
    target.ll_inviation_data = finder.castView(view, R.id.ll_inviation_data, "field 'll_inviation_data'");
    view = finder.findRequiredView(source, R.id.iv_inviation_load, "field 'iv_inviation_load'");
    target.iv_inviation_load = finder.castView(view, R.id.iv_inviation_load, "field 'iv_inviation_load'");
    view = finder.findRequiredView(source, R.id.ll_inviation_refresh, "field 'll_inviation_refresh'");
    target.ll_inviation_refresh = finder.castView(view, R.id.ll_inviation_refresh, "field 'll_inviation_refresh'");
    view = finder.findRequiredView(source, R.id.invitation_actrule_tv, "field 'invitation_actrule_tv'");
    target.invitation_actrule_tv = finder.castView(view, R.id.invitation_actrule_tv, "field 'invitation_actrule_tv'");
    view = finder.findRequiredView(source, R.id.invitation_img, "field 'invitation_img'");
    target.invitation_img = finder.castView(view, R.id.invitation_img, "field 'invitation_img'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'onItemClick'");
    target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onItemClick(v);
        }
      });
    // This view has no field and only its click is bound, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.invitation_actrule, "method 'onItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onItemClick(v);
        }
      });
  }

  /**
   * The click listeners set in bind stay on the views. Only the fragment's references to the views
   * are dropped.
   */
  @Override public void unbind(T target) {
    target.shareBtnTv = null;
    target.shareBtn = null;
    target.invitation_fgt = null;
    target.ll_inviation_data = null;
    target.iv_inviation_load = null;
    target.ll_inviation_refresh = null;
    target.invitation_actrule_tv = null;
    target.invitation_img = null;
    target.btn_refresh = null;
  }
}
