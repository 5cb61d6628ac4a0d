/*
 * Draws a bar chart of a list of integers on a layout. setChartData keeps the caller's list and
 * runs initData, which picks a round step per grid line and the top and bottom axis values so the
 * grid has a readable number of lines. onMeasure fixes the width (500 px unless the parent fixes
 * or caps it) and derives the natural height from the line count. onDraw then paints the axis
 * labels, the dashed grid with a solid zero line, the two date labels, and the bars with their
 * values. drawText has to run first because it sets zeroLineposition, which the grid and the bars
 * read. After the bars are drawn, the listener, if set, gets the left x of the tallest bar.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dx168.dxmob.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarChartView extends RelativeLayout {

    /**
     * One Paint is shared by every draw step; each step resets only the color, size, style or
     * effect it needs, so a step inherits whatever an earlier step left.
     */
    private Paint mPaint = new Paint();

    /**
     * The constructor always replaces this with the bcv_chartTitle attribute, so this default is
     * not shown by any shown path.
     */
    private String chartTitle = "最近十单盈利状况";

    /**
     * Top and bottom axis values set by initData; after it chartMin is zero or negative, e.g. -500
     * for a smallest value of -350 with a step of 500.
     */
    private int chartMax;
    private int chartMin;

    /**
     * Kept by reference from setChartData; its order is the bar order, and initData sorts only a
     * copy of it.
     */
    private List<Integer> oldChartList = new ArrayList<>();

    /**
     * Number of horizontal grid lines, one per step from chartMax down to chartMin plus the end
     * line; always at least 1 after initData.
     */
    private int lineCount;

    /**
     * Width from onMeasure; the draw steps use it for the right chart edge.
     */
    private float measuredWidth;

    private String leftDate = "";
    private String rightDate = "";

    private float textPaddingLeft;
    private float chartPaddingLeft;
    private float chartPaddingRight;
    private float chartPaddingBottom;

    /**
     * Pixel gap between neighbouring grid lines, which also equals one numberStep of value on the
     * axis.
     */
    private float lineDevideHeight;
    private float firstLinePaddingTop;

    private float chartLeftTextSize;
    private float chartTitleSize;

    private int step;

    private Context context;

    private ChartTitleListener listener;

    /**
     * Index from the top of the solid zero line, set in drawText as chartMax / numberStep, e.g.
     * 1500 / 500 = 3.
     */
    private int zeroLineposition;

    /**
     * The only constructor takes an AttributeSet, so every size comes from the bcv_ attributes of
     * a layout.
     */
    public BarChartView(Context context,AttributeSet attribute) {
        super(context, attribute);
        this.context = context;
        // A layout skips onDraw unless told otherwise, with or without a background.
        setWillNotDraw(false);
        // A missing dimension yields -1. A missing title attribute leaves chartTitle null, replacing
        // the default.
        TypedArray array = context.obtainStyledAttributes(attribute, R.styleable.BarChartView);
        textPaddingLeft = array.getDimension(R.styleable.BarChartView_bcv_textPaddingLeft, -1);
        chartPaddingLeft = array.getDimension(R.styleable.BarChartView_bcv_chartPaddingLeft, -1);
        chartPaddingRight = array.getDimension(R.styleable.BarChartView_bcv_chartPaddingRight, -1);
        chartPaddingBottom = array.getDimension(R.styleable.BarChartView_bcv_chartPaddingBottom, -1);
        lineDevideHeight = array.getDimension(R.styleable.BarChartView_bcv_lineDevideHeight, -1);
        firstLinePaddingTop = array.getDimension(R.styleable.BarChartView_bcv_firstLinePaddingTop, -1);
        chartLeftTextSize = array.getDimension(R.styleable.BarChartView_bcv_chartLeftTextSize, -1);
        chartTitleSize = array.getDimension(R.styleable.BarChartView_bcv_chartTitleSize, -1);
        chartTitle = array.getString(R.styleable.BarChartView_bcv_chartTitle);
        array.recycle();
    }

    /**
     * Value per grid line; initData halves or doubles it and never resets it, so each setChartData
     * starts from the step the previous call left.
     */
    int numberStep = 500;

    /**
     * Derives the axis from the data: scope is ten to the power of max's digit count minus one,
     * and max1 and min2 are max and abs(min) rounded up to a multiple of scope. Example: 1234 and
     * -350 give scope 1000, max1 2000, min2 1000, 6 steps of 500, then chartMax 1500, chartMin
     * -500 and 5 lines. An empty list makes Collections.max throw NoSuchElementException.
     */
    private void initData() {
        // Copy first so sorting leaves the caller's bar order alone.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < oldChartList.size(); i++) {
            list.add(oldChartList.get(i));
        }
        Collections.sort(list);
        max = Collections.max(list);
        int min1 = Collections.min(list);
        // The digit count includes a minus sign, so for an all-negative list scope exceeds
        // abs(max) and max1 rounds to 0.
        double scope = Math.pow(10, ("" + max).length() - 1);
        int max1 = (int) (Math.ceil(max / scope) * scope);
        int min2 = (int) (Math.ceil(Math.abs(min1) / scope) * scope);
        chartMax = max1 > min2 ? max1 : min2;
        chartMin = max1 < min2 ? max1 : min2;
        // stepCount is 0 only when every value is 0; a single line is then drawn.
        int stepCount = (int) Math.ceil((double) (max1 + min2) / numberStep);
        if(stepCount!=0){
            // Halving with ceil can reach 1, where the break stops even with fewer than 5 steps.
            // For 30 and 5 the span is 40 and the step goes 250, 125, 63, 32, 16, 8, giving 5
            // steps.
            while(stepCount < 5){
                numberStep = (int) Math.ceil(numberStep / 2.0);
                if(numberStep == 1){
                    break;
                }
                // chartMax + chartMin is the same sum as max1 + min2, the same two numbers in
                // either order.
                stepCount = (int) Math.ceil((double) (chartMax + chartMin) / numberStep);
            }
            while(stepCount > 8){
                numberStep = numberStep * 2;
                stepCount = (int) Math.ceil((double) (chartMax + chartMin) / numberStep);
            }
            //重新整理最新最大值
            if(min1<0){
                // floor rounds negatives away from zero: -350 / 500 = -0.7 floors to -1, so
                // chartMin is -500.
                chartMin = (int) Math.floor((double) min1 / numberStep) * numberStep;
            } else {
                chartMin = 0;
            }
            if(max>=0){
                chartMax = (int) (Math.ceil((double) max / numberStep) * numberStep);
            } else {
                chartMax = 0;
            }
            // Counts both end lines: (1500 + 500) / 500 + 1 = 5 lines, reading 1500, 1000, 500, 0
            // and -500.
            lineCount = (chartMax + Math.abs(chartMin)) / numberStep + 1;
        }else{
            lineCount = 1;
        }
    }

    /**
     * 获取控件的大小和空间高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the layout's children; the result is then replaced by the chart's own
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = measureWidth(widthMeasureSpec);
        // The natural height depends on lineCount, so data set before layout sizes the view to its
        // grid.
        float measureHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension((int) measuredWidth, (int) measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawText sets zeroLineposition and the text size that drawDate draws with, so it must
        // stay first.
        drawText(canvas);
        drawBackground(canvas);
        drawDate(canvas);
        drawRect(canvas);
    }

    private void drawDate(Canvas canvas) {
        mPaint.setColor(Color.GRAY);
        // Baseline 20dp below the last grid line.
        canvas.drawText(leftDate, chartPaddingLeft, firstLinePaddingTop + dip2px(context, 20) + lineDevideHeight * (lineCount - 1), mPaint);
        // The right date ends at the right chart edge: its x is the width less its measured length
        // and the right padding.
        int left = (int) (measuredWidth - mPaint.measureText(rightDate, 0, rightDate.length()) - chartPaddingRight);
        canvas.drawText(rightDate, left, firstLinePaddingTop + dip2px(context, 20) + lineDevideHeight * (lineCount - 1), mPaint);
    }

    /**
     * 描述 图片上 最大盈利
     *
     * @param canvas
     * @param left
     */
    private void drawDesrcibe(Canvas canvas, int left) {
        int top = dip2px(context, 15);
        int interval = dip2px(context, 15);
        int imageTextIntvral = dip2px(context, 5);
        int goodTextSize = dip2px(context, 12);
        int maxTextSize = dip2px(context, 14);
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_spot);
        int leftWidth = bitmap.getWidth();
        canvas.drawBitmap(bitmap, left, top, mPaint);
        String good = "最高";
        String money = String.valueOf(max);
        String yuan = "元";
        int shouldGoodtop = top + dip2px(context, 10);
        mPaint.setTextSize(maxTextSize);
        // Measured once at the larger size for all three parts; both the fit test and the left
        // shift use this width.
        float maxWidth = mPaint.measureText(good + money + yuan);
        if (leftWidth + maxWidth + left > measuredWidth - chartPaddingRight) {
            mPaint.setTextSize(goodTextSize);
            mPaint.setColor(Color.GRAY);
            float goodWidth = mPaint.measureText(good);
            int textLeft = (int) (left - maxWidth + imageTextIntvral);
            canvas.drawText(good, textLeft, shouldGoodtop, mPaint);

            mPaint.setTextSize(maxTextSize);
            mPaint.setColor(Color.RED);
            float moneyWidth = mPaint.measureText(money);
            // Each part starts where the previous ends, using widths measured at the size that
            // part is drawn in.
            canvas.drawText(money, textLeft + goodWidth, shouldGoodtop, mPaint);


            mPaint.setTextSize(goodTextSize);
            mPaint.setColor(Color.GRAY);
            canvas.drawText(yuan, textLeft + moneyWidth + goodWidth, shouldGoodtop, mPaint);
        } else {
            mPaint.setTextSize(goodTextSize);
            mPaint.setColor(Color.GRAY);
            float goodWidth = mPaint.measureText(good);
            int textLeft = left + leftWidth + interval;
            canvas.drawText(good, textLeft, shouldGoodtop, mPaint);

            mPaint.setTextSize(maxTextSize);
            mPaint.setColor(Color.RED);
            float moneyWidth = mPaint.measureText(money);
            canvas.drawText(money, textLeft + goodWidth, shouldGoodtop, mPaint);


            mPaint.setTextSize(goodTextSize);
            mPaint.setColor(Color.GRAY);
            canvas.drawText(yuan, textLeft + moneyWidth + goodWidth, shouldGoodtop, mPaint);
        }
    }

    /**
     * 绘制表的标题
     *
     * @param canvas
     */
    private void drawChartTitle(Canvas canvas) {
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(chartTitleSize);
        mPaint.setFakeBoldText(true);
        // Centred on the measured width, with the baseline one line gap below the top.
        canvas.drawText(chartTitle, (getMeasuredWidth() - mPaint.measureText(chartTitle)) / 2, lineDevideHeight, mPaint);
    }

    /**
     * Largest data value, set by initData; drawRect finds its bar and drawDesrcibe prints it.
     */
    private int max;

    private void drawRect(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        // Each bar sits in a slot twice its width; 500 px of chart for 10 bars gives 25 px bars
        // with a 12 px gap each side inside a 50 px slot.
        int rectWidth = (int) ((measuredWidth - chartPaddingRight - chartPaddingLeft) / (oldChartList.size() * 2));
        int rectInterval = rectWidth / 2;
        /**
         * 最大值与最小值的总跨度
         */
        float beishu = Math.abs(chartMax) + Math.abs(chartMin);
        // indexOf compares boxed Integers by value, so this is the first bar holding the largest
        // value.
        int maxIndex = oldChartList.indexOf(max);//最大值索引
        for (int i = 0; i < oldChartList.size(); i++) {
            /**
             * 设置长方形的左右坐标位置
             */
            float left = chartPaddingLeft + rectInterval + rectWidth * 2 * i;
            float right = chartPaddingLeft + rectInterval + rectWidth + rectWidth * 2 * i;
            /**
             * 取出每一项的值
             */
            int stepNumber = oldChartList.get(i);//当前值

            float stepNumberBeishu;

            if(beishu==0){
                stepNumberBeishu = 0;
            }else{
                // Fraction of the whole span; the division is in float because beishu is a float.
                stepNumberBeishu = Math.abs(stepNumber / beishu);
            }
            /**
             * 根据当前倍数 看出实际的显示距离
             */
            float bottom = (lineCount - 1) * stepNumberBeishu * lineDevideHeight;
            float top;
            float textHeight;
            if (stepNumber > 0) {//正数
                mPaint.setColor(Color.RED);
                top = firstLinePaddingTop + lineDevideHeight * zeroLineposition - (int) bottom;
                bottom = firstLinePaddingTop + lineDevideHeight *  zeroLineposition;//第一条线以及加第一个间距
                textHeight = top - dip2px(context, 2);
            } else {//负数
                mPaint.setColor(Color.GREEN);
                top = firstLinePaddingTop + lineDevideHeight *  zeroLineposition;
                bottom = top + (int) bottom;
                textHeight = bottom + dip2px(context, 8);
            }
            canvas.drawRect(left, top, right, bottom, mPaint);
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(chartLeftTextSize);
            mPaint.setFakeBoldText(true);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // x is the bar centre, and CENTER alignment centres the label on it.
            canvas.drawText(stepNumber + "", rectWidth / 2 + left, textHeight, mPaint);
            // The axis labels and dates are drawn from their left x.
            mPaint.setTextAlign(Paint.Align.LEFT);

        }
        // Same formula as left in the loop, for the first bar with the largest value.
        int maxBarLeft = (int) (chartPaddingLeft + rectInterval + rectWidth * 2 * maxIndex);
        if (listener != null) {
            // Called on every draw with that x, the largest value and the right padding.
            listener.setTitle(maxBarLeft, max, chartPaddingRight);
        }
    }

    /**
     * 绘制左边显示的坐标值
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(chartLeftTextSize);
        zeroLineposition = chartMax / numberStep;
        for (int i = 0; i < lineCount; i++) {
                int stepNumber;
                if (i - zeroLineposition > 0) {
                    stepNumber = -(i - zeroLineposition) * numberStep;
                } else {
                    stepNumber = (zeroLineposition - i) * numberStep;
                }
                canvas.drawText(stepNumber + "元", textPaddingLeft, firstLinePaddingTop + 5 + lineDevideHeight * i, mPaint);
        }

    }

    /**
     * A color resource id, resolved with getColor each time the grid is drawn.
     */
    private int strokeLineColor = R.color.gray;
    private int minStep = 500;

    /**
     * 绘制横向的分割线
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        mPaint.setColor(getResources().getColor(strokeLineColor));
        Path path = new Path();
        float startHeight = firstLinePaddingTop;
        for (int i = 0; i < lineCount; i++) {

            if (zeroLineposition == i) {
                mPaint.setPathEffect(null);
                canvas.drawLine(chartPaddingLeft, startHeight, measuredWidth - chartPaddingRight, startHeight, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
                // The path keeps earlier segments, so each drawPath redraws all dashed lines added
                // so far.
                path.moveTo(chartPaddingLeft, startHeight);
                path.lineTo(measuredWidth - chartPaddingRight, startHeight);
                PathEffect pathEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
                mPaint.setPathEffect(pathEffect);
                canvas.drawPath(path, mPaint);
            }
            startHeight += lineDevideHeight;
        }
        // Clears the dash so the dates and bars drawn after this are solid.
        mPaint.setPathEffect(null);
    }

    /**
     * 得到控件的高度
     *
     * @param heightMeasureSpec
     * @return
     */
    private float measureHeight(int heightMeasureSpec) {
        int specModel = MeasureSpec.getMode(heightMeasureSpec);
        float specSize = MeasureSpec.getSize(heightMeasureSpec);
        float result = specSize;
        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = firstLinePaddingTop + lineDevideHeight * (lineCount - 1) + chartPaddingBottom;
            if (specModel == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 获取控件的宽度
     *
     * @param widthMeasureSpec
     * @return
     */
    private float measureWidth(int widthMeasureSpec) {
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        float specSize = MeasureSpec.getSize(widthMeasureSpec);
        float result = 500;
        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specModel == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 设置图表的标题
     *
     * @param chartTitle
     */
    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    /**
     * 设置图表左边日期
     *
     * @param leftDate
     */
    public void setLeftDate(String leftDate) {
        this.leftDate = leftDate;
    }

    /**
     * 设置图表右面时期
     *
     * @param rightDate
     */
    public void setRightDate(String rightDate) {
        this.rightDate = rightDate;
    }

    /**
     * 设置表的内容
     *
     * @param chatrData
     */
    public void setChartData(List<Integer> chatrData) {
        // Rescales at once; the new bars and labels appear on the next draw.
        oldChartList = chatrData;
        initData();
    }

    /**
     * Rounds half up to whole pixels: 15dp at density 1.5 is 22.5, plus 0.5 gives 23.
     */
    private  int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnChartTitleListener(ChartTitleListener listener) {
        this.listener = listener;
    }

    public interface ChartTitleListener {
        void setTitle(int start, int max, float paddingRight);
    }
}
