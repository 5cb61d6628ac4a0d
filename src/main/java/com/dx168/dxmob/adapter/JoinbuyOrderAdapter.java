/*
 * Renders JointPurchaseDetail entries into view_expert_impression rows. Each row shows the title,
 * follower and earning totals, a progress oval for the recent earnings rate, a head image and a
 * follow button. The superclass drives binding through bindData with the holder class given in the
 * constructor. getItem and getCount are overridden to treat a null data list as empty. Follow
 * clicks are handed to an OnFocuseCallback, together with the button and follower-count views, so
 * the callback can update that row directly.
 */
package com.dx168.dxmob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.dxmob.R;
import com.dx168.dxmob.bean.JointPurchaseDetail;
import com.dx168.dxmob.view.OvalProgressBar;
import com.dx168.dxmob.view.SmartBeanArrayAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class JoinbuyOrderAdapter extends SmartBeanArrayAdapter<JointPurchaseDetail> {

    /**
     * The context is kept so bindData can read strings, colors and drawables from its resources.
     */
    private Context mContext;
    /**
     * Head images are cached in memory and on disk, and EXIF orientation is applied when decoding.
     * These options are used only for head images.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    public JoinbuyOrderAdapter(Context context) {
        super(context, R.layout.view_expert_impression, JoinbuyViewHolder.class);
        mContext = context;
    }

    /**
     * Returns null instead of failing when data is null, and bindData skips null beans.
     */
    @Override
    public JointPurchaseDetail getItem(int position) {
        if (data != null) {
            return data.get(position);
        } else {
            return null;
        }

    }

    /**
     * A null list counts as empty, so the list shows no rows instead of failing.
     */
    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    /**
     * The row id is just the position, so ids shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindData(int position, Object viewHolder, final JointPurchaseDetail jointPurchaseDetail) {
        // A null bean leaves the reused holder showing whatever it displayed before.
        if (jointPurchaseDetail != null) {
            final JoinbuyViewHolder holder = (JoinbuyViewHolder) viewHolder;
            holder.tv_impression_name.setText(jointPurchaseDetail.getTitle());
            // Java evaluates left to right, so when both getters return numbers the counts are
            // added before the empty string turns the sum into text. For example, 3 and 4 display
            // as "7".
            holder.tv_join_count.setText(jointPurchaseDetail.getGeneralFollowBuyNum() + jointPurchaseDetail.getSeniorFollowBuyNum() + "");
            // The earnings are rounded to a whole number, so 12.5 displays as "13".
            holder.tv_earn_money.setText(Math.round(jointPurchaseDetail.getFollowMakeMoney()) + "");
            holder.tv_nickname.setText(jointPurchaseDetail.getNickname());
            // The rate is passed to the oval as a percentage, so 0.42 becomes 42.0.
            holder.accucerate.setmOvalProgress((float) jointPurchaseDetail.getRecentEarningsRate() * 100);
            System.out.println((float) jointPurchaseDetail.getRecentEarningsRate() * 100 + "tttt");
            holder.tv_focus_count.setText(jointPurchaseDetail.getAttentionNum() + "人");
            if (TextUtils.isEmpty(jointPurchaseDetail.getHeadImage())) {
                holder.iv_head.setImageResource(R.drawable.visitor_head);
            } else {
                ImageLoader.getInstance().displayImage(jointPurchaseDetail.getHeadImage(), holder.iv_head, options);
            }
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between tagged and untagged items.
            if (TextUtils.isEmpty(jointPurchaseDetail.getTag())) {
                holder.iv_suggest.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_suggest.setVisibility(View.VISIBLE);
            }
            // A followed row shows the cancel text in red on the disabled shape with no icon. An
            // unfollowed row shows white text with the attention icon on the red selector.
            if (jointPurchaseDetail.isFollowFlag()) {
                holder.tv_focus.setText(mContext.getResources().getString(R.string.exper_introduct_cancel_focus));
                holder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.tv_focus.setBackgroundResource(R.drawable.btn_disable_focus_shape);
                holder.tv_focus.setCompoundDrawables(null, null, null, null);
            } else {
                holder.tv_focus.setText(mContext.getResources().getString(R.string.exper_introduct_focus));
                holder.tv_focus.setTextColor(Color.WHITE);
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.join_purchase_attention);
                // setCompoundDrawables uses the drawable's own bounds. Without this call the icon
                // would have empty bounds and not appear.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.tv_focus.setCompoundDrawables(nav_up, null, null, null);
                holder.tv_focus.setCompoundDrawablePadding(10);
                holder.tv_focus.setBackgroundResource(R.drawable.btn_red_selector);
            }

            // The click goes to ofcb, which must be set through setOnFocuseCallback before any
            // follow button is pressed. The listener is replaced on each bind, so it always refers
            // to this row's bean.
            holder.tv_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ofcb.focus(jointPurchaseDetail, holder.tv_focus, holder.tv_focus_count);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * The single listener for follow clicks, shared by every row.
     */
    private OnFocuseCallback ofcb;

    public void setOnFocuseCallback(OnFocuseCallback ofcb) {
        this.ofcb = ofcb;
    }

    /**
     * Receives the bean plus the row's follow button and follower-count views, so an
     * implementation can change their text directly without a full redraw.
     */
    public interface OnFocuseCallback {
        void focus(JointPurchaseDetail jointPurchaseDetail, TextView tv_focus, TextView tv_focus_count);
    }

    static public class JoinbuyViewHolder {
        @Bind(R.id.tv_impression_name)
        TextView tv_impression_name;
        @Bind(R.id.iv_suggest)
        ImageView iv_suggest;
        @Bind(R.id.tv_join_count)
        TextView tv_join_count;
        @Bind(R.id.tv_earn_money)
        TextView tv_earn_money;
        @Bind(R.id.tv_nickname)
        TextView tv_nickname;
        @Bind(R.id.tv_focus_count)
        TextView tv_focus_count;
        @Bind(R.id.tv_focus)
        Button tv_focus;
        @Bind(R.id.iv_head)
        CircleImageView iv_head;
        @Bind(R.id.accucerate)
        OvalProgressBar accucerate;
    }
}
