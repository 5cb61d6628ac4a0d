/*
 * Confirmation dialog for closing a position: it shows the order's direction, weight and profit at
 * a given silver price, and routes the ok button to an optional listener. setOrder and
 * setSilverPrice each store their value and refresh the text through onOrderOrPriceChanged. Either
 * can be called first, and the profit appears only once both are set.
 */
package com.dx168.dxmob.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.bean.Order;

import java.math.BigDecimal;

public class PositionCloseDialog extends Dialog {

    @Bind(R.id.tv_type)
    TextView tv_type;

    @Bind(R.id.tv_weight)
    TextView tv_weight;

    @Bind(R.id.tv_profit)
    TextView tv_profit;

    private OnConfirmListener mOnConfirmListener;

    private Order order;

    private BigDecimal silverPrice;

    public interface OnConfirmListener {

        void onConfirm(Dialog dialog);
    }

    public PositionCloseDialog(Context context) {
        super(context, R.style.Dialog);

        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(R.layout.dialog_close_position);
        ButterKnife.bind(this);
    }

    @Override
    @OnClick(R.id.btn_cancel)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    public void confirm() {
        // With a listener set, closing the dialog is left to the listener, which receives this
        // dialog.
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(this);
        } else {
            dismiss();
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    public void setSilverPrice(BigDecimal price) {
        this.silverPrice = price;
        onOrderOrPriceChanged();
    }

    public void setOrder(Order order) {
        this.order = order;
        onOrderOrPriceChanged();
    }

    private void onOrderOrPriceChanged() {
        // Without an order, weight and profit fall back to zero text, while tv_type keeps whatever
        // it showed before.
        if (order == null) {
            tv_weight.setText("0.0");
            tv_profit.setText("0.00元");
            tv_profit.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            tv_type.setText(order.isBuyUp() ? "买涨" : "买跌");
            tv_weight.setText(order.getFormatWeight());
            if (silverPrice != null) {
                tv_profit.setText(order.getFormatProfit(this.silverPrice.doubleValue()) + "元");
                // A profit of zero or more is shown in red, a loss in green.
                boolean isEarn = order.calcProfit(silverPrice.doubleValue()) >= 0;
                tv_profit.setTextColor(isEarn ? getContext().getResources().getColor(R.color.red) : getContext().getResources().getColor(R.color.green));
            } else {
                // Placeholder until a price is supplied.
                tv_profit.setText("-.--");
                tv_profit.setTextColor(getContext().getResources().getColor(R.color.red));
            }
        }
    }

}
