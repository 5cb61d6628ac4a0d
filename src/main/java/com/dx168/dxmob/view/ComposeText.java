/*
 * Inflates a layout holding a top and a bottom TextView into this RelativeLayout and offers
 * setters for their text and color, plus getters for the views themselves. setPayBottomCoast fills
 * the bottom view with an amount in red followed by a black unit in a fixed size.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;

/**
 * Two stacked TextViews from view_compose_text. Their texts come from the ct_topText and
 * ct_bottomText XML attributes, or from the setters.
 */
public class ComposeText extends RelativeLayout {

    /**
     * Kept for init and for resolving colors in setPayBottomCoast.
     */
    private Context context;

    public ComposeText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private TextView tv_top;
    private TextView tv_bottom;

    /**
     * init has to run before the attributes are read, since it creates the TextViews they fill; a
     * missing attribute gives null, which leaves that TextView empty.
     */
    public ComposeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComposeText);
        String topText = typedArray.getString(R.styleable.ComposeText_ct_topText);
        String bottomText = typedArray.getString(R.styleable.ComposeText_ct_bottomText);
        tv_top.setText(topText);
        tv_bottom.setText(bottomText);
        typedArray.recycle();
    }

    private void init() {
        // With this as root the layout is attached here and inflate returns this, so the lookups
        // search this view.
        View view = View.inflate(context, R.layout.view_compose_text, this);
        tv_top = (TextView) view.findViewById(R.id.tv_top);
        tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
    }

    /**
     * This constructor does not read the ct_ attributes, so the texts start as the layout sets
     * them.
     */
    public ComposeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setTopText(String topText) {
        tv_top.setText(topText);
    }

    public void setBottomText(CharSequence bottomText) {
        tv_bottom.setText(bottomText);
    }

    public void setTopColor(int color) {
        tv_top.setTextColor(color);
    }

    public void setBottomColor(int color) {
        tv_bottom.setTextColor(color);
    }

    public TextView getTopView() {
        return tv_top;
    }

    public TextView getBottomView() {
        return tv_bottom;
    }

    /**
     * Spans end-exclusive: for "128" the text is "128元", red on 0..3 and black at 20 px on 3..4. A
     * null position yields the text "null元".
     */
    public void setPayBottomCoast(String position) {
        SpannableStringBuilder superCoast = new SpannableStringBuilder(position+"元");
        superCoast.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)),0,superCoast.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        superCoast.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),superCoast.length()-1,superCoast.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        superCoast.setSpan(new AbsoluteSizeSpan(20),superCoast.length()-1,superCoast.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setBottomText(superCoast);
    }

}
