// Working replacement for the bigkoo SVProgressHUD library: a non-cancelable platform ProgressDialog with a text.
package com.bigkoo.svprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class SVProgressHUD {
    /**
     * The library overlays a view on the activity; this is a dialog.
     */
    private final ProgressDialog dialog;

    public SVProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        dialog.setMessage(text);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissImmediately() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
