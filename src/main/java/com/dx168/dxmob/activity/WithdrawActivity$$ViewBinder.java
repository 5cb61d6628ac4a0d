/*
 * Connects a WithdrawActivity's view fields to the views with matching ids and wires its click
 * handlers. bind must run after the layout is set, because every view is looked up in source, and
 * every lookup is required: a missing id makes findRequiredView fail with the quoted field or
 * method description. Clicks go through debouncing listeners, which guard against rapid repeat
 * clicks. unbind clears only the fields.
 */
package com.dx168.dxmob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.GifMovieView;
import com.dx168.framework.view.CardnoEditText;
import com.dx168.framework.view.CheckCodeButton;
import com.dx168.framework.view.MoneyEditText;

/**
 * Binds the WithdrawActivity views and sends the row, code, commit and refresh clicks to their
 * methods.
 */
public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView converts to the field's declared type; a view of another type fails with the
        // field name in the message.
        view = finder.findRequiredView(source, R.id.et_amount, "field 'et_amount'");
        target.et_amount = finder.castView(view, R.id.et_amount, "field 'et_amount'");
        view = finder.findRequiredView(source, R.id.et_card_no, "field 'et_card_no'");
        target.et_card_no = finder.castView(view, R.id.et_card_no, "field 'et_card_no'");
        view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
        target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
        target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
        // btn_code is both a field and a click target, so one lookup serves both and the listener
        // goes on the same view.
        view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'requestCode'");
        target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // requestCode takes no view argument, unlike the row handlers below.
                target.requestCode();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_account_balance, "field 'tv_account_balance'");
        target.tv_account_balance = finder.castView(view, R.id.tv_account_balance, "field 'tv_account_balance'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        view = finder.findRequiredView(source, R.id.et_branch, "field 'et_branch'");
        target.et_branch = finder.castView(view, R.id.et_branch, "field 'et_branch'");
        view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tv_bank_name'");
        target.tv_bank_name = finder.castView(view, R.id.tv_bank_name, "field 'tv_bank_name'");
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
        target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
        view = finder.findRequiredView(source, R.id.tv_province, "field 'tv_province'");
        target.tv_province = finder.castView(view, R.id.tv_province, "field 'tv_province'");
        // gif_view is found by the view_loading id, the same id BaseActivity.getProgressView looks
        // up, so showProgress and hideProgress toggle this view.
        view = finder.findRequiredView(source, R.id.view_loading, "field 'gif_view'");
        target.gif_view = finder.castView(view, R.id.view_loading, "field 'gif_view'");
        // ll_error uses the id ll_inviation_refresh as spelled and is kept as a plain View, with
        // no cast.
        view = finder.findRequiredView(source, R.id.ll_inviation_refresh, "field 'll_error'");
        target.ll_error = view;
        // The bank, province and city rows, commit and refresh have no fields; only their
        // listeners hold them, and every handler but refresh receives the clicked view.
        view = finder.findRequiredView(source, R.id.rl_bank, "method 'selectBank'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectBank(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_province, "method 'selectProvince'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectProvince(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_city, "method 'selectCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCity(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.commit, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refresh();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        // Only the thirteen fields bound above are nulled; the five listener-only views had no
        // fields to clear.
        target.et_amount = null;
        target.et_card_no = null;
        target.et_mobile = null;
        target.et_code = null;
        target.btn_code = null;
        target.tv_account_balance = null;
        target.et_name = null;
        target.et_branch = null;
        target.tv_bank_name = null;
        target.tv_city = null;
        target.tv_province = null;
        target.gif_view = null;
        target.ll_error = null;
    }
}
