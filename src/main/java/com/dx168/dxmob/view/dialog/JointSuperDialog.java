/*
 * Shows a bottom-anchored, full-window confirmation dialog. Its view fields are bound in onCreate,
 * so the setters and getMsgView only work once the dialog has been created, typically by show().
 * Three controls (tv_no, tv_fine, iv_close) just dismiss it. The OK control runs the caller's
 * ClickListener and then dismisses. Every click handler is wrapped in NBSEventTraceEngine enter
 * and exit calls, so the tracing agent sees the whole handler.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class JointSuperDialog extends Dialog {
    /**
     * All stay null until onCreate runs; tv_fine keeps the visibility the layout gives it until
     * showFine reveals it.
     */
    private TextView tv_msg, tv_ok, tv_fine;
    private LinearLayout ll_yes_no;
    private ImageView iv_icon;
    /**
     * Read at click time, so it may be set before or after show() and the latest value wins.
     */
    private ClickListener listener;

    public JointSuperDialog(Context context) {
        super(context, R.style.JoinBuyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_focus);
        ll_yes_no = (LinearLayout) findViewById(R.id.ll_yes_no);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        TextView tv_no = (TextView) findViewById(R.id.tv_no);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_fine = (TextView) findViewById(R.id.tv_fine);
        tv_fine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // With no listener set, tapping OK neither calls back nor dismisses, so the dialog
                // stays open.
                if (listener != null) {
                    // The callback runs before dismiss, so it still sees the dialog showing.
                    listener.okClick();
                    dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Window attributes are read, changed and written back as a whole; editing wlp has no
        // effect until setAttributes is called.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    /**
     * Returns the view itself so callers can style it beyond setMsg; it is null before onCreate.
     */
    public TextView getMsgView(){
        return tv_msg;
    }

    public void setIcon(int resId) {
        iv_icon.setImageResource(resId);
    }

    public void setMsg(String msg) {
        tv_msg.setText(msg);
    }


    public void setOkClickListener(ClickListener listener) {
        this.listener = listener;
    }


    public void hiddenIcon() {
        iv_icon.setVisibility(View.GONE);
    }

    /**
     * Replaces the yes/no button row with the single tv_fine button, which only dismisses.
     */
    public void showFine() {
        tv_fine.setVisibility(View.VISIBLE);
        ll_yes_no.setVisibility(View.GONE);
    }


    /**
     * Callback for the OK button; the dialog dismisses itself after okClick returns.
     */
    public interface ClickListener {
        void okClick();
    }

}
