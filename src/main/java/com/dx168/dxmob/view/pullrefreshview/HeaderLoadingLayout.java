/*
 * Header for pull-down refresh: a spinner beside a column that holds the hint and an optional
 * last-updated line, with the hint text chosen by state.
 */
package com.dx168.dxmob.view.pullrefreshview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部：进度圈、提示文字和最后更新时间
 */
public class HeaderLoadingLayout extends LoadingLayout {
    /**
     * Set by createLoadingView during the superclass constructor; having no field initialisers,
     * they keep those values after it returns.
     */
    private ProgressBar mProgressBar;
    private TextView mHintView;
    private TextView mTimeView;

    public HeaderLoadingLayout(Context context) {
        this(context, null);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Puts the initial hint in place without changing the state LoadingLayout records, which
        // stays NONE.
        onStateChanged(State.RESET, State.NONE);
    }

    @Override
    protected View createLoadingView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(0, dp(12), 0, dp(12));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        pbParams.rightMargin = dp(10);
        container.addView(mProgressBar, pbParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mHintView = new TextView(context);
        mHintView.setTextSize(14);
        texts.addView(mHintView);
        mTimeView = new TextView(context);
        mTimeView.setTextSize(12);
        // Hidden until setLastUpdatedLabel receives a non-empty label.
        mTimeView.setVisibility(GONE);
        texts.addView(mTimeView);
        container.addView(texts);
        return container;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // A null or empty label hides the line and clears its text; otherwise the label is shown
        // after the fixed prefix.
        mTimeView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        mTimeView.setText(TextUtils.isEmpty(label) ? "" : "最后更新：" + label);
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {
        // INVISIBLE keeps the spinner's 20 dp plus margin reserved, so the text does not shift
        // sideways when refreshing starts.
        mProgressBar.setVisibility(curState == State.REFRESHING ? VISIBLE : INVISIBLE);
        switch (curState) {
            case RELEASE_TO_REFRESH:
                mHintView.setText("松开立即刷新");
                break;
            case REFRESHING:
                mHintView.setText("正在刷新...");
                break;
            // Every state other than the two above, including NONE and RESET, shows the pull hint.
            default:
                mHintView.setText("下拉可以刷新");
                break;
        }
    }
}
