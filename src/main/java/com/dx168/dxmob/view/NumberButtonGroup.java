/*
 * Lays out a fixed grid of button views supplied by a NumberGroupAdapter and tracks one selected
 * cell. The adapter's column count and item count give the row count. onLayout divides the
 * measured size among those rows and columns, unless a fixed item size is set, and then calls
 * scrollTo, which rebuilds the child views through layoutChildren. The gesture listener turns taps
 * and long presses into a cell index and passes it to setSelection. setSelection toggles the
 * selected state of child views, scrolls vertically when the target view is not present, and
 * notifies the OnItemSelectedListener. layoutChildren adds items in position order starting at 0,
 * so child index and item position coincide, and getSelectedView relies on that.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.Stack;

/**
 * 按行列排布数字按钮的表格，条目由NumberGroupAdapter提供
 */
public class NumberButtonGroup extends FrameLayout {
    /**
     * Set through setAdapter, which also moves the data observer from the old adapter to the new
     * one.
     */
    private NumberGroupAdapter mAdapter;

    //根据Adapter计算而来的行数、列数和总条目数
    private int mItemCount = 0;
    private int mRowNumber = 0;
    private int mColNumber = 0;
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    //为-1时根据测量宽高计算条目尺寸
    private int fixedItemWidth = -1;
    private int fixedItemHeight = -1;

    /**
     * Index of the selected item. Because children are added in item order, getSelectedView also
     * uses it directly as a child index.
     */
    private int mSelectedPosition = 0;
    /**
     * Item position of the first child view. scrollTo always passes 0 to layoutChildren, so it
     * stays 0.
     */
    private int mFirstPosition = 0;
    private int mHorizontalSpacing = 0;
    private int mVerticalSpacing = 0;
    /**
     * Pending initial selection. onLayout applies it once, while the view is not focused, and then
     * resets it to -1.
     */
    private int mSetFirstSelect = -1;

    /**
     * Forces onLayout to rebuild sizes and children even when the bounds did not change; it is
     * cleared at the end of that rebuild.
     */
    private boolean mDataChanged;

    private DataSetObserver mObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            mDataChanged = true;
            changeItemRowAndCol(getAdapter());
            checkFocus();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            // With no valid data the grid collapses to zero rows and columns, so the next layout
            // creates no item views.
            changeItemRowAndCol(null);
            requestLayout();
        }

    };

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Event coordinates are relative to the view; getPositionByXY adds the scroll offset
            // itself.
            int position = getPositionByXY((int) e.getX(), (int) e.getY());
            if (position >= 0 && position < mItemCount) {
                NumberButtonGroup.this.setSelection(position);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int position = getPositionByXY((int) e.getX(), (int) e.getY());
            if (position >= 0 && position < mItemCount) {
                setSelection(position);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return true;
        }

        /**
         * 根据点击坐标点计算出所点击的条目序号
         *
         * @param x
         * @param y
         * @return 条目序号，未点中条目时返回-1
         */
        private int getPositionByXY(int x, int y) {
            int position = -1;
            int xx = x - getPaddingLeft();
            int yy = y - getPaddingTop() + getScrollY();
            // Strictly positive, so a point exactly on the left or top padding edge counts as
            // outside. Without items there is nothing to hit (and no item size to divide by).
            if (xx > 0 && yy > 0 && mItemCount > 0) {
                // A point hits an item only if its offset within the item-plus-spacing cell falls
                // inside the item. E.g. with width 100 and spacing 10, x 230 gives 230 % 110 = 10
                // and column 2, while x 215 gives 105 and falls in the gap.
                if (xx % (mItemWidth + mHorizontalSpacing) <= mItemWidth
                        && yy % (mItemHeight + mVerticalSpacing) <= mItemHeight) {
                    int row = yy / (mItemHeight + mVerticalSpacing);
                    int col = xx / (mItemWidth + mHorizontalSpacing);
                    // Row-major index: with 3 columns, row 1 column 2 is item 5.
                    position = mColNumber * row + col;
                }
            }
            // Covers taps in the empty cells after the last item of a partly filled last row.
            if (position >= mItemCount) {
                position = -1;
            }
            return position;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return true;
        }
    };
    private OnItemSelectedListener listener;
    private Scroller mScroller;
    private RecycleBin mRecycler;
    private GestureDetector mGestureDetector;

    public NumberButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The Scroller feeds computeScroll; the linear interpolator keeps its speed constant.
        mScroller = new Scroller(getContext(), new LinearInterpolator(), false);
        mRecycler = new RecycleBin();
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
    }

    public NumberButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberButtonGroup(Context context) {
        this(context, null);
    }

    /**
     * Only a grid with at least one item can take focus, and focus in turn decides which branch of
     * onLayout restores the selection.
     */
    protected void checkFocus() {
        final NumberGroupAdapter adapter = getAdapter();
        final boolean empty = adapter == null || adapter.getCount() == 0;

        super.setFocusable(!empty);
    }

    /**
     * 设置条目间隔
     *
     * @param horizontalSpacing
     * @param verticalSpacing
     */
    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        // Takes effect at the next layout, since item sizes and positions are computed only in
        // onLayout and layoutChildren; no layout is requested here.
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
    }

    /**
     * 设置默认选择项
     *
     * @param position
     */
    public void setFirstSelect(int position) {
        mSetFirstSelect = position;
    }

    /**
     * 根据适配器计算新的条目行数与列数
     *
     * @param adapter
     */
    private void changeItemRowAndCol(NumberGroupAdapter adapter) {
        if (adapter != null) {
            // The counts are read from the current adapter; the argument only decides between
            // filling and clearing.
            mItemCount = getAdapter().getCount();
            mColNumber = getAdapter().getColNumber();
            // Rows are the ceiling of items over columns: 10 items in 3 columns give 4 rows, the
            // last holding one item. Zero columns yields zero rows instead of dividing by zero.
            mRowNumber = mColNumber == 0 ? 0 :
                    (mItemCount % mColNumber == 0 ? mItemCount / mColNumber : mItemCount / mColNumber + 1);
        } else {
            mItemCount = 0;
            mColNumber = 0;
            mRowNumber = 0;
        }
    }

    public NumberGroupAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 向适配器注册数据监听器，并根据适配器更新表格的行数与列数后重新布局
     *
     * @param adapter
     */
    public void setAdapter(NumberGroupAdapter adapter) {
        // Unregistering first keeps a previous adapter from triggering relayouts of this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        changeItemRowAndCol(mAdapter);
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while a Scroller animation runs; each frame moves to
        // its current point and shows the scrollbars.
        if (mScroller.computeScrollOffset()) {
            final int currX = mScroller.getCurrX();
            final int currY = mScroller.getCurrY();
            scrollTo(currX, currY);
            awakenScrollBars();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // All touch handling goes through the gesture detector, and its result tells the framework
        // whether this view keeps the event stream.
        return mGestureDetector.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Rebuilds only on new bounds or new data; other layout passes leave the children in
        // place.
        if (changed || mDataChanged) {
            // Emptying the child list means that, when there are items, the scrollTo below finds a
            // child count different from mItemCount and recreates every item view.
            removeAllViewsInLayout();

            if (mColNumber == 0 || mRowNumber == 0) {
                mItemWidth = mItemHeight = 0;
            } else {
                if (fixedItemWidth == -1) { // 如果不是固定的Item宽度
                    // The free width after padding and the gaps between columns is split evenly
                    // and truncated. E.g. width 330 with 3 columns and spacing 15 gives (330 - 30)
                    // / 3 = 100.
                    mItemWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (mColNumber - 1) * mHorizontalSpacing) / mColNumber;
                } else {
                    mItemWidth = fixedItemWidth;
                }

                if (fixedItemHeight == -1) { // 如果不是固定的Item高度
                    // Same split vertically, so with computed sizes every row fits in the measured
                    // height.
                    mItemHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - (mRowNumber - 1) * mVerticalSpacing) / mRowNumber;
                } else {
                    mItemHeight = fixedItemHeight;
                }
            }

            // Scrolling to the current offset is how the children get recreated, because scrollTo
            // runs layoutChildren before moving.
            scrollTo(getScrollX(), getScrollY());

            // While focused, the previous selection is clamped into the item range and reapplied
            // so the new child views show it. When not focused, only a pending first selection is
            // applied, once.
            if (isFocused() && mSelectedPosition < 0) {
                setSelection(0);
            } else if (isFocused() && mSelectedPosition >= mItemCount) {
                setSelection(mItemCount - 1);
            } else if (isFocused()) {
                setSelection(mSelectedPosition);
            } else if (!isFocused() && mSetFirstSelect != -1) {
                setSelection(mSetFirstSelect);
                mSetFirstSelect = -1;
            }

            mDataChanged = false;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every item from position 0 is kept as a child, so each scroll first brings the child
        // list in line with mItemCount.
        layoutChildren(0, mItemCount);
        super.scrollTo(x, y);
    }

    /**
     * 移除不再显示的条目View并回收，再为新显示的条目创建View并布局
     *
     * @param firstPosition
     * @param count
     */
    private void layoutChildren(int firstPosition, int count) {
        final int oldCount = getChildCount();
        // Nothing is done when the first position and the child count already match, so repeated
        // scrollTo calls do no work.
        if (firstPosition != mFirstPosition || oldCount != count) {
            // start..end spans both the old and the new ranges, so one pass can find views that
            // leave and views that enter.
            int start = Math.min(mFirstPosition, firstPosition);
            int end = Math.max(mFirstPosition + oldCount, firstPosition + count);
            // Views are collected first and removed afterwards, because removing shifts child
            // indexes, which would break getChildAt(i - mFirstPosition) inside the loop.
            Stack<View> dirtyViews = new Stack<>();
            for (int i = start; i < end && i < mItemCount; i++) {
                boolean newPosition = i >= firstPosition && i < firstPosition + count;
                boolean oldPosition = i >= mFirstPosition && i < mFirstPosition + oldCount;
                //remove views
                if (oldPosition && !newPosition) {
                    View viewToRemove = getChildAt(i - mFirstPosition);
                    dirtyViews.push(viewToRemove);
                }
            }
            while (!dirtyViews.empty()) {
                View view = dirtyViews.pop();
                if (view != null) {
                    // Selection and animation are cleared before the view goes to the recycler, so
                    // a reused view does not come back highlighted.
                    view.setSelected(false);
                    view.clearAnimation();
                    removeViewInLayout(view);
                    mRecycler.addScrapView(view);
                }
            }
            //create new views
            for (int i = start; i < end && i < mItemCount; i++) {
                boolean newPosition = i >= firstPosition && i < firstPosition + count;
                boolean oldPosition = i >= mFirstPosition && i < mFirstPosition + oldCount;
                if (!oldPosition && newPosition) {
                    // Row-major placement: with 3 columns, item 7 goes to row 2, column 1. That is
                    // x = paddingLeft + (width + spacing) and y = paddingTop + 2 * (height +
                    // spacing).
                    int row = i / mColNumber;
                    int col = i % mColNumber;
                    int x = getPaddingLeft() + mItemWidth * col + mHorizontalSpacing * col;
                    int y = getPaddingTop() + mItemHeight * row + mVerticalSpacing * row;
                    // A recycled view, if there is one, is offered for reuse; the adapter may bind
                    // it to item i or return a new view.
                    View view = mAdapter.getView(i, mRecycler.getScrapView(), NumberButtonGroup.this);
                    if (view != null) {
                        // Measured exactly to the cell size computed in onLayout.
                        view.measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
                        // Items before the old first position are inserted at their offset from
                        // the new first position; all others are appended, keeping children in
                        // item order. The final true avoids a separate layout request while
                        // already inside layout.
                        addViewInLayout(view, i < mFirstPosition ? i - firstPosition : -1,
                                new LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight()),
                                true);
                        view.layout(x, y, x + mItemWidth, y + mItemHeight);
                    }

                }
            }
            mFirstPosition = firstPosition;
        }

    }

    /**
     * 设置选中某个位置：更新条目的选中状态，条目不存在时按需滚动，然后回调监听器
     *
     * @param position
     */
    public void setSelection(int position) {
        // Clears the selected state of the current child before the index changes. It uses the
        // three-int overload, not the framework's Rect overload, so focus handling does not
        // re-enter.
        onFocusChanged(false, 0, 0);
        mSelectedPosition = position;
        View v = getSelectedView();

        // v is null when no child exists at that index, e.g. before the first layout or past the
        // last item.
        if (v != null) {
            int top = v.getTop();
            int bottom = v.getBottom();
            int xDelta = 0;
            int yDelta = 0;

            int scrollTop = getScrollY();
            // These deltas measure how far the view's top is above the top padding (negative) or
            // its bottom below the bottom padding (positive). onFocusChanged reads only the flag,
            // so this branch does not scroll.
            if (top < scrollTop + getPaddingTop()) {
                yDelta = top - scrollTop - getPaddingTop();
            } else if (bottom > getHeight() + scrollTop - getPaddingBottom()) {
                yDelta = bottom + getPaddingBottom() - scrollTop - getHeight();
            }

            onFocusChanged(true, xDelta, -yDelta);
        } else {
            // With no child at the position, the view scrolls to where that row would be (scrollTo
            // also recreates children), then marks whatever child is now at that index.
            int scrollToY = getScrollYBySelection(position);
            scrollTo(getScrollX(), scrollToY);
            onFocusChanged(true, 0, 0);
        }

        //回调OnCheckChangedListener
        OnItemSelectedListener l = getOnItemSelectedListener();
        // The listener is called only when a child existed before any scrolling, and
        // isSelectedByClick is passed as true whatever the caller.
        if (l != null && v != null) {
            l.onItemSelected(this, mSelectedPosition, v, true);
        }
    }

    /**
     * Only toggles the selected state of the current child; dx and dy are accepted but not read.
     */
    public void onFocusChanged(boolean gainFocus, int dx, int dy) {
        View v = getSelectedView();
        if (v != null) {
            v.setSelected(gainFocus);
            if (!gainFocus) {
                v.clearAnimation();
            }
        }
    }

    /**
     * 获取选中的条目需要滚动到Y坐标
     *
     * @param position
     * @return
     */
    private int getScrollYBySelection(int position) {
        // Without columns (no adapter yet) there is no row to scroll to.
        if (mColNumber == 0) {
            return getScrollY();
        }

        //选中的条目显示在最上面时的滚动值
        int top = position / mColNumber * (mItemHeight + mVerticalSpacing);
        //选中的条目显示在最下面时的滚动值
        int bottom = top + mItemHeight - getHeight() + getPaddingTop()
                + getPaddingBottom();
        // top is the scroll that puts the item's row at the top edge; bottom is the scroll that
        // puts it at the bottom edge, floored at 0. The current scroll is clamped between them, so
        // it changes as little as possible. E.g. item height 100, spacing 10, 3 columns, position
        // 7, view height 250: top 220, bottom 70, so a scroll of 0 becomes 70.
        if (bottom < 0) {
            bottom = 0;
        }

        int mn = Math.min(top, bottom);
        int mx = Math.max(top, bottom);
        int scrollY = getScrollY();
        int ret = 0;
        if (scrollY < mn) {
            ret = mn;
        } else if (scrollY > mx) {
            ret = mx;
        } else {
            ret = scrollY;
        }
        return ret;
    }

    public View getSelectedView() {
        View ret = null;
        try {
            // ViewGroup.getChildAt returns null for an index outside the child list, so -1 or a
            // position past the last child gives null.
            ret = getChildAt(mSelectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Gaining focus re-marks the stored selection, so the highlighted child matches it.
        if (gainFocus && mSelectedPosition != -1) {
            setSelection(mSelectedPosition);
        }
    }

    public void setOnCheckChangedListener(OnItemSelectedListener l) {
        listener = l;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return listener;
    }

    /**
     * The group reads only the column count; rows follow from getCount().
     */
    public static abstract class NumberGroupAdapter extends BaseAdapter {

        private int mLineNubmer = 0;
        private int mColNumber = 0;

        public NumberGroupAdapter(int lineNumber, int colNumber) {
            mLineNubmer = lineNumber;
            mColNumber = colNumber;
        }

        public int getLineNumber() {
            return mLineNubmer;
        }

        public int getColNumber() {
            return mColNumber;
        }

    }

    public interface OnItemSelectedListener {
        void onItemSelected(NumberButtonGroup parent, int position, View view, boolean isSelectedByClick);
    }

    /**
     * 类似ListView的回收机制
     */
    private static class RecycleBin {
        /**
         * Last in, first out: the most recently removed view is handed out first.
         */
        private Stack<View> mScrapViews;

        public RecycleBin() {
            mScrapViews = new Stack<>();
        }

        public View getScrapView() {
            // An empty stack gives null, which tells the adapter to create a new view.
            View ret = null;
            if (!mScrapViews.empty()) {
                ret = mScrapViews.pop();
            }
            return ret;
        }

        public void addScrapView(View v) {
            mScrapViews.push(v);
        }

        public void clear() {
            mScrapViews.clear();
        }
    }
}
