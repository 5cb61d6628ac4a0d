/*
 * Binds the two text views of a bank list row holder to views in the row layout, and clears both
 * references again on unbind.
 */
package com.dx168.dxmob.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;

public class BankSelectActivity$BankSelectViewHolder$$ViewBinder<T extends BankSelectActivity.BankSelectViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the row layout lacks either id instead of returning null, so after
    // bind both fields are always set.
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tv_bank'");
    target.tv_bank = finder.castView(view, R.id.tv_bank, "field 'tv_bank'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.tv_bank = null;
    target.tv_title = null;
  }
}
