/*
 * Hosts one caller-supplied view inside a FrameLayout in a floating dialog placed near the top of
 * the screen. onCreate builds the frame and sizes the window, so addContentView must only be
 * called after the dialog has been created.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nortevio.chart.util.DeviceUtil;
import com.dx168.dxmob.R;

public class PushBaseDialog extends Dialog {
    private FrameLayout fl_content;

    public PushBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_push_base);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        Window window = getWindow();
        window.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_gray_boder_shape));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        WindowManager windowManager = window.getWindowManager();
        // Width is 95% of the display width, e.g. 1080 px gives 1026 px; y moves the window 60 dp
        // down from the top edge.
        wlp.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.95);
        wlp.y=(int) DeviceUtil.dp2px(getContext().getResources(), 60);
        window.setAttributes(wlp);
    }

    public void addContentView(View view) {
        // A view that already has a parent is ignored, since ViewGroup.addView throws for such a
        // view; otherwise earlier content is cleared so the frame holds exactly one child.
        if (view.getParent() == null) {
            fl_content.removeAllViews();
            fl_content.addView(view);
        }
    }

}
