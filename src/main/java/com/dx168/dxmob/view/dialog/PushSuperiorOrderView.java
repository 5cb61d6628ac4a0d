/*
 * Inflates a notice card into itself and fills it from a NoticeSuperiorOrder. The title always
 * comes from the message. The direction and time rows are filled in one of two modes chosen by
 * dataType: an opening notice or a closing notice. The caller supplies click behaviour for two
 * buttons through the listener setters, and the view itself dismisses nothing. Each setter looks
 * its button up again, so it can be called any time after construction.
 */
package com.dx168.dxmob.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.Constants;
import com.dx168.dxmob.bean.NoticeSuperiorOrder;
import com.dx168.dxmob.utils.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PushSuperiorOrderView extends LinearLayout implements Constants {

    private TextView tv_dialog_title;
    private TextView tv_dialog_direction;
    private TextView tv_dialog_take_position;
    private TextView tv_dialog_take_time;
    private LinearLayout ll_take_position;
    /**
     * Compared against notice.dataType in setNotice; any other value leaves the direction and time
     * rows as they were.
     */
    private final int TAKE_POSITION = 3006;
    private final int SELL_POSITION = 3007;
    /**
     * Label views whose text switches between the opening and closing wordings.
     */
    private TextView tv_direction;
    private TextView tv_take_time;

    public PushSuperiorOrderView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's views to this LinearLayout, so
        // initUi's findViewById calls can find them.
        View.inflate(context, R.layout.dialog_joint_push, this);
        initUi();
    }

    private void initUi() {
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_dialog_direction = (TextView) findViewById(R.id.tv_dialog_direction);
        tv_direction = (TextView) findViewById(R.id.tv_direction);
        tv_dialog_take_position = (TextView) findViewById(R.id.tv_dialog_take_position);
        tv_dialog_take_time = (TextView) findViewById(R.id.tv_dialog_take_time);
        tv_take_time = (TextView) findViewById(R.id.tv_take_time);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        ll_take_position = (LinearLayout) findViewById(R.id.ll_take_position);

    }

    /**
     * Passing null leaves the button's existing click listener in place rather than clearing it.
     */
    public void setOnClickContentListener(final OnClickContentListener onClickContentListener) {
        final Button dialog_jointpush_btn_lookup = (Button) findViewById(R.id.dialog_jointpush_btn_lookup);
        if (onClickContentListener != null) {
            dialog_jointpush_btn_lookup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onClickContentListener.onClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Same rule as the content listener: null is ignored, and a later call replaces an earlier
     * listener.
     */
    public void setOnClickBtnCloseListener(final OnClickBtnCloseListener listener) {
        final Button dialog_jointpush_btn_know = (Button) findViewById(R.id.dialog_jointpush_btn_know);
        if (listener != null) {
            dialog_jointpush_btn_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    listener.onClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }

    public void setNotice(NoticeSuperiorOrder notice) {
        // The title is the text before the first full-width comma, e.g. "A，B，C" gives "A". A
        // message with no such comma is used whole. message must be non-null.
        tv_dialog_title.setText(notice.message.split("，")[0]);
        // With an empty or null positionTime only the title is updated, and the other rows keep
        // their previous text.
        if (!TextUtils.isEmpty(notice.positionTime)) {
            // Opening mode shows the direction, coloured red when it equals "做多" and green
            // otherwise, plus the open time and the price row.
            if (notice.dataType == TAKE_POSITION) {
                tv_direction.setText("方向: ");
                tv_dialog_direction.setText(notice.direction);
                tv_dialog_direction.setTextColor(getResources().getColor("做多".equals(notice.direction) ? R.color.red : R.color.green));
                tv_take_time.setText("建仓时间: ");
                // positionTime must hold a decimal long, or Long.valueOf throws
                // NumberFormatException. It is formatted as hours, minutes and seconds.
                tv_dialog_take_time.setText(DateUtil.time2Str(Long.valueOf(notice.positionTime), "HH:mm:ss"));
                ll_take_position.setVisibility(VISIBLE);
                tv_dialog_take_position.setText(notice.openPrice);
            } else if (notice.dataType == SELL_POSITION) {
                tv_direction.setText("平仓点位: ");
                tv_dialog_direction.setText(notice.openPrice);
                tv_dialog_take_time.setText(DateUtil.time2Str(Long.valueOf(notice.positionTime), "HH:mm:ss"));
                tv_take_time.setText("平仓时间: ");
                ll_take_position.setVisibility(GONE);
            }

        }
    }

    public interface OnClickContentListener {
        void onClick();
    }

    public interface OnClickBtnCloseListener {
        void onClick();
    }

}
