/*
 * Ties an OrderDetailActivity's view fields to the views in a layout source, wires the submit
 * button to submit(), and later clears those fields. bind must run after the layout is set,
 * because each lookup is required and fails when its id is missing. unbind only nulls the fields
 * and leaves the click listener on the button.
 */
package com.dx168.dxmob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.dxmob.R;

public class OrderDetailActivity$$ViewBinder<T extends com.dx168.dxmob.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is found with findRequiredView and cast to the field's type. The description string
     * names the field, and for the button also the method, so a failure can report which binding
     * broke.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_loading, "field 'gif_view'");
        target.gif_view = finder.castView(view, R.id.view_loading, "field 'gif_view'");
        view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
        target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
        view = finder.findRequiredView(source, R.id.tv_used_amount, "field 'tv_used_amount'");
        target.tv_used_amount = finder.castView(view, R.id.tv_used_amount, "field 'tv_used_amount'");
        view = finder.findRequiredView(source, R.id.tv_direction, "field 'tv_direction'");
        target.tv_direction = finder.castView(view, R.id.tv_direction, "field 'tv_direction'");
        view = finder.findRequiredView(source, R.id.tv_service_amount, "field 'tv_service_amount'");
        target.tv_service_amount = finder.castView(view, R.id.tv_service_amount, "field 'tv_service_amount'");
        view = finder.findRequiredView(source, R.id.tv_profit, "field 'tv_profit'");
        target.tv_profit = finder.castView(view, R.id.tv_profit, "field 'tv_profit'");
        view = finder.findRequiredView(source, R.id.tv_buy_type, "field 'tv_buy_type'");
        target.tv_buy_type = finder.castView(view, R.id.tv_buy_type, "field 'tv_buy_type'");
        view = finder.findRequiredView(source, R.id.tv_buy_price, "field 'tv_buy_price'");
        target.tv_buy_price = finder.castView(view, R.id.tv_buy_price, "field 'tv_buy_price'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
        view = finder.findRequiredView(source, R.id.scv_stop_down, "field 'scv_stop_down'");
        target.scv_stop_down = finder.castView(view, R.id.scv_stop_down, "field 'scv_stop_down'");
        view = finder.findRequiredView(source, R.id.scv_stop_up, "field 'scv_stop_up'");
        target.scv_stop_up = finder.castView(view, R.id.scv_stop_up, "field 'scv_stop_up'");
        // One lookup both fills btn_submit and receives the listener, so clicks come from the same
        // button the field holds.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
        target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables after handling
        // one, so a fast double tap calls submit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.submit();
            }
        });
    }

    /**
     * Drops every reference set in bind so the views can be released; any code that reads these
     * fields afterward gets null.
     */
    @Override public void unbind(T target) {
        target.gif_view = null;
        target.tv_weight = null;
        target.tv_used_amount = null;
        target.tv_direction = null;
        target.tv_service_amount = null;
        target.tv_profit = null;
        target.tv_buy_type = null;
        target.tv_buy_price = null;
        target.tv_date = null;
        target.scv_stop_down = null;
        target.scv_stop_up = null;
        target.btn_submit = null;
    }
}
