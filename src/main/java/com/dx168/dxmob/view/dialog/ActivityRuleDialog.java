/*
 * Shows the dialog_activity_rule layout in the Dialog style; its close button only dismisses it.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dx168.dxmob.R;

/**
 * Campaign rules; the caller fills step1..step3 after show().
 */
public class ActivityRuleDialog extends Dialog {

    public ActivityRuleDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_activity_rule);
        // The content is set in the constructor, so findViewById works here before show().
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
