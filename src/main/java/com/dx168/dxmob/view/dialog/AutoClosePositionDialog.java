/*
 * Dialog reporting an automatically closed position: close time, close price, close type, the
 * total profit or loss, and the amount returned for this order. The layout and view lookups run in
 * the constructor, so setData can be called before show. setData formats the amounts from the
 * order-change event and wires two buttons. One button only dismisses; the other opens the trade
 * record list and then dismisses. getTypeString turns the numeric order type into a colored label.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.activity.TradeRecordListActivity;
import com.dx168.dxmob.bean.OrderChangeBean;
import com.dx168.dxmob.utils.UtilMethod;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.DecimalFormat;

public class AutoClosePositionDialog extends Dialog {
    private TextView closeTimeTV;
    private TextView closePriceTV;
    private TextView closeTypeTV;
    private TextView closeIncomeTV;
    private TextView closeProfitTV;
    private Button knowBtn;
    private Button lookupBtn;
    private TextView closeTitleBar;

    /**
     * Setting the content here rather than in onCreate makes the views usable as soon as the
     * object exists.
     */
    public AutoClosePositionDialog(Context context){
        super(context , R.style.Dialog);
        setContentView(R.layout.dialog_auto_close_position);
        initUi();
    }

    private void initUi() {
        closeTimeTV = (TextView) findViewById(R.id.dialog_auto_close_position_time);
        closePriceTV = (TextView) findViewById(R.id.dialog_auto_close_position_price);
        closeTypeTV = (TextView) findViewById(R.id.dialog_auto_close_position_type);
        closeIncomeTV = (TextView) findViewById(R.id.dialog_auto_close_position_this_income);
        closeTitleBar = (TextView) findViewById(R.id.dialog_auto_close_titlebar);
        lookupBtn = (Button)findViewById(R.id.dialog_auto_close_position_btn_lookup);
        knowBtn = (Button)findViewById(R.id.dialog_auto_close_position_btn_know);
    }


    /**
     * Fills every view from the event and rebinds both button listeners, so calling it again
     * replaces them.
     */
    public void setData(OrderChangeBean event){
        DecimalFormat df = new DecimalFormat("0.00");
        closeTimeTV.setText(event.sellTime);
        closePriceTV.setText(UtilMethod.showDouble(event.sellPrice));
        closeTypeTV.setText(getTypeString(event.orderType));
        TextView closeProfitTV = (TextView) findViewById(R.id.dialog_auto_close_position_all_income);
        // Any positive coupon flag counts as coupon use.
        boolean useCoupon = event.couponFlag > 0;
        double plAmount = event.plamount;
        double buyMoney = event.buyMoney;
        double allAmount ;
        double oneAmount ;

        // With a coupon, a loss is floored at zero and both figures show that same value. For
        // example, a plamount of -12.5 shows 0.00元 in red.
        if(useCoupon){
            if(plAmount < 0){
                plAmount = 0;
            }
            allAmount = plAmount;
            oneAmount = plAmount;
        }else{
            allAmount = plAmount;
            oneAmount = plAmount + buyMoney;
        }

        String profitStr = df.format(allAmount)+"元";
        SpannableString span = new SpannableString(profitStr);
        // Zero or more is colored red and a loss green. The span stops one character short, so the
        // trailing 元 keeps its default color.
        if(allAmount >= 0){
            span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red)), 0, profitStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.green)), 0, profitStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        closeProfitTV.setText(span);
        closeIncomeTV.setText(df.format(oneAmount)+"元");
        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The record screen is started from the dialog's context before dismissing.
        lookupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getContext().startActivity(new Intent(getContext(), TradeRecordListActivity.class));
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Types 3 to 7 each get a label whose first eight characters use the bslt color and whose rest
     * uses wpb_black. Any other value returns the plain, unstyled label prefix.
     */
    private CharSequence getTypeString(int orderType) {
        CharSequence typeString = "平仓类型: ";
        String initString = null;
        SpannableStringBuilder ssb = null;
        if (orderType == 3) {
            initString = "平仓类型:   手动平仓";
            typeString = ssb = new SpannableStringBuilder(initString);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.bslt)), 0, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wpb_black)), 8, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (orderType == 4) {
            initString = "平仓类型:    止盈平仓";
            typeString = ssb = new SpannableStringBuilder(initString);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.bslt)), 0, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wpb_black)), 8, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (orderType == 5) {
            initString = "平仓类型:    止损平仓";
            typeString = ssb = new SpannableStringBuilder(initString);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.bslt)), 0, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wpb_black)), 8, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (orderType == 6) {
            // Type 6 carries an explanatory tail and splits into three spans. Characters 8 to 13
            // use wpb_black and everything after them is gray.
            initString = "平仓类型:   强制平仓 — 投入本金（即保证金）已消耗完毕，系统自动平仓。";
            typeString = ssb = new SpannableStringBuilder(initString);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.bslt)), 0, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wpb_black)), 8, 13,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gray)), 13, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (orderType == 7) {
            initString = "平仓类型:    结算平仓";
            typeString = ssb = new SpannableStringBuilder(initString);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.bslt)), 0, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wpb_black)), 8, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The result is either a styled builder or the plain prefix string; both are CharSequence
        // so setText accepts either.
        return typeString;
    }
}
