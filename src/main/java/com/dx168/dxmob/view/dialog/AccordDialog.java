/*
 * Full-screen dialog that loads a protocol page into a JavaScript-enabled WebView and hides a
 * loading bar once the page reports full progress. The page address is built from the app
 * environment's web server, so it follows whichever environment is active. A close label dismisses
 * the dialog, wrapped in click-trace enter and exit calls.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

public class AccordDialog extends Dialog {

    private WebView wv_protocol;

    public AccordDialog(Context context) {
        super(context, R.style.JoinBuyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_accord);
        wv_protocol = (WebView) findViewById(R.id.wv_protocol);
        TextView close = (TextView) findViewById(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The window is stretched to match the parent in both directions after the content view is
        // set, so the dialog covers the screen.
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        final ProgressBar pb = (ProgressBar) findViewById(R.id.pb);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        wv_protocol.getSettings().setJavaScriptEnabled(true);
        // Any link the page opens is loaded in this same WebView, and returning true keeps it from
        // leaving the dialog.
        wv_protocol.setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The path is appended to the environment's web server base, so the base is expected to
        // have no trailing slash.
        wv_protocol.loadUrl(WPBApp.getInstance().getEnvironment().getWebServer() + "/purchase/index.html?goto=yinsi");
        wv_protocol.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is only ever hidden; once a page reaches 100 it stays gone for later
                // loads.
                if (newProgress >= 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
    }
}
