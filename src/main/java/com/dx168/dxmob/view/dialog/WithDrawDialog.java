/*
 * Shows a withdrawal confirmation that colours parts of two texts with spans: the notice text
 * taken from the layout, and a built line naming the amount. Its only button dismisses the dialog
 * and also finishes the Activity passed in, so closing the dialog ends that screen.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class WithDrawDialog extends Dialog {
    /**
     * Typed as Activity rather than Context so the button can call finish() on it.
     */
    private Activity context;
    private String money;

    public WithDrawDialog(Activity context, String money) {
        super(context);
        this.context = context;
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_withdraw);
        Button button = (Button) findViewById(R.id.dialog_withdrawals_btn_sure);
        TextView tv_notice = (TextView) findViewById(R.id.tv_notice);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        // The prefix "提现金额" has 4 characters, so the amount sits at indices 4 to 4 +
        // money.length(), end exclusive. For example, money "100" gives an 8-character string with
        // the amount spanning 4 to 7. money must be non-null, or money.length() below throws.
        String moneyNotice = "提现金额" + money + "元";
        String notice = tv_notice.getText().toString();
        SpannableString spanNotice = new SpannableString(notice);
        SpannableString spanMoney = new SpannableString(moneyNotice);
        // The notice spans need the layout text to be at least 12 characters long; a shorter text
        // makes setSpan throw IndexOutOfBoundsException. Characters 0 to 12 take the money colour,
        // index 4 also gets a red span, and the rest take the notice colour.
        spanNotice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.util_small_money)), 0, 12,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanNotice.setSpan(new ForegroundColorSpan(Color.RED), 4, 5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanNotice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.util_small_notice)), 12, notice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanMoney.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.util_small_money)), 0, moneyNotice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanMoney.setSpan(new ForegroundColorSpan(Color.RED), 4, money.length() + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_notice.setText(spanNotice);
        tv_money.setText(spanMoney);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The dialog is dismissed before the host activity is finished.
                dismiss();
                context.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


}
