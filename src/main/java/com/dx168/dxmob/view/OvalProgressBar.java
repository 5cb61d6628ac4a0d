/*
 * Draws a ring whose arc grows from the top by 4 degrees per frame toward a target given as a
 * percentage, with the current value as centered text and a fixed label beneath. setmOvalProgress
 * stores the target, resets the sweep, and picks red for zero or above and green below zero.
 * onDraw then advances mProgress (in degrees) and keeps posting redraws until the target, a full
 * circle or invisibility stops it. The sign only changes the color and the text; the arc always
 * sweeps by the absolute value, in the same direction.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;

import java.text.DecimalFormat;

public class OvalProgressBar extends View {

    // 画笔对象
    private Paint mPaint;
    // 圆环的颜色
    private int mOvalColor;

    // 圆环的宽度
    private int mOvalWidth;

    // 中间数字的大小
    private int mProgressTextSize = sp2px(30);

    // 下方标注文字的大小
    private int mFixTextSize = sp2px(20);

    // 目标进度
    private float mOvalProgress;
    // 显示的数字
    private String mProgressText = "0.0";

    // 下方的标注文字
    private String mFixText = "盈利指数";

    // 动画是否已停止
    private boolean isStop = false;

    private int centreX;
    private int centreY;
    private int radius;
    /**
     * Swept angle in degrees; dividing by 3.6 turns it into the percentage shown, so 360 degrees
     * is 100.
     */
    private float mProgress;
    private RectF oval;

    private DecimalFormat dff;

    public OvalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.OvalProgressBar, defStyleAttr, 0);
        // Only attributes present in the layout are visited, so the getter defaults here never
        // fill absent ones. An absent ring width stays 0, and an absent color stays 0 until
        // setmOvalProgress sets it.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.OvalProgressBar_opb_ovalColor:
                    mOvalColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.OvalProgressBar_opb_ovalWidth:
                    mOvalWidth = typedArray.getDimensionPixelSize(attr,
                            sp2px(5));
                    break;
                case R.styleable.OvalProgressBar_opb_progressText:
                    mProgressText = typedArray.getString(attr);
                    // The text also seeds the target; a value Float.valueOf cannot parse throws
                    // NumberFormatException from the constructor.
                    mOvalProgress = Float.valueOf(mProgressText);
                    break;
                case R.styleable.OvalProgressBar_opb_progressTextSize:
                    mProgressTextSize = typedArray.getDimensionPixelSize(attr,
                            sp2px(30));
                    break;
                case R.styleable.OvalProgressBar_opb_fixText:
                    mFixText = typedArray.getString(attr);
                    break;
                case R.styleable.OvalProgressBar_opb_fixTextSize:
                    mFixTextSize = typedArray.getDimensionPixelSize(attr,
                            sp2px(20));
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();

        mPaint = new Paint();
        // One decimal place for the center number, e.g. 25 becomes "25.0".
        dff = new DecimalFormat("0.0");
    }

    public OvalProgressBar(Context context) {
        this(context, null);
    }

    public OvalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setmOvalProgress(float mOvalProgress) {
        this.mOvalProgress = mOvalProgress;
        // Restarting from zero makes each new value animate from an empty ring; postInvalidate may
        // be called from any thread.
        isStop = false;
        mProgress = 0;
        postInvalidate();
        // Zero counts as non-negative and gets red.
        if (mOvalProgress >= 0) {
            mOvalColor = WPBApp.getInstance().getResources().getColor(R.color.red);
        } else {
            mOvalColor = WPBApp.getInstance().getResources().getColor(R.color.green);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 每次重绘前进4度
        if (isStop) {
            // The target was reached: a later redraw (layout, scroll) keeps the sweep and text.
        } else if (mOvalProgress == 0) {
            // A zero target stops at once, with text "0.0" and no arc.
            isStop = true;
            mProgressText = dff.format(mProgress / 3.6);
        } else if (mOvalProgress < 0) {
            // The text is taken before the step, so it lags the arc by one frame; the final frame
            // replaces it with the exact target, shown with its minus sign.
            mProgressText = dff.format(-mProgress / 3.6);
            mProgress += 4;
            // Stops once the sweep reaches the absolute target in degrees, the view is INVISIBLE,
            // or a full turn is done. A target of -25 means 90 degrees, reached after 23 steps at
            // 92.
            if (mProgress >= -mOvalProgress * 3.6 || getVisibility() == View.INVISIBLE || mProgress >= 360) {
                isStop = true;
                mProgressText = dff.format(mOvalProgress);
            }
        } else {
            mProgressText = dff.format(mProgress / 3.6);
            mProgress += 4;
            // Same stop rule for positive targets; above 100 the 360-degree check ends the sweep
            // while the text still shows the target.
            if (mProgress >= mOvalProgress * 3.6 || getVisibility() == View.INVISIBLE || mProgress >= 360) {
                isStop = true;
                mProgressText = dff.format(mOvalProgress);
            }
        }

        // 获取中心点位置
        centreX = getWidth() / 2;
        // Center of the view. The radius below takes half the stroke off half the width, so the
        // stroke's outer edge meets the left and right bounds.
        centreY = getHeight() / 2;
        // 根据圆环宽度计算半径
        radius = centreX - mOvalWidth / 2;
        // 画圆圈
        paintOval(canvas);
        // 画数字
        paintText(canvas);
        // 在没达到终止条件之前再执行一次，直到到达终止条件。
        if (!isStop) {
            // Each frame schedules the next, which forms the animation loop until isStop is set.
            postInvalidate();
        }
    }

    /**
     * 画数字
     *
     * @param canvas
     */
    private void paintText(Canvas canvas) {
        mPaint.setTextSize(mProgressTextSize); // 设置字体大小
        mPaint.setColor(mOvalColor); // 设置字体颜色
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER); // 设置中心点对齐方式
        // Drawn with its baseline at the center, so the number sits just above the middle.
        canvas.drawText(mProgressText, centreX, centreY, mPaint);
        Rect re = new Rect();
        mPaint.getTextBounds(mProgressText, 0, mProgressText.length(), re); // 确定要绘制文字可绘区域大小
        mPaint.setTextSize(mFixTextSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        Rect rect = new Rect();
        // Only the label's height is used, to place it below the number.
        mPaint.getTextBounds(mFixText, 0, mFixText.length(), rect);
        mPaint.setTextSize(mFixTextSize);
        mPaint.setColor(WPBApp.getInstance().getResources().getColor(R.color.hint));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The label baseline lies its own height plus a quarter of the radius below the center.
        canvas.drawText(mFixText, centreX, centreY + rect.height() + radius / 4, mPaint);
    }

    /**
     * 画圆环
     *
     * @param canvas
     */
    public void paintOval(Canvas canvas) {
        // 定义画笔的宽度
        mPaint.setStrokeWidth(mOvalWidth);
        // 使用抗锯齿功能
        mPaint.setAntiAlias(true);
        // 设置空心
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔颜色
        mPaint.setColor(mOvalColor);
        // 用于定义的圆弧的形状和大小的界限(圆心x-半径，圆心y-半径，圆心x+半径，圆心y+半径)
        oval = new RectF(centreX - radius, centreY - radius, centreX
                + radius, centreY + radius);
        // Start angle 270 is the top of the circle, and the negative sweep runs counterclockwise
        // from there.
        canvas.drawArc(oval, 270, -mProgress, false, mPaint);
    }

    /**
     * 根据手机分辨率从dp转成px
     *
     * @param dpVal
     * @return
     */
    protected int dp2px(int dpVal) {
        // Scaled by display density and truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */

    protected int sp2px(int spVal) {
        // Uses the scaled density, so the user's font size setting applies; e.g. 30 sp at a scale
        // of 3 gives 90 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }


}
