/*
 * Confirmation dialog that shows a take-profit value and a stop-loss value and reports the user's
 * choice through IChangeClick. The two strings are stored by the constructor and only rendered in
 * onCreate, when the dialog is first shown or created. Each button calls its callback, if one was
 * given, and then dismisses.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ChangeOrderDialog extends Dialog {
    private TextView stopUpTv;
    private TextView stopDownTv;
    private Button cancelBtn;
    private Button sureBtn;
    private String stopUp;
    private String stopDown;
    private TextView tv_down_unit;
    private TextView tv_up_unit;

    /**
     * The window background is made transparent here, before any content is set, so only the
     * layout's own drawing shows.
     */
    public ChangeOrderDialog(Context context, String stopUp, String stopDown, IChangeClick changeClick) {
        super(context, R.style.Dialog);
        this.stopUp = stopUp;
        this.stopDown = stopDown;
        this.changeClick = changeClick;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * One listener serves both buttons, dispatching on view id. The callback runs before dismiss,
     * so it sees the dialog still showing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.dialog_change_order_btn_cancel:
                    if (changeClick != null) {
                        changeClick.onCancel();
                    }
                    dismiss();
                    break;
                case R.id.dialog_change_order_btn_sure:
                    if (changeClick != null) {
                        changeClick.onSure();
                    }
                    dismiss();

            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    public interface IChangeClick {
        void onCancel();

        void onSure();
    }

    /**
     * May be null; the click handler then only dismisses.
     */
    private IChangeClick changeClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_order);
        stopUpTv = (TextView) findViewById(R.id.dialog_change_order_up);
        stopDownTv = (TextView) findViewById(R.id.dialog_change_order_down);
        cancelBtn = (Button) findViewById(R.id.dialog_change_order_btn_cancel);
        sureBtn = (Button) findViewById(R.id.dialog_change_order_btn_sure);
        tv_down_unit = (TextView) findViewById(R.id.tv_down_unit);
        tv_up_unit = (TextView) findViewById(R.id.tv_up_unit);
        cancelBtn.setOnClickListener(listener);
        sureBtn.setOnClickListener(listener);
        Logger.d("stopUpNp2: " + stopDown);
        Logger.d("stopDownNp2: " + stopUp);


        // A null value or one equal to 无 after trimming is shown as is, in black, with the unit
        // label hidden.
        if (stopDown == null || stopDown.trim().equals("无")) {
            stopDownTv.setTextColor(getContext().getResources().getColor(R.color.black));
            stopDownTv.setText(stopDown);
            tv_down_unit.setVisibility(View.GONE);
        } else {
            tv_down_unit.setVisibility(View.VISIBLE);
            // Otherwise the value's last character is dropped from the number view, and the
            // separate unit label is shown in green instead.
            stopDownTv.setText(stopDown.substring(0, stopDown.length() - 1));
            tv_down_unit.setTextColor(getContext().getResources().getColor(R.color.green));
        }
        // The take-profit value follows the same rule as the stop-loss value, with a red unit
        // label.
        if (stopUp == null || stopUp.trim().equals("无")) {
            stopUpTv.setTextColor(getContext().getResources().getColor(R.color.black));
            tv_up_unit.setVisibility(View.GONE);
            stopUpTv.setText(stopUp);
        } else {
            tv_up_unit.setVisibility(View.VISIBLE);
            stopUpTv.setText(stopUp.substring(0, stopUp.length() - 1));
            tv_up_unit.setTextColor(getContext().getResources().getColor(R.color.red));
        }

    }


    /**
     * onStart and onStop add nothing beyond the base Dialog behavior.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
