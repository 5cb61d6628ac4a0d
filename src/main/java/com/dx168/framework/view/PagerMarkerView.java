/*
 * Draws count dots in a centred row, the current one in white and the rest in white at about half
 * alpha. Each dot is 2 × radius wide with a gap of the same size. Measuring and drawing use the
 * same width formula. Setters that change the size request a layout, while setCurrent only
 * redraws.
 */
package com.dx168.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的圆点指示器
 */
public class PagerMarkerView extends View {
    private int count;
    private int current;
    private int radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerMarkerView(Context context) {
        this(context, null);
    }

    public PagerMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp rounded to whole pixels: density 2.0 gives (int) 6.5 = 6.
        radius = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setCount(int count) {
        this.count = count;
        // Keeps the highlighted dot in range when the count shrinks. setCurrent has no such check,
        // and an index outside the range leaves every dot dimmed.
        if (current >= count) {
            current = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    private int gap() {
        return radius * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With count 3 and radius 6, the width is 3 × 12 + 2 × 12 = 60 pixels before padding.
        int width = count == 0 ? 0 : count * radius * 2 + (count - 1) * gap();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(radius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        int total = count * radius * 2 + (count - 1) * gap();
        // Starts at the centre of the first dot, so the whole row sits in the middle of the view's
        // width.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap();
        }
    }
}
