/*
 * Full-screen dialog that shows a name and an OK label whose click action the caller supplies; a
 * close icon dismisses it. The name and OK views are looked up in onCreate, which runs when the
 * dialog is first shown or created. setTvName and setTvOkClickListener therefore need to be called
 * after that, or they act on null fields.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CreateNameOkDialog extends Dialog {
    private TextView tv_ok;
    private TextView tv_name;

    public CreateNameOkDialog(Context context) {
        super(context, R.style.JoinBuyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_nameok);
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_name = (TextView) findViewById(R.id.tv_name);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Window attributes are set after the content, so the dialog fills the screen and stays
        // centered.
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

    }

    /**
     * Replaces the name text each time it is called; there is no default value.
     */
    public void setTvName(String tvName) {
        tv_name.setText(tvName);
    }

    public void setTvOkClickListener(View.OnClickListener tvOkClickListener) {
        tv_ok.setOnClickListener(tvOkClickListener);
    }
}
