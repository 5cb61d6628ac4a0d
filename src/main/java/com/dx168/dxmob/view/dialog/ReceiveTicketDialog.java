/*
 * Shows a ticket reward notice whose layout depends on RvType: REGIST shows the friend-name row,
 * and USER hides it and fixes the content height. The constructor inflates and binds every view at
 * once, so setData can be called before show(). The constructor gives both buttons a shared click
 * listener. setData then replaces both: the know button dismisses, and the lookup button opens
 * TicketListActivity and dismisses.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.activity.TicketListActivity;
import com.dx168.dxmob.bean.TicketChangeBean;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ReceiveTicketDialog extends Dialog {
    /**
     * Kept for the dp conversion in initUi.
     */
    private Context context;
    private RvType mType;
    private TextView moneySign;
    private TextView moneyNumber;
    private TextView friendNameTv;
    private TextView rewardTv;
    private TextView rewardReasonTv;
    private TextView limitTimeTv;
    private LinearLayout friendNameLay;
    private LinearLayout dialog_content;
    private Button lookupBtn;
    private Button knowBtn;

    public ReceiveTicketDialog(Context context, RvType type) {
        super(context, R.style.Dialog);
        this.context = context;
        // A null type falls back to REGIST, so the switch in initUi and the check in setData
        // always get a value.
        mType = (type == null) ? RvType.REGIST : type;
        setContentView(R.layout.dialog_receive_ticket);
        moneySign = (TextView) findViewById(R.id.item_ticket_money_sign);
        moneyNumber = (TextView) findViewById(R.id.item_ticket_money_number);
        friendNameTv = (TextView) findViewById(R.id.dialog_receive_ticket_friend_name);
        rewardTv = (TextView) findViewById(R.id.dialog_receive_ticket_reward);
        rewardReasonTv = (TextView) findViewById(R.id.dialog_receive_ticket_reward_reason);
        limitTimeTv = (TextView) findViewById(R.id.dialog_receive_ticket_limit_time);
        friendNameLay = (LinearLayout) findViewById(R.id.dialog_receive_ticket_friend_name_lay);
        dialog_content = (LinearLayout) findViewById(R.id.dialog_content);
        lookupBtn = (Button) findViewById(R.id.dialog_receive_ticket_btn_lookup);
        knowBtn = (Button) findViewById(R.id.dialog_receive_ticket_btn_know);
        lookupBtn.setOnClickListener(listener);
        knowBtn.setOnClickListener(listener);
        // Must run after the findViewById calls above, since it changes friendNameLay and
        // dialog_content.
        initUi();
    }

    /**
     * A field initialiser runs before the constructor body, so this is non-null when the buttons
     * are wired up. Only the know button acts here; the lookup button does nothing until setData
     * installs its own handler.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.dialog_receive_ticket_btn_know:
                    dismiss();
                    break;
                case R.id.dialog_receive_ticket_btn_lookup:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private void initUi() {
        switch (mType) {
            case REGIST:
                friendNameLay.setVisibility(View.VISIBLE);
                break;
            case USER:
                ViewGroup.LayoutParams lp = dialog_content.getLayoutParams();
                // USER fixes the content height at 348 dp, converted by DimensionPixelUtil.dip2px.
                // The params must be set back for the change to apply.
                lp.height = (int) DimensionPixelUtil.dip2px(context, 348);
                dialog_content.setLayoutParams(lp);
                friendNameLay.setVisibility(View.GONE);
                break;
        }
    }

    public void setData(TicketChangeBean event) {
        if (mType == RvType.REGIST) {
            // The friend name is only written in REGIST mode, the only mode in which its row is
            // visible.
            friendNameTv.setText(event.friend);
        }
        moneyNumber.setText(event.getAmountByCouponId());
        // Builds the count, "张", the amount, "元" and then the title_ticket string, e.g. num 2 and
        // amount "10" give "2张10元" followed by that string.
        rewardTv.setText(event.num+"张" + event.getAmountByCouponId()+"元" + getContext().getResources().getString(R.string.title_ticket));
        rewardReasonTv.setText(event.remark);
        limitTimeTv.setText(event.endTime);
        // These replace the shared listener set in the constructor, so after setData the lookup
        // button also opens the ticket list.
        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        lookupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The activity is started before the dialog is dismissed, using the dialog's own
                // context.
                getContext().startActivity(new Intent(getContext(), TicketListActivity.class));
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public enum RvType {
        //区分界面显示逻辑
        REGIST, USER
    }

}
