/*
 * Base view for a notice: a subclass supplies a content layout, which is placed inside a shared
 * frame together with a close button. Tapping the frame runs onClickContainer, which fires the
 * container listener. Tapping the close button runs onClickClose. Either method returning true
 * calls the close listener, which NoticeManager uses to dismiss the popup and show the next queued
 * notice. Each tap is wrapped in NBSEventTraceEngine enter and exit calls.
 */
package com.dx168.framework.notice;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dx168.framework.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 各种通知 View 的基类
 */
public abstract class BaseNoticeView<T extends BaseNotice> extends LinearLayout {

    public interface OnRequestCloseListener {
        void onRequestClose();
    }

    public interface OnClickContainerListener {
        void onClick();
    }

    public OnRequestCloseListener onRequestCloseListener;
    private OnClickContainerListener onClickContainerListener;

    //当前 notice
    private T notice;

    public BaseNoticeView(Context context) {
        super(context);

        // A layout id of 0 or less skips all inflation, leaving an empty view with no click
        // handling.
        int containerLayout = getContainerLayout();
        if (containerLayout > 0) {
            //添加公共 layout
            inflate(context, R.layout.view_notice, this);

            FrameLayout fl_notice_container = (FrameLayout) findViewById(R.id.fl_notice_container);
            View contentView = inflate(context, containerLayout, null);

            fl_notice_container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View vContainer = findViewById(R.id.fl_notice_container);
            if (vContainer != null) {
                vContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Without a close listener a container tap does nothing at all;
                        // onClickContainer and the container listener do not run.
                        if (onRequestCloseListener != null) {
                            boolean isRequestClose = onClickContainer();
                            if (isRequestClose) {
                                onRequestCloseListener.onRequestClose();
                            }
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

            View btnClose = findViewById(R.id.btn_notice_close);
            if (btnClose != null) {
                btnClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Unlike the container path, onClickClose runs even when no close listener
                        // is set.
                        boolean isRequestClose = onClickClose();
                        if (isRequestClose && onRequestCloseListener != null) {
                            onRequestCloseListener.onRequestClose();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    public abstract int getContainerLayout();

    @CallSuper
    public void setNotice(T notice) {
        this.notice = notice;
    }

    /**
     * Subclasses return false to keep the notice open after the close button is tapped.
     */
    protected boolean onClickClose() {
        return true;
    }

    /**
     * Overrides must call super so the container listener still fires. Returning true also closes
     * the notice.
     */
    @CallSuper
    protected boolean onClickContainer() {
        if (onClickContainerListener != null) {
            onClickContainerListener.onClick();
        }
        return true;
    }

    public void setOnRequestCloseListener(OnRequestCloseListener onRequestCloseListener) {
        this.onRequestCloseListener = onRequestCloseListener;
    }

    public void setOnClickContainerListener(OnClickContainerListener onClickContainerListener) {
        this.onClickContainerListener = onClickContainerListener;
    }

    public T getNotice() {
        return notice;
    }

}
