// Working replacement for the bigkoo pickerview library over a platform AlertDialog: a single-choice list
// that reports the picked index as (index, 0, 0).
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<T> items = new ArrayList<>();
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<T>() : optionsItems;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(context)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (optionsSelectListener != null) {
                            // Reports as soon as a row is tapped, which also closes the dialog;
                            // the library's picker reports only when its confirm button is
                            // pressed.
                            optionsSelectListener.onOptionsSelect(which, 0, 0);
                        }
                    }
                })
                .show();
    }
}
