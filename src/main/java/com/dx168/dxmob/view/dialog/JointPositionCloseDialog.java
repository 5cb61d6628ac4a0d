/*
 * Bottom-anchored confirmation dialog for closing a held position. It shows an order's weight and
 * its profit at a given silver price, colouring the profit red when it is zero or more and green
 * when it is negative. Callers may set the order and the price in either order, because each
 * setter reruns the same refresh with whatever the other field holds. The ok button passes the
 * dialog to a registered listener and does not dismiss it, so that listener must close it; without
 * a listener, ok simply dismisses.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.bean.Order;

import java.math.BigDecimal;

public class JointPositionCloseDialog extends Dialog {
    private OnConfirmListener mOnConfirmListener;

    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.tv_profit)
    TextView tv_profit;

    private BigDecimal silverPrice;

    private Order order;

    /**
     * Content and binding happen in the constructor, so the text views exist before any setter
     * runs.
     */
    public JointPositionCloseDialog(Context context) {
        super(context, R.style.JoinBuyDialog);
        setContentView(R.layout.dialog_close_position);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
    }

    /**
     * Overrides Dialog.cancel, so the cancel button and any other cancel call both just dismiss.
     */
    @Override
    @OnClick(R.id.btn_cancel)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    public void confirm() {
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(JointPositionCloseDialog.this);

        } else {
            dismiss();
        }

    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
    }

    public void setSilverPrice(BigDecimal silverPrice) {
        this.silverPrice = silverPrice;
        onOrderOrPriceChanged();
    }

    public void setOrder(Order order) {
        this.order = order;
        onOrderOrPriceChanged();
    }

    /**
     * With no order, zero values are shown in red. With an order but no price yet, the real weight
     * is shown next to a '-.--' profit. Example: if calcProfit returns -3.5, the profit text from
     * getFormatProfit plus 元 turns green, while a profit of exactly 0 counts as earning and stays
     * red.
     */
    private void onOrderOrPriceChanged() {
        if (order == null) {
            tv_weight.setText("0.0");
            tv_profit.setText("0.00元");
            tv_profit.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            tv_weight.setText(order.getFormatWeight());
            if (silverPrice != null) {
                tv_profit.setText(order.getFormatProfit(silverPrice.doubleValue()) + "元");
                boolean isEarn = order.calcProfit(silverPrice.doubleValue()) >= 0;
                tv_profit.setTextColor(isEarn ? getContext().getResources().getColor(R.color.red)
                        : getContext().getResources().getColor(R.color.green));
            } else {
                tv_profit.setText("-.--");
                tv_profit.setTextColor(getContext().getResources().getColor(R.color.red));
            }

        }
    }


    /**
     * Receives the dialog itself so the handler can dismiss it after acting.
     */
    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
