/*
 * Feeds amount strings to a NumberButtonGroup as cells. The grid size goes to the parent
 * constructor, and the item count is the array length. getView reuses any TextView it is given and
 * otherwise builds a cell whose border and text switch between red and gray on the selected state,
 * so marking a cell needs only setSelected on it.
 */
package com.dx168.dxmob.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.NumberButtonGroup;

/**
 * 金额选择表格的适配器：每格显示一个金额，选中时红框红字
 */
public class NbgAdapter extends NumberButtonGroup.NumberGroupAdapter {
    private final Context context;
    private final String[] data;

    public NbgAdapter(Context context, int lineNumber, int colNumber, String[] data) {
        super(lineNumber, colNumber);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : createCell();
        // Appends 元 to the raw string, e.g. "100" shows as 100元.
        tv.setText(data[position] + "元");
        return tv;
    }

    private TextView createCell() {
        int selectedColor = context.getResources().getColor(R.color.red);
        int normalColor = context.getResources().getColor(R.color.gray);
        float density = context.getResources().getDisplayMetrics().density;

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, border(selectedColor, density));
        // The empty state set matches any state, so it must come after the selected entry or it
        // would always win.
        background.addState(new int[]{}, border(normalColor, density));

        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // 15 is in sp, the default unit of setTextSize(float).
        tv.setTextSize(15);
        tv.setBackgroundDrawable(background);
        tv.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, normalColor}));
        return tv;
    }

    private GradientDrawable border(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // Rounds one dp to whole pixels, e.g. density 1.5 gives (int) 2.0 = 2 px and density 2.75
        // gives (int) 3.25 = 3 px.
        drawable.setStroke((int) (density + 0.5f), color);
        // 3 dp in pixels, e.g. 6 at density 2; not rounded, since the radius is a float.
        drawable.setCornerRadius(3 * density);
        return drawable;
    }
}
