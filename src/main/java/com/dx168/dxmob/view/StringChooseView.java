/*
 * Compound view that steps through a list of strings with left and right buttons, showing the
 * current one in tv_content. Values come from the comma-separated scv_values attribute or from
 * setValues. Every change goes through setSelect, which clamps the index at the ends instead of
 * wrapping and notifies the listener. The scv_style attribute picks red or green colouring for the
 * border, button text and dividers.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class StringChooseView extends LinearLayout{
	private OnValueChangeListener mOnValueChangeListener;
	private String[] mValues;
	/**
	 * Stays -1 until values are set; getCurrentValue before then throws because mValues is still
	 * null.
	 */
	private int mCurrentIndex = -1;
	private Style style = Style.red;

	private TextView tv_content;
	private TextView btn_left;
	private TextView btn_right;
	private View rl_container;
	private View view_split_left;
	private View view_split_right;

	public enum Style {
		red,green
	}
	
	public StringChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.view_string_choose, this);
		
		rl_container = findViewById(R.id.rl_container);
		view_split_left = findViewById(R.id.view_split_left);
		view_split_right = findViewById(R.id.view_split_right);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_left = (TextView) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// setSelect clamps steps past either end, so at the first or last value a press
				// changes nothing but still fires the listener again.
				setSelect(mCurrentIndex - 1);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				setSelect(mCurrentIndex + 1);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.StringChooseView, 0, 0);
		// scv_values is a comma-separated value list. Style codes other than 0 or 1 keep the red
		// default.
		int styleCode = array.getInt(R.styleable.StringChooseView_scv_style, 0);
		if (styleCode == 0) {
			style = Style.red;
		} else if (styleCode == 1) {
			style = Style.green;
		}
		
		if(style == Style.red){
			rl_container.setBackgroundResource(R.drawable.btn_red_boder_shape);
			btn_left.setTextColor(getResources().getColor(R.color.red));
			btn_right.setTextColor(getResources().getColor(R.color.red));
			view_split_left.setBackgroundColor(getResources().getColor(R.color.red));
			view_split_right.setBackgroundColor(getResources().getColor(R.color.red));
		}else if(style == Style.green){
			rl_container.setBackgroundResource(R.drawable.btn_green_boder_shape);
			btn_left.setTextColor(getResources().getColor(R.color.green));
			btn_right.setTextColor(getResources().getColor(R.color.green));
			view_split_left.setBackgroundColor(getResources().getColor(R.color.green));
			view_split_right.setBackgroundColor(getResources().getColor(R.color.green));
		}

		String dataStr = array.getString(R.styleable.StringChooseView_scv_values);
		array.recycle();
		if (!TextUtils.isEmpty(dataStr)) {
			// String.split drops trailing empty entries and keeps spaces, so "a, b," yields "a"
			// and " b".
			String[] strArray = dataStr.split(",");
			// This runs inside the constructor, before any listener can be set, so the initial
			// selection of 0 is never reported.
			setValues(strArray);
		}
	}

	public void setValues(String[] array) {
		// Null or empty input is ignored and keeps the previous values and index; any other array
		// resets the selection to the first value.
		if(array == null || array.length == 0){
			return;
		}
		mValues = array;
		setSelect(0);
	}

	public void setSelect(int index) {
		if (mValues == null) {
			return;
		}
		
		// Clamping example: with 3 values, index 5 becomes 2 and -1 becomes 0.
		if(index < 0){
			index = 0;
		}
		if(index > mValues.length - 1){
			index = mValues.length - 1;
		}
		
		mCurrentIndex = index;
		tv_content.setText(mValues[index]);
		
		// The listener fires on every call, even when the clamped index equals the previous one.
		if (mOnValueChangeListener != null) {
			mOnValueChangeListener.onValueChanged(this, mCurrentIndex,
					mValues[mCurrentIndex]);
		}
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	/**
	 * No bounds or null check; an out-of-range index throws.
	 */
	public String getValue(int index) {
		return mValues[index];
	}

	public String getCurrentValue() {
		return mValues[getCurrentIndex()];
	}

	public void setOnValueChangeListener(OnValueChangeListener listener) {
		mOnValueChangeListener = listener;
	}

	public interface OnValueChangeListener {
		void onValueChanged(StringChooseView picker, int index, String value);
	}
}
