/*
 * Shows one order's cost and profit plus available and total balance in a dialog that closes when
 * its content frame is tapped. setData and setSilverPrice store their inputs in fields and both
 * re-render everything through onDataChanged, so a new price recomputes profit for the last order
 * given. clearData sets the dialog back to placeholder dashes.
 */
package com.dx168.dxmob.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.bean.Order;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class AssetDetailDialog extends Dialog {
    @Bind(R.id.tv_total_balance)
    TextView tv_total_balance;
    @Bind(R.id.tv_profit)
    TextView tv_profit;
    @Bind(R.id.tv_cost)
    TextView tv_cost;
    @Bind(R.id.tv_available_amount)
    TextView tv_available_balance;

    private Order order;
    private BigDecimal availableBalance;
    private BigDecimal totalBalance;
    private BigDecimal price;

    public AssetDetailDialog(Context context) {
        super(context, R.style.Dialog);
        // The layout must be set before ButterKnife.bind, since binding looks the views up in it.
        setContentView(R.layout.dialog_asset_detail);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.fl_content)
    public void cancel(View view) {
        dismiss();
    }

    public void setSilverPrice(BigDecimal price) {
        this.price = price;
        onDataChanged();
    }

    private void onDataChanged() {
        // Placeholders appear only when order and both balances are null. The price alone does not
        // count, so a price tick with no data still shows dashes.
        if (order == null && availableBalance == null && totalBalance == null) {
            tv_cost.setText("-.--");
            tv_profit.setText("-.--");
            tv_available_balance.setText("-.--");
            tv_total_balance.setText(String.format("个人资产 (%s)", "-.--"));
            return;
        }

        if (order == null) {
            // No order while some balance is known means nothing is held: cost and profit show
            // 0.00 in red.
            tv_cost.setText("0.00");
            tv_profit.setText("0.00");
            tv_profit.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            // Without a price, profit cannot be computed and shows "-.--", but the cost still
            // shows.
            if (price != null) {
                DecimalFormat df = new DecimalFormat("0.00");
                double profitValue = order.calcProfit(price.doubleValue());
                // Zero profit counts as a gain and is coloured red.
                if (profitValue >= 0) {
                    tv_profit.setTextColor(getContext().getResources().getColor(R.color.red));
                } else {
                    tv_profit.setTextColor(getContext().getResources().getColor(R.color.green));
                }

                String profit = df.format(profitValue);
                tv_profit.setText(profit);
            } else {
                tv_profit.setText("-.--");
            }
            tv_cost.setText(order.getFormatBuyMoney());
        }

        DecimalFormat df = new DecimalFormat("0.00");
        if (availableBalance == null) {
            tv_available_balance.setText("-.--");
        } else {
            String ab = df.format(availableBalance);
            tv_available_balance.setText(ab);
        }
        if (totalBalance == null) {
            tv_total_balance.setText("个人资产 (-.---)");
        } else {
            String ab = df.format(totalBalance);
            tv_total_balance.setText("个人资产 (" + ab + ")");
        }
    }

    // 目前只支持一个order，如需更改需要在onDataChanged中进行更改处理
    public void setData(Order order, BigDecimal availableBalance, BigDecimal totalBalance) {
        this.order = order;
        this.availableBalance = availableBalance;
        this.totalBalance = totalBalance;

        onDataChanged();
    }

    public void clearData() {
        setData(null, null, null);
    }
}
