/*
 * Reusable dialog body with an optional center icon, close icon, message and a bottom bar of two
 * buttons. Each setter both sets content and switches the matching part's visibility, so callers
 * build the layout by choosing which setters to call. The two button callbacks use separate
 * one-method interfaces.
 */
package com.dx168.dxmob.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class IssueAuditView extends LinearLayout {
    private ImageView iv_dialog_center;
    private ImageView iv_close;
    private TextView tv_msg;
    private LinearLayout ll_bottom_btn;

    public IssueAuditView(Context context) {
        super(context);
        View.inflate(context, R.layout.dialog_issue_audit, this);
        initView();
    }

    private void initView() {
        iv_dialog_center = (ImageView) findViewById(R.id.iv_dialog_center);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        ll_bottom_btn = (LinearLayout) findViewById(R.id.ll_bottom_btn);
    }

    /**
     * Passing a drawable also makes the icon visible, undoing an earlier hiddenCenterIcon.
     */
    public void setCenterIcon(Drawable iconResource) {
        iv_dialog_center.setVisibility(View.VISIBLE);
        iv_dialog_center.setImageDrawable(iconResource);
    }

    public void hiddenClose() {
        iv_close.setVisibility(View.GONE);
    }

    /**
     * Setting a close listener makes the close icon visible again even after hiddenClose.
     */
    public void setOnCloseListener(View.OnClickListener listener) {
        iv_close.setVisibility(View.VISIBLE);
        iv_close.setOnClickListener(listener);
    }


    public void hiddenCenterIcon() {
        iv_dialog_center.setVisibility(View.GONE);
    }

    /**
     * An empty or null message hides the text view entirely instead of showing blank space.
     */
    public void setMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(msg);
        }
    }

    /**
     * The bottom bar is shown even when the listener is null. In that case no click handler is
     * attached and any earlier one stays in place.
     */
    public void setOnClickContentListener(final OnClickContentListener onClickContentListener) {
        ll_bottom_btn.setVisibility(View.VISIBLE);
        Button dialog_jointpush_btn_lookup = (Button) findViewById(R.id.dialog_jointpush_btn_lookup);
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
     * Works like the content button setter, but for the second button in the same bottom bar.
     */
    public void setOnClickBtnCloseListener(final OnClickBtnCloseListener listener) {
        ll_bottom_btn.setVisibility(View.VISIBLE);
        Button dialog_jointpush_btn_know = (Button) findViewById(R.id.dialog_jointpush_btn_know);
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

    /**
     * Hides both buttons at once; a later call to either button setter shows them again.
     */
    public void hideBottomBtn() {
        ll_bottom_btn.setVisibility(View.GONE);
    }

    public interface OnClickContentListener {
        void onClick();
    }

    public interface OnClickBtnCloseListener {
        void onClick();
    }
}
