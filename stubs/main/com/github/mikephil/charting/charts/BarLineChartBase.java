// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): base of the charts with axes.
// notifyDataSetChanged -> calcMinMax, which takes the left axis range from the getYMin/MaxOfLeftAxis hooks;
// onDraw -> drawHighlighted, onDrawExtra, then the marker view at each highlight. Touch gestures are reported
// to the OnChartGestureListener; there is no zoom or drag of the view port, and no line, bar or candle is drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.BarLineScatterCandleDataProvider;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T>
        implements BarLineScatterCandleDataProvider {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected OnChartGestureListener mGestureListener;
    protected boolean mFullScreen;
    protected boolean mDrawGridBackground;
    protected boolean mScaleEnabled;
    protected boolean mDragEnabled;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private MotionEvent mCurrentEvent;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mScaleEnabled = true;
        mDragEnabled = true;
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mGestureListener != null && mDragEnabled && !mScaleDetector.isInProgress()) {
                    mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mGestureListener != null && mScaleEnabled) {
                    float spanX = detector.getPreviousSpanX();
                    float scaleX = spanX == 0f ? 1f : detector.getCurrentSpanX() / spanX;
                    float spanY = detector.getPreviousSpanY();
                    float scaleY = spanY == 0f ? 1f : detector.getCurrentSpanY() / spanY;
                    mGestureListener.onChartScale(mCurrentEvent, scaleX, scaleY);
                }
                return true;
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        postInvalidate();
    }

    @Override
    protected void calcMinMax() {
        calcAxis(mAxisLeft, getYMinOfLeftAxis(), getYMaxOfLeftAxis());
        calcAxis(mAxisRight, mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
        mDeltaX = mData.getXValCount() - 1;
        mXChartMax = mXChartMin + mDeltaX;
    }

    protected float getYMinOfLeftAxis() {
        return mData.getYMin(YAxis.AxisDependency.LEFT);
    }

    protected float getYMaxOfLeftAxis() {
        return mData.getYMax(YAxis.AxisDependency.LEFT);
    }

    private static void calcAxis(YAxis axis, float min, float max) {
        if (axis.isStartAtZeroEnabled()) {
            min = Math.min(min, 0f);
            max = Math.max(max, 0f);
        }
        float range = Math.abs(max - min);
        if (range == 0f) {
            max += 1f;
            if (!axis.isStartAtZeroEnabled() || min < 0f) {
                min -= 1f;
            }
            range = Math.abs(max - min);
        }
        float top = range / 100f * axis.getSpaceTop();
        float bottom = range / 100f * axis.getSpaceBottom();
        axis.mAxisMaximum = max + top;
        axis.mAxisMinimum = axis.isStartAtZeroEnabled() && min == 0f ? 0f : min - bottom;
        axis.mAxisRange = Math.abs(axis.mAxisMaximum - axis.mAxisMinimum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataNotSet) {
            return;
        }
        drawHighlighted(canvas);
        onDrawExtra(canvas);
        drawMarkers(canvas);
    }

    /**
     * Empty here, so no highlight line is drawn; the library's data renderer draws one at each
     * highlight.
     */
    protected void drawHighlighted(Canvas canvas) {
    }

    protected void onDrawExtra(Canvas canvas) {
    }

    @SuppressWarnings("unchecked")
    protected void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || !mDrawMarkerViews || !valuesToHighlight()) {
            return;
        }
        for (Highlight highlight : mIndicesToHightlight) {
            Entry e = mData.getEntryForHighlight(highlight);
            if (e == null) {
                continue;
            }
            DataSet<?> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            float[] pos = new float[]{e.getXIndex(), e.getVal()};
            getTransformer(set.getAxisDependency()).pointValuesToPixel(pos);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }
            mMarkerView.refreshContent(e, highlight.getDataSetIndex());
            mMarkerView.measureAndLayout();
            mMarkerView.draw(canvas, pos[0], pos[1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mDataNotSet) {
            return false;
        }
        mCurrentEvent = event;
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    /**
     * The highlight at the touched x index in the first data set; null off the data.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getDataSetCount() == 0) {
            return null;
        }
        float[] pts = new float[]{x, y};
        mLeftAxisTransformer.pixelsToValue(pts);
        int xIndex = Math.round(pts[0]);
        if (xIndex < 0 || xIndex >= mData.getXValCount()) {
            return null;
        }
        return new Highlight(xIndex, 0);
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    /**
     * With no zoom these come from the chart's x min and max; the library converts the content
     * edges to values instead.
     */
    @Override
    public int getLowestVisibleXIndex() {
        return (int) Math.max(0f, (float) Math.ceil(mXChartMin));
    }

    @Override
    public int getHighestVisibleXIndex() {
        if (mData == null) {
            return 0;
        }
        return (int) Math.max(0f, Math.min(mData.getXValCount() - 1, (float) Math.floor(mXChartMax)));
    }

    public RectF getContentRect() {
        return mViewPortHandler.getContentRect();
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        if (!mDataNotSet) {
            notifyDataSetChanged();
        }
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /**
     * No zoom in this stand-in, so there is no x scale to reset.
     */
    public void resetScaleX() {
        postInvalidate();
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /**
     * The flag is only stored; the library fills the content area with a grid background colour
     * when it is set, but this stub draws none.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * These flags here only decide whether pinch and scroll gestures reach the listener; in the
     * library they turn zooming and dragging of the view port on and off.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }
}
