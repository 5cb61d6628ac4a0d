/*
 * Stacks an optional header, a wrapper holding the subclass's refreshable view and an optional
 * footer, then hides header and footer with negative top and bottom padding so only the wrapper
 * shows. Touches are intercepted once the subclass reports its view is at an edge. The drags then
 * scroll the whole container, damped by OFFSET_RADIO: negative scrollY reveals the header and
 * positive reveals the footer. mPullDownState and mPullUpState mirror the loading views. Releasing
 * past a loading view's height starts refreshing or loading and calls OnRefreshListener, after
 * which the caller must call onPullDownRefreshComplete or onPullUpRefreshComplete to scroll back.
 */
package com.dx168.dxmob.view.pullrefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器：头部、可刷新的View、尾部竖直排列，头尾由负的内边距藏起，拖动时整体滚动露出
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Drag damping: the content moves one pixel per 2.5 pixels of finger travel, e.g. a 50 px drag
     * scrolls 20 px.
     */
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Length in milliseconds of the settle animation in smoothScrollTo.
     */
    private static final int SCROLL_DURATION = 150;

    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    /**
     * Distances a pull must exceed to reach RELEASE_TO_REFRESH, taken from each loading view's
     * content size.
     */
    private int mHeaderHeight;
    private int mFooterHeight;

    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    /**
     * True once this container has claimed the current gesture; onInterceptTouchEvent then keeps
     * intercepting until UP or CANCEL.
     */
    private boolean mIsHandledTouchEvent = false;
    private float mLastMotionY = -1;
    private int mTouchSlop;

    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;
    private OnRefreshListener<T> mRefreshListener;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // These factories run inside the superclass constructor, so overrides cannot rely on their
        // own fields being initialised; either loading view may be null.
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);

        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mHeaderLayout != null) {
            addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A placeholder height of 10 px; onSizeChanged replaces it with the container's own
        // height.
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10));
        if (mFooterLayout != null) {
            addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
        if (lp.height != h) {
            // The wrapper becomes exactly as tall as the visible container, so with header and
            // footer hidden the content fills it.
            lp.height = h;
            // Posted so the new height is applied in a later layout pass instead of during the
            // current one.
            post(new Runnable() {
                @Override
                public void run() {
                    mRefreshableViewWrapper.requestLayout();
                }
            });
        }
    }

    private void refreshLoadingViewsSize() {
        mHeaderHeight = mHeaderLayout != null ? mHeaderLayout.getContentSize() : 0;
        mFooterHeight = mFooterLayout != null ? mFooterLayout.getContentSize() : 0;
        // The padding uses the loading views' full measured heights, e.g. a 60 px header gives a
        // top padding of -60, which places it above the visible top while scrollY is 0.
        int pTop = mHeaderLayout != null ? mHeaderLayout.getMeasuredHeight() : 0;
        int pBottom = mFooterLayout != null ? mFooterLayout.getMeasuredHeight() : 0;
        setPadding(getPaddingLeft(), -pTop, getPaddingRight(), -pBottom);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        // A null header disables pull-down whatever the flag says, which also keeps
        // startRefreshing away from a null header.
        return mPullRefreshEnabled && mHeaderLayout != null;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled && mFooterLayout != null;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setLastUpdatedLabel(label);
        }
    }

    public boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == ILoadingLayout.State.REFRESHING;
    }

    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            // The state is reset before resetHeaderLayout so isPullRefreshing is false and the
            // header scrolls fully back to 0.
            mPullDownState = ILoadingLayout.State.RESET;
            mHeaderLayout.setState(ILoadingLayout.State.RESET);
            resetHeaderLayout();
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = ILoadingLayout.State.RESET;
            if (mFooterLayout != null) {
                mFooterLayout.setState(ILoadingLayout.State.RESET);
            }
            resetFooterLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullRefreshEnabled() && !isPullLoadEnabled()) {
            return false;
        }
        // Masking drops the pointer index bits so multi-touch actions compare equal to the base
        // constants.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once the gesture is claimed, every later event is routed to onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                // Moves within the touch slop are left to the child unless a refresh or load is
                // already showing; mLastMotionY only advances when this check passes.
                if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForPullDown()) {
                        // Claims the gesture if the header is already partly shown, in either
                        // direction, or if the finger moves down by more than half a pixel.
                        mIsHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY > 0.5f;
                    } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                        // Mirror case for the footer: claim when it is partly shown or when the
                        // finger moves up.
                        mIsHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY < -0.5f;
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                // Claims the DOWN when either pull is enabled, so the following MOVE events arrive
                // here.
                handled = isPullRefreshEnabled() || isPullLoadEnabled();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                if (isPullRefreshEnabled() && isReadyForPullDown()) {
                    // The header pull is tried first, so when both edges are ready a drag moves
                    // the header.
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Also settles a partly revealed header or footer when the gesture was not
                // claimed.
                if (mIsHandledTouchEvent || getScrollY() != 0) {
                    mIsHandledTouchEvent = false;
                    if (getScrollY() < 0) {
                        if (isPullRefreshEnabled() && mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (getScrollY() > 0) {
                        if (isPullLoadEnabled() && mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollY();
        // Pushing up cannot scroll past 0 into the footer: e.g. scrollY -5 with delta -8 gives 3,
        // so the view snaps to 0 instead.
        if (delta < 0 && oldScrollY - delta >= 0) {
            scrollTo(0, 0);
            return;
        }
        // The delta is cast to int, so damped moves below one pixel are dropped.
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (mHeaderHeight != 0) {
            mHeaderLayout.onPull(scrollY / (float) mHeaderHeight);
        }
        if (!isPullRefreshing()) {
            // Past the header height, e.g. scrollY 70 against 60, a release will refresh; while
            // refreshing, the state is left as it is.
            mPullDownState = scrollY > mHeaderHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
        }
    }

    private void pullFooterLayout(float delta) {
        int oldScrollY = getScrollY();
        // Mirror of the header rule: a downward move that would bring scrollY to 0 or below stops
        // at 0.
        if (delta > 0 && oldScrollY - delta <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (mFooterHeight != 0) {
            mFooterLayout.onPull(scrollY / (float) mFooterHeight);
        }
        if (!isPullLoading()) {
            mPullUpState = scrollY > mFooterHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        }
    }

    private void resetHeaderLayout() {
        // While refreshing and pulled past the header, this settles at -mHeaderHeight so the
        // spinner stays in view; in every other case it scrolls back to 0.
        smoothScrollTo(isPullRefreshing() && Math.abs(getScrollY()) > mHeaderHeight ? -mHeaderHeight : 0);
    }

    private void resetFooterLayout() {
        // Footer counterpart, settling at +mFooterHeight while loading.
        smoothScrollTo(isPullLoading() && Math.abs(getScrollY()) > mFooterHeight ? mFooterHeight : 0);
    }

    private void smoothScrollTo(int newScrollY) {
        if (mScrollAnimator != null) {
            // Cancelled first so two animators never drive scrollTo at once; because the early
            // return comes after this, a settle to the current position still stops a running one.
            mScrollAnimator.cancel();
        }
        if (getScrollY() == newScrollY) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), newScrollY);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    private void startRefreshing() {
        // Repeated releases during a refresh do not call the listener again.
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = ILoadingLayout.State.REFRESHING;
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        // Protected, so subclasses may call it; like startRefreshing, it ignores calls while a
        // load is running.
        if (isPullLoading()) {
            return;
        }
        mPullUpState = ILoadingLayout.State.REFRESHING;
        if (mFooterLayout != null) {
            mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
