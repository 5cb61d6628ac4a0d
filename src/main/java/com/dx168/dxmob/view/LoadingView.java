/*
 * Full-area overlay whose only child is a GifMovieView playing gif_loading at its natural size in
 * the centre.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dx168.dxmob.R;

/**
 * 加载中：居中循环播放gif_loading，并挡住下面的点击
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GifMovieView gifView = new GifMovieView(context);
        gifView.setMovieResource(R.drawable.gif_loading);
        addView(gifView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable makes this view consume touches, so they never reach the views beneath
        // it.
        setClickable(true);
    }
}
