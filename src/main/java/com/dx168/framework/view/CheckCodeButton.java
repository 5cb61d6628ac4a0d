/*
 * Counts down COUNT_DOWN_SECONDS on the main thread with one Runnable that reposts itself. start
 * disables the button and shows the count, and each tick one second later lowers it. The tick that
 * reaches zero calls stop, which re-enables the button and calls onStop.
 */
package com.dx168.framework.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：start后60秒倒计时并不可点，结束后显示"重新获取"并回调onStop
 */
public class CheckCodeButton extends Button {
    private static final int COUNT_DOWN_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;
    private OnStateChanedListener onStateChanedListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the ticks show 59 down to 1, and the sixtieth tick, sixty seconds
            // after start, stops the count.
            remaining--;
            if (remaining > 0) {
                setText(remaining + "秒后重新获取");
                handler.postDelayed(this, 1000);
            } else {
                stop();
            }
        }
    };

    public CheckCodeButton(Context context) {
        this(context, null);
    }

    public CheckCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChanedListener(OnStateChanedListener listener) {
        this.onStateChanedListener = listener;
    }

    public void start() {
        // Removing any pending tick first makes a second start restart the count instead of
        // running two timers.
        handler.removeCallbacks(tick);
        remaining = COUNT_DOWN_SECONDS;
        setEnabled(false);
        setText(remaining + "秒后重新获取");
        handler.postDelayed(tick, 1000);
    }

    private void stop() {
        handler.removeCallbacks(tick);
        remaining = 0;
        setText("重新获取");
        setEnabled(true);
        if (onStateChanedListener != null) {
            onStateChanedListener.onStop(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The count ends here without calling stop, so a button detached mid-count stays disabled
        // and onStop never arrives.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnStateChanedListener {
        void onStop(CheckCodeButton btn);
    }
}
