/*
 * Turns a list of SuperiorBidBean entries into list_item_joinbuy rows and reports row clicks
 * through emitEvent, passing the row position, an action code and the bean. bindData picks one of
 * two layouts per row: a "no open position" message, or a full position panel with price, time,
 * loss and profit figures. It uses the bean's way, refBidId, reOrderId and superiorStatus to
 * choose. setJointEnable and setHasJoinbuy change adapter or bean state and call
 * notifyDataSetChanged, so the change reaches the screen through bindData. The adapter-wide
 * jointEnable flag decides whether every row's join button can be pressed.
 */
package com.dx168.dxmob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.Constants;
import com.dx168.dxmob.bean.SuperiorBidBean;
import com.dx168.dxmob.utils.DateUtil;
import com.dx168.dxmob.view.ComposeText;
import com.dx168.dxmob.view.SmartBeanArrayAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

public class JoinbuyAdapter extends SmartBeanArrayAdapter<SuperiorBidBean> implements Constants {

    /**
     * These are status codes matched against bean fields. In bindData, superiorStatus is compared
     * with AUDIT_PASS and way with CREATE_POSITION.
     */
    private static final int USER_CANCEL = -1;
    private static final int AUDIT_PASS = 2;
    private static final int BACKSTAGE_CANCEL = -2;
    private static final int SYSTEM_CANCEL = -3;
    private static final int CREATE_POSITION = 1;

    /**
     * These three codes are the action values passed to emitEvent, so listeners tell the clicks
     * apart by them.
     */
    public static final int CANCLE_FOUCS = 1;  //取消关注
    public static final int JOINT_PURCHASE = 2; //参与合买
    public static final int JUMP_SUPERIOR_DETAIL = 3; //跳转大神主页
    /**
     * HAS_JOINT_BUY is matched against a bean's statusType, not sent as an event code. It has the
     * same value, 3, as JUMP_SUPERIOR_DETAIL.
     */
    public final int HAS_JOINT_BUY = 3; //已参与合买

    /**
     * Defaults to false, so the join buttons stay disabled until setJointEnable(true) is called.
     */
    private boolean jointEnable = false;
    /**
     * Always prints exactly three decimals, so an open price of 3.5 shows as "3.500".
     */
    private final DecimalFormat format = new DecimalFormat("0.000");

    public JoinbuyAdapter(Context context) {
        super(context, R.layout.list_item_joinbuy, TodayOptViewHolder.class);
    }

    @Override
    public void bindData(final int position, Object holder, final SuperiorBidBean obj) {
        // Because holders are reused across rows, every view whose state depends on the bean is
        // set explicitly on each bind.
        final TodayOptViewHolder viewHolder = (TodayOptViewHolder) holder;
        int direction = obj.direction;

        viewHolder.tv_super_name.setText(obj.superiorTitle);
        viewHolder.tv_super_buy_name.setText(obj.nickname);

        // Cancelling the pending load before setting the placeholder stops an older request for a
        // reused holder from later overwriting it.
        if (!TextUtils.isEmpty(obj.headImage)) {
            ImageLoader.getInstance().displayImage(obj.headImage, viewHolder.iv_super_head);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_super_head);
            viewHolder.iv_super_head.setImageResource(R.drawable.visitor_head);
        }
        // All three action labels are hidden first so that a reused row shows only the one chosen
        // below.
        viewHolder.tv_has_join_buy.setVisibility(View.GONE);
        viewHolder.tv_unjoin_buy.setVisibility(View.GONE);
        viewHolder.tv_join_buy.setVisibility(View.GONE);
        // The message layout is chosen unless way equals CREATE_POSITION, or refBidId is 0,
        // reOrderId is non-empty and superiorStatus is AUDIT_PASS. For example, way 0, refBidId 0,
        // reOrderId "a1" and status 2 shows the panel. The same bean with status 1 shows the
        // cancelled-publication message in gray.
        if (obj.way != CREATE_POSITION && (obj.refBidId != 0 || TextUtils.isEmpty(obj.reOrderId) || obj.superiorStatus != AUDIT_PASS)) {
            viewHolder.rl_super_content.setVisibility(View.GONE);
            viewHolder.tv_unjoin_buy.setText("当前无持仓单");
            viewHolder.tv_unjoin_buy.setVisibility(View.VISIBLE);
            viewHolder.tv_unjoin_buy.setEnabled(false);

            // The text is gray for a publisher that is not audit-passed and black for a passed one
            // that has no position.
            int colorId = obj.superiorStatus != AUDIT_PASS ? R.color.gray_light_6a : R.color.black;
            viewHolder.tv_unjoin_buy.setTextColor(mContext.getResources().getColor(colorId));

            if (obj.superiorStatus != AUDIT_PASS) {
                viewHolder.tv_unjoin_buy.setText("该用户已取消发布合买");
            }

        } else {
            // When way is CREATE_POSITION, this panel is shown whatever the status, reOrderId or
            // refBidId.
            viewHolder.ct_buy_pay.setPayBottomCoast(obj.position);
            viewHolder.rl_super_content.setVisibility(View.VISIBLE);
            // Either the bean's statusType, as set by setHasJoinbuy, or its buyFlag marks the row
            // as already joined, and then no join button is shown.
            if (obj.statusType == HAS_JOINT_BUY || obj.buyFlag) {
                viewHolder.tv_has_join_buy.setText("已参与合买");
                viewHolder.tv_has_join_buy.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_join_buy.setVisibility(View.VISIBLE);
                viewHolder.tv_join_buy.setText("参与合买");
                viewHolder.tv_join_buy.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.tv_join_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        emitEvent(position, JOINT_PURCHASE, obj);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // The enabled state comes from the adapter-wide flag, not from the per-bean
                // jointEnable that setJointEnable also writes.
                viewHolder.tv_join_buy.setEnabled(jointEnable);
            }

            // direction 1 gets the green "buy down" label and is disabled. Any other value,
            // including 0, gets the red "buy up" label and is enabled.
            if (direction == 1) {
                viewHolder.tv_buy_up.setText("买跌");
                viewHolder.tv_buy_up.setTextColor(mContext.getResources().getColor(R.color.green));
                viewHolder.tv_buy_up.setEnabled(false);
            } else {
                viewHolder.tv_buy_up.setText("买涨");
                viewHolder.tv_buy_up.setTextColor(mContext.getResources().getColor(R.color.red));
                viewHolder.tv_buy_up.setEnabled(true);
            }


            viewHolder.ct_buy_position.setBottomText(format.format(obj.openPrice));
            viewHolder.ct_buy_position.setBottomColor(mContext.getResources().getColor(R.color.red));

            String time = DateUtil.time2Str(obj.createTime, "HH:mm");
            viewHolder.ct_buy_time.setBottomText(time);

            viewHolder.tv_last_time.setText(DateUtil.time2Minute(obj.createTime));

            // The protection block appears only when position is exactly the string "2000".
            viewHolder.rl_2000_protect.setVisibility(obj.position.equals("2000") ? View.VISIBLE : View.GONE);

            // Rates are scaled by 100 and truncated to int before display. So 0.156 shows "15%",
            // while 0.004 truncates to 0 and shows the " - - " placeholder.
            viewHolder.ct_stop_loss.setBottomText((int) (obj.stopLossRate * 100) == 0 ? " - - " : (int) (obj.stopLossRate * 100) + "%");
            viewHolder.ct_take_profit.setBottomText((int) (obj.stopProfitRate * 100) == 0 ? " - - " : (int) (obj.stopProfitRate * 100) + "%");
        }

        // The cancel-focus listener is attached in both layouts, so unfollowing works even on rows
        // that have no position.
        viewHolder.tv_cancel_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                emitEvent(position, CANCLE_FOUCS, obj);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The last row hides its divider. Other rows must set it visible again, because a reused
        // holder may have hidden it.
        if (position == getCount() - 1) {
            viewHolder.view_devider.setVisibility(View.GONE);
        } else {
            viewHolder.view_devider.setVisibility(View.VISIBLE);
        }

        viewHolder.rl_jump_super_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                emitEvent(position, JUMP_SUPERIOR_DETAIL, obj);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * The adapter flag is kept for rows that arrive later. With an empty list nothing else
     * happens; otherwise the flag is copied to every bean and the list is redrawn.
     */
    public void setJointEnable(boolean enable) {
        this.jointEnable = enable;
        if (getCount() == 0) {
            return;
        }

        for (SuperiorBidBean bean : data) {
            bean.jointEnable = enable;
        }

        // Redrawing runs bindData again, which reads the updated adapter flag for each visible
        // row.
        notifyDataSetChanged();
    }

    //已参与
    public void setHasJoinbuy(String orderId) {
        // Marks the first bean whose reOrderId equals orderId as joined and redraws.
        // TextUtils.equals treats two nulls as equal. The loop stops at the first match, and when
        // nothing matches neither the data nor the display changes.
        if (getCount() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            SuperiorBidBean item = getItem(i);
            if (TextUtils.equals(item.reOrderId, orderId)) {
                item.statusType = HAS_JOINT_BUY;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * These fields are filled by the generated ViewBinder from the ids in the annotations. Views
     * only appear through this holder after the superclass has bound it.
     */
    public static class TodayOptViewHolder {
        @Bind(R.id.iv_super_head)
        CircleImageView iv_super_head;
        @Bind(R.id.tv_super_name)
        TextView tv_super_name;
        @Bind(R.id.tv_super_buy_name)
        TextView tv_super_buy_name;
        @Bind(R.id.tv_cancel_focus)
        TextView tv_cancel_focus;
        @Bind(R.id.tv_buy_up)
        TextView tv_buy_up;
        @Bind(R.id.ct_super_buy_position)
        ComposeText ct_buy_position;
        @Bind(R.id.ct_buy_time)
        ComposeText ct_buy_time;
        @Bind(R.id.tv_last_time)
        TextView tv_last_time;
        @Bind(R.id.ct_buy_pay)
        ComposeText ct_buy_pay;
        @Bind(R.id.ct_stop_loss)
        ComposeText ct_stop_loss;
        @Bind(R.id.ct_take_profit)
        ComposeText ct_take_profit;
        @Bind(R.id.rl_super_content)
        RelativeLayout rl_super_content;
        @Bind(R.id.rl_2000_protect)
        RelativeLayout rl_2000_protect;

        @Bind(R.id.tv_join_buy)
        TextView tv_join_buy;
        @Bind(R.id.tv_has_join_buy)
        TextView tv_has_join_buy;
        @Bind(R.id.tv_unjoin_buy)
        TextView tv_unjoin_buy;

        @Bind(R.id.view_devider)
        View view_devider;

        @Bind(R.id.rl_jump_super_detail)
        RelativeLayout rl_jump_super_detail;
    }
}
