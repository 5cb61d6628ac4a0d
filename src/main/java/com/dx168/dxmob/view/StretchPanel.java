/*
 * Lays out a content view above a stretch view that starts hidden, and animates the stretch view's
 * height open or closed when a view passed to setHandleClikeEventOnThis is clicked. The two views
 * come either from XML, as the first and second child picked up in onFinishInflate, or from the
 * two setters. toggle measures the target height and drives the layout params height through a
 * ValueAnimator. Only at animation end does it restore WRAP_CONTENT, update opened and notify
 * OnStretchListener.
 */
package com.dx168.dxmob.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开面板：上面是内容View，下面是默认收起的伸展View；点击指定View时以动画展开或收起
 */
public class StretchPanel extends LinearLayout {
    private View contentView;
    private View stretchView;
    /**
     * Animation length in milliseconds for both opening and closing; a change applies from the
     * next toggle.
     */
    private int animationDuration = 300;
    /**
     * Flipped only in onAnimationEnd, so it keeps the old value while an animation runs.
     */
    private boolean opened;
    private ValueAnimator animator;
    private OnStretchListener onStretchListener;

    public StretchPanel(Context context) {
        this(context, null);
    }

    public StretchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        if (getChildCount() > 1) {
            stretchView = getChildAt(1);
            // Hidden at inflate, so the panel always starts closed, matching opened being false.
            stretchView.setVisibility(GONE);
        }
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Index 0 keeps the content above any stretch view already added.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return contentView;
    }

    public void setStretchView(View view) {
        if (stretchView != null) {
            removeView(stretchView);
        }
        stretchView = view;
        // Follows the current opened state, so a view swapped in while open shows at once.
        view.setVisibility(opened ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getStretchView() {
        return stretchView;
    }

    public void setStretchAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    public void setHandleClikeEventOnThis(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnStretchListener(OnStretchListener listener) {
        this.onStretchListener = listener;
    }

    private void toggle() {
        // Clicks during a running animation are dropped; otherwise a second toggle would start
        // from a half height and opened would no longer match.
        if (stretchView == null || (animator != null && animator.isRunning())) {
            return;
        }
        final boolean open = !opened;
        int fullHeight;
        if (open) {
            stretchView.setVisibility(VISIBLE);
            // Width without padding; before the first layout getWidth is 0, so the measure falls
            // back to UNSPECIFIED instead of an exact zero width.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            stretchView.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            fullHeight = stretchView.getMeasuredHeight();
        } else {
            // Closing starts from the height currently on screen.
            fullHeight = stretchView.getHeight();
        }
        animator = open ? ValueAnimator.ofInt(0, fullHeight) : ValueAnimator.ofInt(fullHeight, 0);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = stretchView.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                stretchView.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = stretchView.getLayoutParams();
                // Back to WRAP_CONTENT so later content changes resize the open panel by
                // themselves instead of keeping the last animated pixel value.
                params.height = LayoutParams.WRAP_CONTENT;
                stretchView.setLayoutParams(params);
                if (!open) {
                    stretchView.setVisibility(GONE);
                }
                opened = open;
                if (onStretchListener != null) {
                    onStretchListener.onStretchFinished(open);
                }
            }
        });
        animator.start();
    }

    public interface OnStretchListener {
        void onStretchFinished(boolean isOpened);
    }
}
