/*
 * Base for the header and footer views: the constructor asks the subclass for its content view and
 * adds it, and setState records the current and previous State and forwards only real changes to
 * onStateChanged.
 */
package com.dx168.dxmob.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 头部与尾部加载View的基类：内容View由子类在代码中构建，状态变化交给onStateChanged
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private View mContainer;
    private State mCurState = State.NONE;
    private State mPreState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from this constructor, so the subclass constructor body has not run yet when the
        // subclass builds its views.
        mContainer = createLoadingView(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract View createLoadingView(Context context);

    protected int dp(float value) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 1.75 gives 17.5 plus 0.5, so 18 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void show(boolean show) {
        mContainer.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setState(State state) {
        // Setting the same state twice does nothing, so onStateChanged sees each transition once.
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    protected State getPreState() {
        return mPreState;
    }

    @Override
    public void onPull(float scale) {
    }

    @Override
    public int getContentSize() {
        // Zero until the view has been measured.
        return mContainer.getMeasuredHeight();
    }

    protected abstract void onStateChanged(State curState, State oldState);
}
