/*
 * Shows one trading order: its weight, buy price, balance price, profit at the current silver
 * price and a direction icon, plus a close button that opens a PositionCloseDialog. setOrder and
 * setSilverPrice both re-render through onOrderOrPriceChanged and pass both values on to the
 * dialog. They may therefore arrive in either order, and the profit appears once both are known.
 * Confirming in the dialog dismisses it and forwards to the listener from setOnClosePosition as a
 * positive-button click.
 */
package com.dx168.dxmob.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.Constants;
import com.dx168.dxmob.bean.Order;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;

public class TradeOrderView extends LinearLayout implements Constants{

	private BigDecimal silverPrice;
	private Order order;
	private TextView tv_weight;
	private TextView tv_buy_price;
	private TextView tv_balance_price;
	private TextView tv_profit;
	private ImageView iv_buy_type;
	private TextView tv_joint_purchase;
	private TextView tv_presentation;

	private PositionCloseDialog dialog;
	private DialogInterface.OnClickListener closePositionListener;

	public TradeOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.view_trade_order, this);
		
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
		tv_balance_price = (TextView) findViewById(R.id.tv_balance_price);
		tv_profit = (TextView) findViewById(R.id.tv_profit);
		iv_buy_type = (ImageView) findViewById(R.id.iv_buy_type);
		tv_joint_purchase = (TextView) findViewById(R.id.tv_joint_purchase);
		tv_presentation = (TextView) findViewById(R.id.tv_presentation);
		
		// The dialog must exist before the close button can be pressed, because the click handler
		// shows it without a null check.
		initDialog(context);
		findViewById(R.id.btn_close_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.show();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	private void initDialog(Context context) {
		if(dialog == null){
			dialog = new PositionCloseDialog(context);
			// The listener's parameter shadows the dialog field; it is the dialog passed back on
			// confirm, and that same object is handed to closePositionListener.
			dialog.setOnConfirmListener(new PositionCloseDialog.OnConfirmListener() {
				@Override
				public void onConfirm(Dialog dialog) {
					dialog.dismiss();
					if(closePositionListener != null){
						closePositionListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
		}
	}

	public void setOnClosePosition(DialogInterface.OnClickListener listener){
		this.closePositionListener = listener;
	}

	public void setOrder(Order order) {
		this.order = order;
		onOrderOrPriceChanged();
	}
	
	public void setSilverPrice(BigDecimal silverPrice) {
		this.silverPrice = silverPrice;
		onOrderOrPriceChanged();
	}

	private void onOrderOrPriceChanged() {
		Logger.e("update order or price: " + silverPrice + " ,order: " + order);

		// With no order, the fields show zero placeholders and the icon becomes INVISIBLE, keeping
		// its layout space.
		if(order == null){
			tv_weight.setText("0.0千克");
			tv_buy_price.setText("0.000");
			tv_balance_price.setText("0.000");
			tv_profit.setText("0.00");
			tv_profit.setTextColor(getResources().getColor(R.color.red));

			iv_buy_type.setVisibility(View.INVISIBLE);
		}else {
			tv_weight.setText(order.getFormatWeight() + "千克");
			tv_buy_price.setText(order.getFormatBuyPrice());
			tv_balance_price.setText(order.getFormatBalancePrice());

			if(silverPrice != null){
				tv_profit.setText(order.getFormatProfit(silverPrice.doubleValue()));
				// Zero profit counts as earning, so 0 shows red; only a negative profit turns
				// green.
				boolean isEarn = (order.calcProfit(silverPrice.doubleValue()) >= 0);
				tv_profit.setTextColor(isEarn ? getResources().getColor(R.color.red) : getResources().getColor(R.color.green));
			}else {
				// Without a price the profit cannot be computed, so a dash placeholder is shown in
				// red.
				tv_profit.setText("-.--");
				tv_profit.setTextColor(getResources().getColor(R.color.red));
			}

			iv_buy_type.setVisibility(View.VISIBLE);
			iv_buy_type.setImageResource(order.isBuyUp() ? R.drawable.trading_duo : R.drawable.trading_kong);
		}
		// Runs on every update, including null values, so the dialog mirrors what this view shows.
		dialog.setSilverPrice(silverPrice);
		dialog.setOrder(order);
	}

	public void setOrderType(int orderType) {
		// Codes outside 0 to 2 leave both labels as they were.
		switch (orderType){
			case 0: // common order
				tv_presentation.setVisibility(View.GONE);
				tv_joint_purchase.setVisibility(View.GONE);
				break;
			case 1: // joint purchase
				tv_joint_purchase.setVisibility(View.VISIBLE);
				tv_presentation.setVisibility(View.GONE);
				break;
			case 2: // presentation
				tv_presentation.setVisibility(View.VISIBLE);
				tv_joint_purchase.setVisibility(View.GONE);
				break;
		}
	}

}
