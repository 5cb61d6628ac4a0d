/*
 * Decodes a raw GIF resource into a Movie and keeps redrawing it. onMeasure sizes the view to the
 * movie plus padding. Each onDraw picks the frame from elapsed uptime, scales it to fit the
 * content area, centres it and schedules the next frame while the view is visible.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 循环播放GIF资源的View
 */
public class GifMovieView extends View {
    private static final int DEFAULT_DURATION = 1000;

    private Movie movie;
    private long movieStart;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Resetting movieStart restarts playback. The layout request is needed because the
        // measured size depends on the new movie.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int movieWidth = movie == null ? 0 : movie.width();
        int movieHeight = movie == null ? 0 : movie.height();
        int width = resolveSize(movieWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(movieHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null Movie, as when decoding fails, draws nothing and schedules no further frames.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // The frame time wraps elapsed time by the duration: with an 800 ms GIF, 2000 ms after the
        // first frame gives setTime(400). A movie reporting no duration loops on 1000 ms.
        int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_DURATION;
        movie.setTime((int) ((now - movieStart) % duration));

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Uniform fit: a 200x100 content area and a 100x100 movie give a scale of 1, shifted right
        // by 50 to centre it.
        float scale = Math.min(1f * contentWidth / movie.width(), 1f * contentHeight / movie.height());
        if (scale <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft() + (contentWidth - movie.width() * scale) / 2,
                getPaddingTop() + (contentHeight - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();

        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
