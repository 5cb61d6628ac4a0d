/*
 * Binds the view fields of a MyIssureAdapter.MyInHolder to the views inside an inflated child row,
 * and clears them again. bind looks up each of 23 ids under the source view, casts each one to the
 * type of the matching holder field and stores it. unbind sets the same 23 fields back to null.
 * MyIssureAdapter.getChildView reaches bind through ButterKnife.bind only when it inflates a new
 * row, so each holder is bound once and then reused from the row's tag.
 */
package com.dx168.dxmob.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.ComposeText;

/**
 * Generic over MyInHolder and its subclasses, so each assignment below is checked against the
 * holder's declared field types.
 */
@SuppressWarnings("unchecked")
public class MyIssureAdapter$MyInHolder$$ViewBinder<T extends MyIssureAdapter.MyInHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the row view inflated from the child layout, and every id here must exist in it.
     * findRequiredView fails with the quoted field description instead of returning null. Removing
     * a view from the layout while its field stays here therefore breaks binding for the whole
     * row.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only carries each found view into the cast that
        // follows.
        View view;
        view = finder.findRequiredView(source, R.id.fl_hide_item, "field 'fl_hide_item'");
        // castView checks the found view against the field type, for example ComposeText for the
        // ct_ fields. If the layout declares a different widget class, it reports the same field
        // description.
        target.fl_hide_item = finder.castView(view, R.id.fl_hide_item, "field 'fl_hide_item'");
        view = finder.findRequiredView(source, R.id.ll_unsell, "field 'll_unsell'");
        target.ll_unsell = finder.castView(view, R.id.ll_unsell, "field 'll_unsell'");
        view = finder.findRequiredView(source, R.id.tv_my_buy_up, "field 'tv_my_buy_up'");
        target.tv_my_buy_up = finder.castView(view, R.id.tv_my_buy_up, "field 'tv_my_buy_up'");
        view = finder.findRequiredView(source, R.id.ct_super_buy_position, "field 'ct_super_buy_position'");
        target.ct_super_buy_position = finder.castView(view, R.id.ct_super_buy_position, "field 'ct_super_buy_position'");
        view = finder.findRequiredView(source, R.id.ct_buy_time, "field 'ct_buy_time'");
        target.ct_buy_time = finder.castView(view, R.id.ct_buy_time, "field 'ct_buy_time'");
        view = finder.findRequiredView(source, R.id.ct_buy_money, "field 'ct_buy_money'");
        target.ct_buy_money = finder.castView(view, R.id.ct_buy_money, "field 'ct_buy_money'");
        view = finder.findRequiredView(source, R.id.ct_pay, "field 'ct_pay'");
        target.ct_pay = finder.castView(view, R.id.ct_pay, "field 'ct_pay'");
        view = finder.findRequiredView(source, R.id.ct_stop_loss, "field 'ct_stop_loss'");
        target.ct_stop_loss = finder.castView(view, R.id.ct_stop_loss, "field 'ct_stop_loss'");
        view = finder.findRequiredView(source, R.id.ct_take_profit, "field 'ct_take_profit'");
        target.ct_take_profit = finder.castView(view, R.id.ct_take_profit, "field 'ct_take_profit'");
        view = finder.findRequiredView(source, R.id.tv_my_sell_position, "field 'tv_my_sell_position'");
        target.tv_my_sell_position = finder.castView(view, R.id.tv_my_sell_position, "field 'tv_my_sell_position'");
        view = finder.findRequiredView(source, R.id.iv_arrow_right, "field 'iv_arrow_right'");
        target.iv_arrow_right = finder.castView(view, R.id.iv_arrow_right, "field 'iv_arrow_right'");
        view = finder.findRequiredView(source, R.id.ll_has_sell, "field 'll_has_sell'");
        target.ll_has_sell = finder.castView(view, R.id.ll_has_sell, "field 'll_has_sell'");
        view = finder.findRequiredView(source, R.id.tv_my_buy_up_ago, "field 'tv_my_buy_up_ago'");
        target.tv_my_buy_up_ago = finder.castView(view, R.id.tv_my_buy_up_ago, "field 'tv_my_buy_up_ago'");
        view = finder.findRequiredView(source, R.id.ct_super_buy_position_ago, "field 'ct_super_buy_position_ago'");
        target.ct_super_buy_position_ago = finder.castView(view, R.id.ct_super_buy_position_ago, "field 'ct_super_buy_position_ago'");
        view = finder.findRequiredView(source, R.id.ct_super_buy_time_ago, "field 'ct_super_buy_time_ago'");
        target.ct_super_buy_time_ago = finder.castView(view, R.id.ct_super_buy_time_ago, "field 'ct_super_buy_time_ago'");
        view = finder.findRequiredView(source, R.id.ct_buy_money_ago, "field 'ct_buy_money_ago'");
        target.ct_buy_money_ago = finder.castView(view, R.id.ct_buy_money_ago, "field 'ct_buy_money_ago'");
        view = finder.findRequiredView(source, R.id.tv_my_sell_position_ago, "field 'tv_my_sell_position_ago'");
        target.tv_my_sell_position_ago = finder.castView(view, R.id.tv_my_sell_position_ago, "field 'tv_my_sell_position_ago'");
        view = finder.findRequiredView(source, R.id.ct_super_sell_position, "field 'ct_super_sell_position'");
        target.ct_super_sell_position = finder.castView(view, R.id.ct_super_sell_position, "field 'ct_super_sell_position'");
        view = finder.findRequiredView(source, R.id.ct_super_sell_time, "field 'ct_super_sell_time'");
        target.ct_super_sell_time = finder.castView(view, R.id.ct_super_sell_time, "field 'ct_super_sell_time'");
        view = finder.findRequiredView(source, R.id.ct_sell_money, "field 'ct_sell_money'");
        target.ct_sell_money = finder.castView(view, R.id.ct_sell_money, "field 'ct_sell_money'");
        // The last three lookups fill the two panels that getChildView switches between and the
        // text that opens the trade record list.
        view = finder.findRequiredView(source, R.id.view_data_error, "field 'view_data_error'");
        target.view_data_error = finder.castView(view, R.id.view_data_error, "field 'view_data_error'");
        view = finder.findRequiredView(source, R.id.view_data_lr, "field 'view_data_lr'");
        target.view_data_lr = finder.castView(view, R.id.view_data_lr, "field 'view_data_lr'");
        view = finder.findRequiredView(source, R.id.view_see_trade, "field 'view_see_trade'");
        target.view_see_trade = finder.castView(view, R.id.view_see_trade, "field 'view_see_trade'");
    }

    /**
     * Nulls every field that bind set, in the same order, so the holder stops referencing the
     * row's views. It does not touch the views themselves or their listeners.
     */
    @Override
    public void unbind(T target) {
        target.fl_hide_item = null;
        target.ll_unsell = null;
        target.tv_my_buy_up = null;
        target.ct_super_buy_position = null;
        target.ct_buy_time = null;
        target.ct_buy_money = null;
        target.ct_pay = null;
        target.ct_stop_loss = null;
        target.ct_take_profit = null;
        target.tv_my_sell_position = null;
        target.iv_arrow_right = null;
        target.ll_has_sell = null;
        target.tv_my_buy_up_ago = null;
        target.ct_super_buy_position_ago = null;
        target.ct_super_buy_time_ago = null;
        target.ct_buy_money_ago = null;
        target.tv_my_sell_position_ago = null;
        target.ct_super_sell_position = null;
        target.ct_super_sell_time = null;
        target.ct_sell_money = null;
        target.view_data_error = null;
        target.view_data_lr = null;
        target.view_see_trade = null;
    }
}
