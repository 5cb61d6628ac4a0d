/*
 * Builds a title bar entirely in code: a 48 dp RelativeLayout with a back icon on the left and a
 * single-line centred title, followed by a one-pixel divider. Clicking the icon finishes the
 * hosting screen when the context is an Activity. The setters return this so calls can be chained
 * after construction.
 */
package com.dx168.dxmob.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;

/**
 * Title bar built in code: a back icon on the left that closes the screen, a centred title and a
 * line at the bottom.
 */
public class TitleView extends LinearLayout {
    private ImageView iv_left;
    private TextView tv_title;
    private View bottomLine;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(VERTICAL);

        RelativeLayout bar = new RelativeLayout(context);
        // The bar has a fixed height of 48 dp; the divider below adds to the total height.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        iv_left = new ImageView(context);
        iv_left.setScaleType(ImageView.ScaleType.CENTER);
        // The default icon is the drawn chevron; setLeftDrawable replaces it with a resource.
        iv_left.setImageDrawable(backArrow(getResources().getColor(R.color.black)));
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-Activity context the click does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        // A 48 dp wide hit area over the full bar height, with the chevron centred unscaled inside
        // it.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(dp(48), RelativeLayout.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(iv_left, leftParams);

        tv_title = new TextView(context);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setTextColor(getResources().getColor(R.color.black));
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Equal 56 dp margins on both sides clear the 48 dp icon with 8 dp to spare and keep the
        // title centred; a long title is cut to one line within them.
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);
        bar.addView(tv_title, titleParams);

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(getResources().getColor(R.color.line));
        // Height is 1 pixel, not 1 dp, so the line stays a hairline on every density.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        // The superclass constructor has already applied any XML background, so white is only a
        // default.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public TitleView setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public TitleView setTitleColor(int color) {
        tv_title.setTextColor(color);
        return this;
    }

    public TitleView setLeftDrawable(int resId) {
        iv_left.setImageResource(resId);
        return this;
    }

    public TitleView hideBottomLine() {
        bottomLine.setVisibility(GONE);
        return this;
    }

    private int dp(float value) {
        // Truncates instead of rounding, e.g. 12 dp at density 1.33 gives 15.96, which becomes 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * A "<" chevron, 12 x 20 dp.
     */
    private ShapeDrawable backArrow(int color) {
        // Coordinates live in a 12 by 20 box: from (10,1) to the tip at (2,10) and back to
        // (10,19). PathShape scales that box to the drawable bounds, so the stroke width of 2 is
        // in the same units.
        Path path = new Path();
        path.moveTo(10, 1);
        path.lineTo(2, 10);
        path.lineTo(10, 19);
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 12, 20));
        drawable.setIntrinsicWidth(dp(12));
        drawable.setIntrinsicHeight(dp(20));
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        return drawable;
    }
}
