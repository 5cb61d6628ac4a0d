/*
 * Shows one order's details, lets the user change its lower and upper limit choices, and sends
 * that change to the server. onCreate reads the order id, subscribes to silver quotes and requests
 * the order detail. The detail reply fills the fixed fields once and sets both selectors to the
 * order's limits, while each later quote only redraws the profit line. Moving a selector enables
 * submit only when either differs from the loaded positions. submit opens a confirm dialog whose
 * confirm sends the new limits and closes the screen on success.
 */
package com.dx168.dxmob.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.OrderDetail;
import com.dx168.dxmob.bean.ResultBean;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseHandler;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.view.GifMovieView;
import com.dx168.dxmob.view.ModifyOrderDialog;
import com.dx168.dxmob.view.StringChooseView;
import com.dx168.framework.utils.Logger;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Limit per selector position: index 0 is 0, index 3 is 0.3f. The selectors' option order must
     * match this table, since modifyOrder indexes it directly with each selector's current index,
     * and an index above 5 would throw.
     */
    private static final float[] LIMIT_VALUES = {0, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f};

    @Bind(R.id.view_loading)
    GifMovieView gif_view;

    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.tv_used_amount)
    TextView tv_used_amount;
    @Bind(R.id.tv_direction)
    TextView tv_direction;
    @Bind(R.id.tv_service_amount)
    TextView tv_service_amount;
    @Bind(R.id.tv_profit)
    TextView tv_profit;
    @Bind(R.id.tv_buy_type)
    TextView tv_buy_type;
    @Bind(R.id.tv_buy_price)
    TextView tv_buy_price;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.scv_stop_down)
    StringChooseView scv_stop_down;
    @Bind(R.id.scv_stop_up)
    StringChooseView scv_stop_up;
    @Bind(R.id.btn_submit)
    Button btn_submit;

    private String orderId;
    /**
     * Starts from DataManager and is replaced by each OK quote; null means no price yet, and the
     * profit then shows a placeholder.
     */
    private BigDecimal price;
    /**
     * Selector positions as loaded from the order; onLimitValueChanged compares against them. Both
     * stay 0 until the detail reply arrives.
     */
    private int originDownIndex;
    private int originUpIndex;

    private OrderDetail orderDetail;

    /**
     * Built on the first submit and reused; its values are refreshed before every show.
     */
    private ModifyOrderDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getIntent().getStringExtra("data");

        if (TextUtils.isEmpty(orderId)) {
        }

        // The quote handler field is already initialised here; a quote that arrives before the
        // detail reply updates price but draws nothing, because orderDetail is still null.
        WPB.getInstance().registerNotify(this, Command.RECEIVE_SILVER_QUOTE, querySilverQuoteResponseHandler);

        setContentView(R.layout.activity_order_detail);

        // Fills the @Bind fields; every view access below depends on this having run.
        ButterKnife.bind(this);

        gif_view.setMovieResource(R.drawable.gif_loading);

        price = DataManager.getInstance().getSilverPrice();

        // Both selectors call the same check, so a change to either one re-evaluates submit
        // against both.
        scv_stop_up.setOnValueChangeListener(new StringChooseView.OnValueChangeListener() {

            @Override
            public void onValueChanged(StringChooseView view, int index, String value) {
                onLimitValueChanged();
            }

        });

        scv_stop_down.setOnValueChangeListener(new StringChooseView.OnValueChangeListener() {

            @Override
            public void onValueChanged(StringChooseView view, int index, String value) {
                onLimitValueChanged();
            }

        });

        loadData();
    }

    private void onLimitValueChanged() {
        // Loaded down=2, up=0; moving down to 3 enables submit, and moving it back to 2 disables
        // it again.
        btn_submit.setEnabled(originDownIndex != scv_stop_down.getCurrentIndex() || originUpIndex != scv_stop_up.getCurrentIndex());
    }

    /**
     * A non-OK code or a network failure shows a toast and finishes, so the screen does not stay
     * open without order data.
     */
    private void loadData() {
        JSONObject params = new JSONObject();
        try {
            params.put("orderId", orderId);
        } catch (JSONException e) {
            // The error is only printed, and the request is still sent with whatever params holds.
            e.printStackTrace();
        }
        WPB.getInstance().request(Command.ORDER_DETAIL, params, new SocketResponseHandler<ResultBean<OrderDetail>>() {

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(Command command, int code, String msg, ResultBean<OrderDetail> response) {
                hideProgress();
                if (code == ResCode.CODE_OK) {
                    orderDetail = response.getResult();
                    displayOrderDetail(true);
                } else {
                    showLongToast(msg);
                    finish();
                }
            }

            @Override
            public void onFailure(Command command, Throwable error) {
                contentView.setVisibility(View.GONE);
                hideProgress();
                showLongToast("订单信息加载失败，请检查网络");
                finish();
            }

        });
    }

    /**
     * With true, fills every fixed field and resets both selectors and their origin indices. With
     * false, which quote updates use, only the profit is redrawn, so unsaved selector changes stay
     * in place.
     */
    private void displayOrderDetail(boolean firstDisplay) {
        if (orderDetail != null) {
            Logger.e("order orderDetail: " + orderDetail.toString());
            if (firstDisplay) {
                tv_weight.setText(orderDetail.getFormatWeight());
                tv_used_amount.setText("" + orderDetail.getBuyMoney());
                tv_direction.setText(orderDetail.isBuyUp() ? "买涨" : "买跌");
                tv_direction.setTextColor(getResources().getColor(orderDetail.isBuyUp() ? R.color.red : R.color.green));
                tv_service_amount.setText(orderDetail.getFormatFee());
                tv_buy_type.setText(orderDetail.isUseTicket() ? "银元券" : "现金");
                tv_buy_price.setText(orderDetail.getFormatBuyPrice());
                tv_date.setText(orderDetail.getAddTime());

                // The origin indices are set before setSelect, so any change callback it raises
                // compares against the new values.
                originDownIndex = getIndexByLimitValue(orderDetail.getBottomLimit());
                originUpIndex = getIndexByLimitValue(orderDetail.getTopLimit());
                Logger.e("originDownIndex: " + originDownIndex);
                Logger.e("originUpIndex: " + originUpIndex);

                scv_stop_down.setSelect(originDownIndex);
                scv_stop_up.setSelect(originUpIndex);
            }

            if (price != null) {
                tv_profit.setText(orderDetail.getFormatProfit(price.doubleValue()));
                // Only the sign matters for colour: a calcProfit of 0 counts as earning and is
                // shown red.
                boolean isEarn = orderDetail.calcProfit(price.doubleValue()) >= 0;
                tv_profit.setTextColor(isEarn ? getResources().getColor(R.color.red) : getResources().getColor(R.color.green));
            } else {
                // No price yet, so a placeholder is shown in red.
                tv_profit.setText("-.--");
                tv_profit.setTextColor(getResources().getColor(R.color.red));
            }

        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // The confirm listener dismisses the dialog before calling modifyOrder; setValues runs on
        // every click so the dialog shows the current selections.
        if (dialog == null) {
            dialog = new ModifyOrderDialog(this);
            dialog.setOnConfirmListener(new ModifyOrderDialog.OnConfirmListener() {

                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    modifyOrder();
                }

            });
        }

        dialog.setValues(scv_stop_down.getCurrentValue(), scv_stop_up.getCurrentValue());
        dialog.show();
    }

    private void modifyOrder() {
        // Read at send time and captured final, so the reply handler writes back exactly the
        // values that were sent even if the selectors move meanwhile.
        final float toplimit = LIMIT_VALUES[scv_stop_up.getCurrentIndex()];
        final float bottomlimit = LIMIT_VALUES[scv_stop_down.getCurrentIndex()];

        JSONObject params = new JSONObject();
        try {
            params.put("orderId", orderId);
            params.put("toplimit", String.valueOf(toplimit));
            params.put("bottomlimit", String.valueOf(bottomlimit));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WPB.getInstance().request(Command.UPDATE_LIMITS, params, new SocketResponseHandler<JSONObject>() {

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Command command, int code, String msg, JSONObject response) {
                // On OK, copies the sent limits onto DataManager's first order if there is one,
                // asks for a fresh order list, returns RESULT_OK and closes.
                if (code == ResCode.CODE_OK) {
                    Order firstOrder = DataManager.getInstance().getFirstOrder();
                    if (firstOrder != null) {
                        firstOrder.setTopLimit(toplimit);
                        firstOrder.setBottomLimit(bottomlimit);
                    }

                    // Null params and null handler: this reply is not handled here.
                    WPB.getInstance().request(Command.ORDER_LIST, null, null);

                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A non-OK code keeps the screen open so the user can try again; onFinish
                    // hides the loading dialog.
                    showLongToast(msg);
                }
            }

            @Override
            public void onFailure(Command command, Throwable error) {
                showLongToast("网络异常");
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
            }

        });
    }

    /**
     * Compares exact floats against the table; a value not in it maps to index 0. For example,
     * 0.2f gives 2 and 0.25f gives 0.
     */
    private int getIndexByLimitValue(float value) {
        for (int i = 0; i < LIMIT_VALUES.length; i++) {
            if (value == LIMIT_VALUES[i])
                return i;
        }

        return 0;
    }

    /**
     * Only an OK code updates price and redraws the profit with firstDisplay false; failures are
     * ignored and the last price is kept.
     */
    private SocketResponseHandler<SilverPrice> querySilverQuoteResponseHandler = new SocketResponseHandler<SilverPrice>() {

        @Override
        public void onSuccess(Command command, int code, String msg, SilverPrice response) {
            if (code == ResCode.CODE_OK) {
                price = response.getPrice();
                displayOrderDetail(false);
            }
        }

        @Override
        public void onFailure(Command command, Throwable error) {

        }

    };

    /**
     * These overrides only call through to BaseActivity.
     */
    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

}
