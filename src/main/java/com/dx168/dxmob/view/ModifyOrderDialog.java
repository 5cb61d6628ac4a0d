/*
 * A dialog styled with R.style.Dialog that shows a stop-down and a stop-up value with cancel and
 * OK buttons, its views and clicks bound through ButterKnife. confirm passes the dialog to an
 * OnConfirmListener if one is set, which then decides when to dismiss; without one it dismisses
 * itself.
 */
package com.dx168.dxmob.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;

public class ModifyOrderDialog extends Dialog {

    @Bind(R.id.tv_stop_down)
    TextView tv_stop_down;
    @Bind(R.id.tv_stop_up)
    TextView tv_stop_up;

    public ModifyOrderDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_modify_order);
        // Must follow setContentView, since binding looks the ids up in the content just set.
        ButterKnife.bind(this);
    }

    private OnConfirmListener mOnConfirmListener;

    /**
     * Overrides Dialog.cancel, so the back key, which calls cancel on a cancelable dialog, also
     * just dismisses.
     */
    @Override
    @OnClick(R.id.btn_cancel)
    public void cancel(){
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    public void confirm(){
        // With a listener the dialog stays open; the listener receives it and has to dismiss it
        // itself.
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(this);
        } else {
            dismiss();
        }
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        mOnConfirmListener = confirmListener;
    }

    /**
     * A value of "无" shows in black; any other value, null included, shows green for stop-down and
     * red for stop-up.
     */
    public void setValues(String stopDown, String stopUp) {
        tv_stop_down.setText(stopDown);
        tv_stop_up.setText(stopUp);
        if (stopDown != null && "无".equals(stopDown)) {
            tv_stop_down.setTextColor(getContext().getResources().getColor(R.color.black));
        } else {
            tv_stop_down.setTextColor(getContext().getResources().getColor(R.color.green));
        }
        if (stopUp != null  && "无".equals(stopUp)) {
            tv_stop_up.setTextColor(getContext().getResources().getColor(R.color.black));
        } else {
            tv_stop_up.setTextColor(getContext().getResources().getColor(R.color.red));
        }
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }


}
