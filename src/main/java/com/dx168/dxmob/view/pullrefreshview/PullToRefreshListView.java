/*
 * Gives a ListView pull-down refresh at its top and loading of more rows at its end, with a footer
 * row that shows the loading state. The base class runs the gestures and calls
 * createRefreshableView, createHeaderLoadingLayout and the isReadyFor checks, which this class
 * answers from the list's current layout. Scroll loading needs setScrollLoadEnabled(true), which
 * creates and attaches the footer. The hasMoreData flag, set through setHasMoreData, gates new
 * loads and decides the footer's state after onPullUpRefreshComplete. Every scroll event passes
 * through onScrollStateChanged, which may call startLoading before it forwards the event to the
 * outer listener.
 */
package com.dx168.dxmob.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Wraps a ListView and acts as the list's own scroll listener. Scroll-triggered loading
 * runs here, and events are then passed on to any listener given to setOnScrollListener.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Null until setScrollLoadEnabled(true) first runs, so every use checks it for null.
     */
    private LoadingLayout mLoadMoreFooterLayout;
    /**
     * Assigned in createRefreshableView; setScrollLoadEnabled and both visibility checks
     * dereference it, so they depend on that call having run first.
     */
    private ListView mListView;
    /**
     * Null means the event stops after this class has handled it.
     */
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * Starts true so scroll loading works before setHasMoreData is ever called.
     */
    private boolean hasMoreData = true;

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Pull-up gesture loading starts off disabled. Loading at the end of the list comes from
        // scroll loading instead.
        setPullLoadEnabled(false);
    }

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ListView(context, attrs);
        // Gives the inner list the framework's standard list id.
        mListView.setId(android.R.id.list);

        mListView.setFooterDividersEnabled(true);
        ViewGroup.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);

        // The wrapper must stay the inner list's scroll listener. Setting a listener on the inner
        // list directly would stop scroll-triggered loading, so callers should use
        // setOnScrollListener on this class.
        mListView.setOnScrollListener(this);

        return  mListView;
    }

    /**
     * If the footer has not been created yet, only the flag is recorded. Passing false also stops
     * onScrollStateChanged from starting new loads.
     */
    public void setHasMoreData(boolean hasMoreData){
        this.hasMoreData = hasMoreData;
        if (!hasMoreData){
            if (mLoadMoreFooterLayout != null){
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            }
        }else {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
            }
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l){
        this.mScrollListener = l;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Pull-up is allowed only when the last row is fully shown, as worked out by
        // isLastItemVisible.
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    protected void startLoading() {
        // The base state changes first, then the footer shows REFRESHING; the footer is null when
        // scroll loading was never enabled.
        super.startLoading();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mLoadMoreFooterLayout != null) {
            // When no more data is left, the footer keeps the NO_MORE_DATA state set earlier
            // instead of going back to RESET.
            if (hasMoreData()) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
            }
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        // The base records the flag first, so isScrollLoadEnabled in getFooterLoadingLayout and
        // onScrollStateChanged already sees the new value.
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mLoadMoreFooterLayout == null) {
                // The footer is created once and reused across later enable and disable calls.
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            // The parent check stops addFooterView from adding the same footer twice when loading
            // is switched off and on again.
            if (mLoadMoreFooterLayout.getParent() == null) {
                // The false argument makes the footer row not selectable.
                mListView.addFooterView(mLoadMoreFooterLayout, null, false);
            }
            mLoadMoreFooterLayout.show(true);
        } else {
            if (mLoadMoreFooterLayout != null) {
                // Disabling only hides the footer; it stays attached to the list.
                mLoadMoreFooterLayout.show(false);
            }
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        return isScrollLoadEnabled() ? mLoadMoreFooterLayout : super.getFooterLoadingLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts when scrolling becomes idle or flings while the last item is fully
        // visible. The outer listener is always notified afterwards.
        if (isScrollLoadEnabled() && hasMoreData()) {
            // SCROLL_STATE_TOUCH_SCROLL never starts a load, so a finger still dragging the list
            // does not trigger one.
            if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                    && isReadyForPullUp()) {
                startLoading();
            }
        }

        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (mScrollListener != null) {
            // onScroll adds nothing of its own and only forwards.
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context);
    }

    private boolean hasMoreData() {
        return hasMoreData;
    }

    /**
     * A missing or empty adapter counts as being at the top. Otherwise the list is at the top only
     * when the first row is shown and its top edge is not above the list.
     */
    private boolean isFirstItemVisible() {
        final Adapter adapter = mListView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            // When the adapter has rows but none are laid out yet, the method falls through and
            // returns true.
            if (mListView.getChildCount() > 0) {
                final View firstVisibleChild = mListView.getChildAt(0);
                if (firstVisibleChild != null) {
                    return mListView.getFirstVisiblePosition() == 0 && firstVisibleChild.getTop() >= 0;
                }
            }
        }

        return true;
    }

    private boolean isLastItemVisible() {
        final Adapter adapter = mListView.getAdapter();

        // A missing or empty adapter counts as being at the end.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            // ListView.getAdapter returns a wrapped adapter once footers are added, so this count
            // includes the loading footer.
            final int lastItemPosition = adapter.getCount() - 1;
            final int lastVisiblePosition = mListView.getLastVisiblePosition();
            if (lastVisiblePosition >= lastItemPosition) {
                final int childIndex = lastVisiblePosition - mListView.getFirstVisiblePosition();
                final int childCount = mListView.getChildCount();
                // The index is clamped to the existing children. For example, with first 10, last
                // 15 and 4 children, childIndex is 5 and index is 3. With no children the index is
                // -1, getChildAt returns null, and the method returns false.
                final int index = Math.min(childIndex, childCount - 1);
                final View lastVisibleChild = mListView.getChildAt(index);
                if (lastVisibleChild != null) {
                    // The last row counts as fully shown when its bottom value is not greater than
                    // the list's bottom value.
                    return lastVisibleChild.getBottom() <= mListView.getBottom();
                }
            }
        }
        // Also reached when the last adapter position has not been laid out yet.
        return false;
    }
}
