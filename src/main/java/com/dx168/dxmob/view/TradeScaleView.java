/*
 * Shows the long and short percentages as two labels and as a split progress bar whose maximum is
 * their sum. A null input resets the view to an even 50/50 split.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.bean.RatioPercentInfo;

public class TradeScaleView extends LinearLayout {

    private TextView tv_buy_up;
    private TextView tv_buy_down;
    private ProgressBar pb;

    public TradeScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_trade_scale, this);
        tv_buy_up = (TextView) findViewById(R.id.tv_buy_up);
        tv_buy_down = (TextView) findViewById(R.id.tv_buy_down);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    public void setRatioPercentInfo(RatioPercentInfo ratioPercentInfo) {
        if (ratioPercentInfo != null) {
            tv_buy_up.setText(ratioPercentInfo.mLong + "%");
            tv_buy_down.setText(ratioPercentInfo.mShort + "%");
            // Both stay 0 if parsing fails. If only the short value fails, up keeps its parsed
            // value and down stays 0, so the bar fills completely.
            int up = 0, down = 0;
            try {
                up = Integer.valueOf(ratioPercentInfo.mLong);
                down = Integer.valueOf(ratioPercentInfo.mShort);
            } catch (Throwable ignored) {
            }
            // For example, "60" and "40" give a maximum of 100 and a progress of 60. If both fail
            // to parse, the maximum and progress are both 0.
            pb.setMax(up + down);
            pb.setProgress(up);
        } else {
            tv_buy_up.setText("50%");
            tv_buy_down.setText("50%");
            pb.setMax(100);
            pb.setProgress(50);
        }
    }


}
