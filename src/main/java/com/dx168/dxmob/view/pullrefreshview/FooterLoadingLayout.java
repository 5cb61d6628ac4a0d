/*
 * Footer for pull-up loading: a small spinner beside a hint, built in createLoadingView and
 * switched by state in onStateChanged.
 */
package com.dx168.dxmob.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dx168.dxmob.R;

/**
 * 上拉加载的尾部：进度圈和提示文字
 */
public class FooterLoadingLayout extends LoadingLayout {
    /**
     * Assigned inside createLoadingView, which the LoadingLayout constructor calls before this
     * class's field initialisers run; leaving these fields without initialisers keeps them from
     * being reset to null afterwards.
     */
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public FooterLoadingLayout(Context context) {
        this(context, null);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the initial hint directly; the state LoadingLayout records stays NONE, so a later
        // setState(RESET) still triggers onStateChanged.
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

        mHintView = new TextView(context);
        mHintView.setTextSize(14);
        container.addView(mHintView);
        return container;
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {
        // GONE rather than INVISIBLE, so the hint recentres on its own when the spinner is hidden.
        mProgressBar.setVisibility(curState == State.REFRESHING ? VISIBLE : GONE);
        switch (curState) {
            case RELEASE_TO_REFRESH:
                mHintView.setText("松开加载更多");
                break;
            case REFRESHING:
                mHintView.setText("正在加载...");
                break;
            case NO_MORE_DATA:
                mHintView.setText(R.string.pull_to_refresh_no_more_data);
                break;
            // Covers every other state, including NONE, RESET and PULL_TO_REFRESH.
            default:
                mHintView.setText("上拉加载更多");
                break;
        }
    }
}
