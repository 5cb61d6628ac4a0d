/*
 * Feeds a two-level expandable list. Each group is one MyIssureBean from outList, shown as a rank
 * and date header, and each child is one SuperiorBidBean from that group's bidList. A child row
 * contains both a closed layout and an open layout, and a non-zero refBidId picks which one is
 * visible. Only the child at group 0, child 0 whose reOrderId matches DataManager's first order
 * gets live profit. Its ct_pay is kept in tv_profit, and setSilverPrice redraws it through
 * onOrderOrPriceChanged. Rows are recycled through their tags.
 */
package com.dx168.dxmob.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.activity.TradeRecordListActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.MyIssureBean;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.SuperiorBidBean;
import com.dx168.dxmob.utils.DateUtil;
import com.dx168.dxmob.view.ComposeText;
import com.dx168.framework.utils.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 已参与发单Adapter
 */
public class MyIssureAdapter implements ExpandableListAdapter {

    /**
     * Kept as passed; null yields zero groups, and every other method assumes group indices within
     * its current size.
     */
    private List<MyIssureBean> outList;
    private Context mContext;

    /**
     * Three-decimal price format using default-locale symbols, e.g. 4.5 becomes "4.500"; used for
     * open and close prices.
     */
    private DecimalFormat df;
    /**
     * Two-decimal money format pinned to US symbols so its output has a '.' decimal point.
     * setProfitMoney parses that output back with Float.valueOf. For example, -3.456 becomes
     * "-3.46".
     */
    private DecimalFormat dfTwo;

    public MyIssureAdapter(Context context, List<MyIssureBean> list) {
        this.outList = list;
        this.mContext = context;

        df = new DecimalFormat("0.000");
        dfTwo = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }


    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        // A null list is treated as empty, so no groups are shown instead of failing.
        return outList == null ? 0 : outList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null bidList reports zero children, and getGroupView uses that count to
        // show tv_no_trade and hide the arrow.
        return outList.get(groupPosition).bidList == null ? 0 : outList.get(groupPosition).bidList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return outList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a group without a bidList; otherwise childPosition must be within that
        // list.
        return outList.get(groupPosition).bidList == null ? null : outList.get(groupPosition).bidList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positional, so the list is told they do not survive data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyIssureBean group = outList.get(groupPosition);
        MyOutHolder myHolder;
        // A recycled header already carries its MyOutHolder in its tag. Only a fresh inflation
        // needs binding, which keeps the view lookups to one pass per view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.issue_item_expandable_out, null);
            myHolder = new MyOutHolder();
            ButterKnife.bind(myHolder, convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyOutHolder) convertView.getTag();
        }

        // Both branches set the color, because a recycled header would otherwise keep the previous
        // group's red or black.
        if (group.winningFlag) {
            myHolder.tv_joinbuy_sort.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            myHolder.tv_joinbuy_sort.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // Builds a String from the rank so setText receives text.
        myHolder.tv_joinbuy_sort.setText("" + group.ranking);
        myHolder.tv_joinbuy_sort_date.setText(DateUtil.time2Str(group.rankDate, "M月dd日"));

        // The arrow points up while the group is expanded and down while it is collapsed.
        myHolder.iv_joinbuy_arrow.setImageResource(isExpanded ? R.drawable.arrow_red_up : R.drawable.arrow_red_down);

        // With no children, the header shows tv_no_trade and removes the arrow (GONE), since there
        // is nothing to expand.
        myHolder.tv_no_trade.setVisibility(getChildrenCount(groupPosition) == 0 ? View.VISIBLE : View.GONE);
        myHolder.iv_joinbuy_arrow.setVisibility(getChildrenCount(groupPosition) == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyInHolder myInHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_my_issue, null);
            myInHolder = new MyInHolder();
            ButterKnife.bind(myInHolder, convertView);
            convertView.setTag(myInHolder);
        } else {
            myInHolder = (MyInHolder) convertView.getTag();
        }

        final MyIssureBean group = outList.get(groupPosition);
        // Reached only for positions below getChildrenCount, so bidList is non-null here.
        final SuperiorBidBean joinbuy = group.bidList.get(childPosition);


        // Listeners are replaced on every bind, including on recycled rows. Both only emit an
        // app-wide event and carry no data about this row.
        myInHolder.tv_my_sell_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WPBApp.getInstance().getEventEmitter().emit(WPBEvent.USER_CLOSE_POSITION);
            }
        });
        myInHolder.iv_arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WPBApp.getInstance().getEventEmitter().emit(WPBEvent.MODIFY_ORDER);
            }
        });

        // A non-zero refBidId selects the closed layout and zero selects the open layout. Both
        // branches set ll_has_sell and ll_unsell, so a recycled row never shows the other layout's
        // container.
        if (joinbuy.refBidId != 0) {
            myInHolder.ll_has_sell.setVisibility(View.VISIBLE);
            myInHolder.ll_unsell.setVisibility(View.GONE);

            // profitMoney is formatted with dfTwo first, e.g. 12.5 becomes "12.50". setProfitMoney
            // relies on that exact text for both its sign test and its span offsets.
            setProfitMoney(dfTwo.format(joinbuy.profitMoney), myInHolder.ct_sell_money);
            myInHolder.ct_super_buy_position_ago.setBottomColor(Color.RED);
            myInHolder.ct_super_sell_position.setBottomColor(Color.RED);

            //卖出行情
            myInHolder.ct_super_sell_position.setBottomText(df.format(joinbuy.closePrice));
            myInHolder.ct_super_buy_position_ago.setBottomText(df.format(joinbuy.openPrice));
            myInHolder.ct_super_sell_time.setBottomText(DateUtil.time2Str(joinbuy.closeTime, "HH:mm") + "");
            myInHolder.ct_super_buy_time_ago.setBottomText(DateUtil.time2Str(joinbuy.createTime, "HH:mm") + "");

            myInHolder.ct_buy_money_ago.setBottomText(joinbuy.position + "元");

            // Passes the count as text; setJoinNum colors it at fixed offsets in the formatted
            // sentence.
            setJoinNum("" + joinbuy.joinPeopleNum, myInHolder);

            // direction 0 gets the 买涨 label, red and enabled. Any other value gets the 买跌 label,
            // green and disabled.
            if (joinbuy.direction == 0) {
                myInHolder.tv_my_buy_up_ago.setText("买涨");
                myInHolder.tv_my_buy_up_ago.setEnabled(true);
                myInHolder.tv_my_buy_up_ago.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                myInHolder.tv_my_buy_up_ago.setText("买跌");
                myInHolder.tv_my_buy_up_ago.setEnabled(false);
                myInHolder.tv_my_buy_up_ago.setTextColor(mContext.getResources().getColor(R.color.green));
            }

        } else {

            myInHolder.ll_has_sell.setVisibility(View.GONE);
            myInHolder.ll_unsell.setVisibility(View.VISIBLE);

            myInHolder.view_see_trade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires mContext to be an Activity, so the adapter must be
                    // constructed with one.
                    mContext.startActivity(new Intent((Activity) mContext, TradeRecordListActivity.class));
                }
            });

            myInHolder.ct_super_buy_position.setBottomText(df.format(joinbuy.openPrice));
            myInHolder.ct_super_buy_position.setBottomColor(mContext.getResources().getColor(R.color.red));
            myInHolder.ct_buy_time.setBottomText("" + DateUtil.time2Str(joinbuy.createTime, "HH:mm") + "");

            myInHolder.ct_buy_money.setBottomText(joinbuy.position + "元");

            if (joinbuy.direction == 0) {
                myInHolder.tv_my_buy_up.setText("买涨");
                myInHolder.tv_my_buy_up.setEnabled(true);
                myInHolder.tv_my_buy_up.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                myInHolder.tv_my_buy_up.setText("买跌");
                myInHolder.tv_my_buy_up.setEnabled(false);
                myInHolder.tv_my_buy_up.setTextColor(mContext.getResources().getColor(R.color.green));
            }

            // Compares the first order in DataManager with this bid's reOrderId converted to int;
            // only a match can show live data.
            Order serviceOrder = DataManager.getInstance().getFirstOrder();
            if (serviceOrder != null && serviceOrder.getOrderId() == Integer.valueOf(joinbuy.reOrderId).intValue()) {
                // Even a matching bid counts as the current position only at group 0, child 0;
                // anywhere else it gets the history display.
                if (groupPosition == 0 && childPosition == 0) {    //当前持仓
                    myInHolder.view_data_error.setVisibility(View.GONE);
                    myInHolder.view_data_lr.setVisibility(View.VISIBLE);
                    myInHolder.tv_my_sell_position.setVisibility(View.VISIBLE);
                    myInHolder.iv_arrow_right.setVisibility(View.VISIBLE);

                    //实时刷新显示盈亏
                    myInHolder.ct_pay.setBottomColor(mContext.getResources().getColor(R.color.red));
                    // Stores this row's ct_pay as the single live-profit target. Later
                    // setSilverPrice calls update it in place without going through getChildView.
                    tv_profit = myInHolder.ct_pay;

                    // Fills the profit at once from the price DataManager holds now. If that price
                    // is null, the profit shows "-.--".
                    setSilverPrice(DataManager.getInstance().getSilverPrice());

                    // Rates are fractions turned into whole percents by truncation, e.g. 0.5
                    // becomes "50%". Any rate whose percent truncates to 0 shows " - - ".
                    myInHolder.ct_stop_loss.setBottomText((int) (joinbuy.stopLossRate * 100) == 0 ? " - - " : (int) (joinbuy.stopLossRate * 100) + "%");
                    myInHolder.ct_take_profit.setBottomText((int) (joinbuy.stopProfitRate * 100) == 0 ? " - - " : (int) (joinbuy.stopProfitRate * 100) + "%");

                } else {   //历史持仓
                    // Not the current position: shows the error panel and hides the close button.
                    // The arrow is made INVISIBLE rather than GONE, so it still takes up its
                    // layout space.
                    myInHolder.view_data_error.setVisibility(View.VISIBLE);
                    myInHolder.view_data_lr.setVisibility(View.GONE);
                    myInHolder.tv_my_sell_position.setVisibility(View.GONE);
                    myInHolder.iv_arrow_right.setVisibility(View.INVISIBLE);
                }
            } else {
                // No matching first order: the same history display as the branch above.
                myInHolder.view_data_error.setVisibility(View.VISIBLE);
                myInHolder.view_data_lr.setVisibility(View.GONE);
                myInHolder.tv_my_sell_position.setVisibility(View.GONE);
                myInHolder.iv_arrow_right.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Builds the closed-row profit text from a string resource formatted with profit, and colors
     * it by sign: zero or more is red, below zero is green. The spans assume the resource starts
     * with the profit value. With "12.50" (length 5), characters 0–5 take the sign color and the
     * rest is black. From index 6 on, the text is drawn at 10 dp.
     */
    private void setProfitMoney(String profit, ComposeText msText) {
        int color = 0;
        if (Float.valueOf(profit) >= 0) {
            color = mContext.getResources().getColor(R.color.red);
        } else {
            color = mContext.getResources().getColor(R.color.green);
        }


        SpannableStringBuilder sb = new SpannableStringBuilder(mContext.getString(R.string.exper_sell_position_profit, profit));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        sb.setSpan(colorSpan, 0, profit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorBlack = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black));
        sb.setSpan(colorBlack, profit.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(10, true), profit.length() + 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msText.setBottomText(sb);
    }

    /**
     * Colors a join-count sentence at fixed offsets: indices 0–8 black, the number red from index
     * 9, and black again from one character after the number. With "12", that gives black 0–8, red
     * 9–11 and black from 12. The resource must place the number at index 9 for these offsets to
     * line up.
     */
    private void setJoinNum(String joinNum, MyInHolder myInHolder) {
        SpannableStringBuilder sb = new SpannableStringBuilder(mContext.getString(R.string.exper_join_people_num, joinNum));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black));
        sb.setSpan(colorSpan2, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));
        sb.setSpan(colorSpan, 9, joinNum.length() + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorBlack = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black));
        sb.setSpan(colorBlack, joinNum.length() + 10, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myInHolder.tv_my_sell_position_ago.setText(sb);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable; taps reach only the views given listeners in getChildView.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Cached header views, bound once and then kept in the header's tag.
     */
    public static class MyOutHolder {
        @Bind(R.id.tv_no_trade)
        TextView tv_no_trade;
        @Bind(R.id.iv_joinbuy_arrow)
        ImageView iv_joinbuy_arrow;
        @Bind(R.id.lr_sort)
        LinearLayout lr_sort;
        @Bind(R.id.tv_joinbuy_sort)
        TextView tv_joinbuy_sort;
        @Bind(R.id.tv_joinbuy_sort_date)
        TextView tv_joinbuy_sort_date;

    }

    /**
     * Holds the views of both child layouts, because one inflated row contains both containers and
     * getChildView only switches which one is visible.
     */
    public static class MyInHolder {

        @Bind(R.id.fl_hide_item)
        FrameLayout fl_hide_item;
        //未卖出布局显示
        @Bind(R.id.ll_unsell)
        RelativeLayout ll_unsell;
        @Bind(R.id.tv_my_buy_up)
        TextView tv_my_buy_up;
        @Bind(R.id.ct_super_buy_position)
        ComposeText ct_super_buy_position;
        @Bind(R.id.ct_buy_time)
        ComposeText ct_buy_time;
        @Bind(R.id.ct_buy_money)
        ComposeText ct_buy_money;
        @Bind(R.id.ct_pay)
        ComposeText ct_pay;
        @Bind(R.id.ct_stop_loss)
        ComposeText ct_stop_loss;
        @Bind(R.id.ct_take_profit)
        ComposeText ct_take_profit;
        @Bind(R.id.tv_my_sell_position)
        TextView tv_my_sell_position;
        @Bind(R.id.iv_arrow_right)
        ImageView iv_arrow_right;
        //已卖出布局显示
        @Bind(R.id.ll_has_sell)
        RelativeLayout ll_has_sell;
        @Bind(R.id.tv_my_buy_up_ago)
        TextView tv_my_buy_up_ago;
        @Bind(R.id.ct_super_buy_position_ago)
        ComposeText ct_super_buy_position_ago;
        @Bind(R.id.ct_super_buy_time_ago)
        ComposeText ct_super_buy_time_ago;
        @Bind(R.id.ct_buy_money_ago)
        ComposeText ct_buy_money_ago;
        @Bind(R.id.tv_my_sell_position_ago)
        TextView tv_my_sell_position_ago;
        @Bind(R.id.ct_super_sell_position)
        ComposeText ct_super_sell_position;
        @Bind(R.id.ct_super_sell_time)
        ComposeText ct_super_sell_time;
        @Bind(R.id.ct_sell_money)
        ComposeText ct_sell_money;

        @Bind(R.id.view_data_error)
        LinearLayout view_data_error;
        @Bind(R.id.view_data_lr)
        LinearLayout view_data_lr;
        @Bind(R.id.view_see_trade)
        TextView view_see_trade;
    }

    /**
     * Shared by all rows: the ct_pay of the last row bound as the current position, or null until
     * such a row is bound. onOrderOrPriceChanged writes only to this view.
     */
    private ComposeText tv_profit;
    /**
     * The last price passed to setSilverPrice; null means no price has arrived yet.
     */
    private BigDecimal silverPrice;

    /**
     * May be called before any current-position row is bound. The price is stored, and the display
     * step does nothing until tv_profit is set.
     */
    public void setSilverPrice(BigDecimal silverPrice) {
        this.silverPrice = silverPrice;
        onOrderOrPriceChanged();
    }

    /**
     * Recomputes the live profit from DataManager's first order and the stored silverPrice.
     */
    private void onOrderOrPriceChanged() {
        Order order = DataManager.getInstance().getFirstOrder();
        if (tv_profit != null) {

            Logger.e("update order or price: " + silverPrice + " ,order: " + order);
            // No order: shows "0.00" in red.
            if (order == null) {
                tv_profit.setBottomText("0.00");
                tv_profit.setBottomColor(mContext.getResources().getColor(R.color.red));

            } else {
                if (silverPrice != null) {

                    tv_profit.setBottomText(order.getFormatProfit(silverPrice.doubleValue()));
                    // Text and color both come from the order's own profit calculation at the same
                    // price. A profit of exactly zero counts as earning and is shown in red.
                    boolean isEarn = order.calcProfit(silverPrice.doubleValue()) >= 0;

                    int color = isEarn ? mContext.getResources().getColor(R.color.red) :
                            mContext.getResources().getColor(R.color.green);

                    tv_profit.setBottomColor(color);
                } else {
                    // An order exists but no price has arrived yet: placeholder text in red.
                    tv_profit.setBottomText("-.--");
                    tv_profit.setBottomColor(mContext.getResources().getColor(R.color.red));
                }

            }
        }
    }
}
