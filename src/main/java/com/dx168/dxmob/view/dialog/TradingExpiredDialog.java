/*
 * Modal dialog with two buttons: cancel only dismisses, and re-enter dismisses and opens
 * PwdInputActivity.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dx168.dxmob.R;
import com.dx168.dxmob.activity.PwdInputActivity;
import com.dx168.dxmob.basic.DataManager;

/**
 * Tells that the trade session expired; "re-enter" opens the trade password page for the
 * logged-in number.
 */
public class TradingExpiredDialog extends Dialog {

    public TradingExpiredDialog(final Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_trading_expired);
        // Touches outside the dialog do not close it, so the buttons are the intended way out.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_reenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog does not remain over the page being opened.
                dismiss();
                Intent intent = new Intent(context, PwdInputActivity.class);
                // The value from DataManager travels under the extra name "data", so the receiving
                // page has to read that same key.
                intent.putExtra("data", DataManager.getInstance().getKeyString());
                context.startActivity(intent);
            }
        });
    }
}
