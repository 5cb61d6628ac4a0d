/*
 * A popup window that shows the joint_purchase_popup_window layout at its content size over a
 * transparent background and takes focus while shown.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dx168.dxmob.R;

public class JointPurchaseOrderPopupWindow extends PopupWindow {
    public JointPurchaseOrderPopupWindow(Context context) {
        //设置它的宽高
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the layout root's own layout_ parameters are dropped and the
        // window's wrap-content size applies.
        View view = View.inflate(context, R.layout.joint_purchase_popup_window, null);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, so the popup takes input focus from the window under it while shown.
        setFocusable(true);

    }
}
