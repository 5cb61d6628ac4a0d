/*
 * Draws a rectangle matching the content view's current bounds, first filled with the background
 * colour and then outlined with the border colour. The bounds are read on every draw, so the box
 * follows the view through layout changes.
 */
package com.nortevio.chart.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

/**
 * A filled, bordered box around the content view of a marker.
 */
public class MarkerViewShape extends Shape {
    private final View content;
    private final int background;
    private final int borderColor;
    private final float borderWidth;
    private final RectF rect = new RectF();

    public MarkerViewShape(View content, int background, int borderColor, float borderWidth) {
        this.content = content;
        this.background = background;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The stroke is centred on the rectangle's edge, so insetting by half its width keeps the
        // whole border inside the view. For example, width 2 on a view spanning 0 to 100 gives a
        // rectangle from 1 to 99, and its stroke covers 0 to 100.
        float half = borderWidth / 2;
        rect.set(content.getLeft() + half, content.getTop() + half, content.getRight() - half, content.getBottom() - half);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(background);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawRect(rect, paint);
    }
}
