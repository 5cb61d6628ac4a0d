/*
 * Shows a paged list of the user's trade records, with a collapsible detail panel for each row.
 * loadData asks the socket service for the next page, using the adapter's current row count for
 * its paging values. It appends the rows, and once a page comes back short it adds a closing
 * footer and turns off scroll loading. bindData fills each row and gets its profit from
 * getTransactionProfit. One shared click listener opens or closes a row's details by flipping the
 * bean's isOpen flag, which it reaches through view tags. The isFirst flag, shared by onStart and
 * onFinish, limits the progress view to the first request.
 */
package com.dx168.dxmob.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BeanArrayListActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.ResultBean;
import com.dx168.dxmob.bean.TradeRecordBean;
import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseHandler;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.utils.UtilMethod;
import com.dx168.dxmob.view.SmartBeanArrayAdapter;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshBase;
import com.dx168.framework.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易明细
 */
public class TradeRecordListActivity
        extends BeanArrayListActivity<TradeRecordListActivity.TraceRecordViewHolder, TradeRecordBean> {
    /**
     * Serves two purposes: it is the step added to the row count for pageSize, and any page with
     * fewer rows than this is taken to mean the end of the data.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * SDF parses each record's addTime string, and TIME_DF reformats the parsed date as month-day
     * for the row's date label.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat TIME_DF = new SimpleDateFormat("MM-dd");

    /**
     * A scratch field that every bindData call overwrites, so it only holds the date of the row
     * bound last.
     */
    private Date date;

    /**
     * True until the first request finishes, whether it succeeds or fails.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_plistview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setTitle("交易明细");
        // On the first call the adapter is empty, so the request asks for pageNo 0 with pageSize
        // "20".
        loadData();
    }

    @Override
    protected void onListViewInit() {
        // Pull gestures are off. Only reaching the end of the list by scrolling fires
        // onPullUpToRefresh, which loads the next page.
        plv.setPullRefreshEnabled(false);
        plv.setPullLoadEnabled(false);
        plv.setScrollLoadEnabled(true);

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
    }


    private void loadData() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", DataManager.getInstance().getKeyString());
            // Both values come from the rows already loaded. For example, after one full page of
            // 20 rows the request sends pageNo 20 and pageSize "40".
            params.put("pageNo", adapter.getCount());
            params.put("pageSize", String.valueOf(adapter.getCount() + DEFAULT_PAGE_SIZE));
            params.put("type", "cg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WPB.getInstance().request(Command.ORDER_STATEMENT_LIST, params, new SocketResponseHandler<ResultBean<List<TradeRecordBean>>>() {
            @Override
            public void onStart() {
                // Only the first load hides the list behind the progress view. Later scroll loads
                // keep the existing rows on screen.
                if (isFirst) {
                    showProgress();
                    lv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSuccess(Command command, int code, String msg, ResultBean<List<TradeRecordBean>> response) {
                // Only code 200 appends rows; any other code shows its message.
                if (code == ResCode.CODE_OK) {
                    List<TradeRecordBean> results = response.getResult();

                    ((SmartBeanArrayAdapter) adapter).addData(results);
                    // A short page ends paging. The footer text depends only on this page's size:
                    // "all loaded" when it has rows, and "no trades yet" when it is empty.
                    if (results.size() < DEFAULT_PAGE_SIZE) {
                        plv.setHasMoreData(false);
                        // The footer is added only while the list has at most one footer, so a
                        // second short page cannot stack another text row. Scroll loading is
                        // switched off together with the footer, which stops any further requests.
                        if (plv.getRefreshableView().getFooterViewsCount() <= 1) {
                            TextView tv = new TextView(TradeRecordListActivity.this);
                            tv.setPadding(10, 15, 10, 15);
                            tv.setText(results.size() > 0 ? "已经全部加载完毕" : "您当前还未进行交易");
                            tv.setGravity(Gravity.CENTER);
                            plv.getRefreshableView().addFooterView(tv);
                            plv.setScrollLoadEnabled(false);
                        }
                    } else {
                        plv.setHasMoreData(true);
                    }
                } else {
                    // A non-OK code adds no rows and leaves hasMoreData unchanged, so the next
                    // scroll to the bottom tries the same page again.
                    showLongToast(msg);
                }
            }

            @Override
            public void onFailure(Command command, Throwable error) {
                showLongToast(error.toString());
            }

            @Override
            public void onFinish() {
                // After success or failure the list shows and the loading state ends. Clearing the
                // flag here means later page loads never touch the progress view or hide the list.
                lv.setVisibility(View.VISIBLE);
                // 停止刷新
                plv.onPullUpRefreshComplete();
                // Clearing the flag here makes onStart skip the progress view on every later
                // request.
                if (isFirst) {
                    hideProgress();
                    isFirst = false;
                }
            }
        });
    }

    @Override
    protected int getCellLayoutResId() {
        return R.layout.list_item_trade_record_list;
    }

    @Override
    protected void bindData(int position, TraceRecordViewHolder holder, TradeRecordBean obj) {
        try {
            // If addTime fails to parse, date becomes null and tv_date keeps whatever text the
            // reused row already showed.
            date = SDF.parse(obj.addTime);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        if (date != null) {
            holder.tv_date.setText(TIME_DF.format(date));
        }
        // Total weight is weight times count. For example, weight 0.5 and count 4 give
        // changeWeight(2.0) followed by the kilogram unit.
        holder.tv_amount.setText(UtilMethod.changeWeight(obj.weight * obj.count) + "千克");
        // BUY_DIRECTION_UP selects the duo icon and any other value selects kong. This matches the
        // +1/-1 sign used in getTransactionProfit.
        if (obj.buyDirection == Order.BUY_DIRECTION_UP) {
            holder.iv_direction.setImageResource(R.drawable.trading_duo);
        } else {
            holder.iv_direction.setImageResource(R.drawable.trading_kong);
        }

        // A negative profit is shown in green, and zero or a positive profit in red.
        double profit = getTransactionProfit(obj);
        holder.tv_money.setText("" + UtilMethod.showMoney(profit));
        holder.tv_money.setTextColor(profit < 0 ?
                getResources().getColor(R.color.green) : getResources().getColor(R.color.red));

        // The expanded state lives on the bean rather than the view, so a recycled row shows the
        // state of the record it is now bound to.
        holder.ll_content.setVisibility(obj.isOpen ? View.VISIBLE : View.GONE);
        // These two tags are how the shared listener finds the record and its detail panel from
        // the clicked header.
        holder.view_show_content.setTag(R.id.tag_adapter_transaction_data, obj);
        holder.view_show_content.setTag(R.id.tag_adapter_transaction_content_view, holder.ll_content);
        holder.iv_arrow.setImageResource(obj.isOpen ? R.drawable.arrow_up_gray : R.drawable.arrow_down_gray);

        holder.view_show_content.setOnClickListener(listener);

        holder.tv_order_time.setText(obj.addTime);
        holder.tv_order_price.setText(UtilMethod.showDouble(obj.buyPrice));
        if (obj.count == 0) {
            holder.tv_use_money.setText(UtilMethod.showMoney(obj.buyMoney));
        } else {
            holder.tv_use_money.setText(UtilMethod.showMoney(obj.buyMoney));
        }

        holder.tv_counter_money.setText(UtilMethod.showMoney(obj.fee));
        holder.tv_buy_ways.setText(obj.couponFlag == Order.COUPON_FLAG_TICKET ? "银元券" : "现金");

        // A sellPrice of 0 or less is treated as a position not yet closed. Both close fields then
        // show the "not yet closed" text, and getTransactionProfit returns 0 for the row.
        if (obj.sellPrice > 0) {
            holder.tv_close_price.setText(UtilMethod.showDouble(obj.sellPrice));
            holder.tv_close_time.setText(obj.sellTime);
        } else {
            holder.tv_close_price.setText("尚未平仓");
            holder.tv_close_time.setText("尚未平仓");
        }

        holder.tv_type.setText(getOrderType(obj.orderType));

    }

    /**
     * Maps order types 3 to 7 to close-reason labels. Any other value returns null, which is what
     * tv_type then receives.
     */
    private String getOrderType(int orderType) {
        String s = null;
        switch (orderType) {
            case 3:
                s = "手动平仓";
                break;
            case 4:
                s = "止盈平仓";
                break;
            case 5:
                s = "止损平仓";
                break;
            case 6:
                s = "爆仓平仓";
                break;
            case 7:
                s = "结算平仓";
                break;
        }
        return s;
    }

    /**
     * One listener serves every row. It finds iv_arrow inside the clicked view, so the arrow must
     * be a descendant of view_show_content. Any exception, such as a missing tag, is caught and
     * printed.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                TradeRecordBean bean = (TradeRecordBean) v.getTag(R.id.tag_adapter_transaction_data);
                if (bean != null) {
                    bean.isOpen = !bean.isOpen;
                    ((View) v.getTag(R.id.tag_adapter_transaction_content_view)).setVisibility(bean.isOpen ? View.VISIBLE : View.GONE);
                    ((ImageView) v.findViewById(R.id.iv_arrow)).setImageResource(bean.isOpen ?
                            R.drawable.arrow_up_gray : R.drawable.arrow_down_gray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Profit is (sellPrice - buyPrice) × direction × weight × count, where direction is +1 for up
     * and -1 otherwise. For a cash buy-up at 100 closed at 103, with weight 1 and count 2: 3 × 1 ×
     * 1 × 2 = 6. The same trade bought down gives -6. A coupon trade clamps the price move at 0,
     * so buying down with the price rising gives max(-3, 0) = 0. A null order or an open position
     * yields 0.
     */
    public double getTransactionProfit(TradeRecordBean order) {
        //手数*千克*（平仓价-建仓价）*（盈利1其他-1）*买卖方向
        double profit = 0.0;
        if (order != null) {
            boolean couponFlag = order.couponFlag == Order.COUPON_FLAG_TICKET;
            int buyDirection = order.buyDirection == Order.BUY_DIRECTION_UP
                    ? 1 : -1;
            double buyPrice = order.buyPrice;
            double weight = order.weight;
            double count = order.count;
            if (order.sellPrice > 0) {
                if (couponFlag) {
                    //银元券建仓：Max(（平仓价-建仓价）*买卖方向,0)
                    profit = Math.max((order.sellPrice - buyPrice) * buyDirection, 0.0)
                            * weight * count;
                    Logger.d("profit>1>: " + profit);

                    if (profit < 0) {
                        profit = 0.0;
                    }
                } else {
                    //现金建仓：(平仓价-建仓价)*买卖方向
                    profit =
                            (order.sellPrice - buyPrice) * buyDirection
                                    * weight
                                    * count;
                }
            } else {
                profit = 0.0;
            }
        }
        return profit;
    }

    /**
     * Holds one row's views. The ViewBinder fills these fields by id, so each id must exist in
     * list_item_trade_record_list.
     */
    public static class TraceRecordViewHolder {
        @Bind(R.id.tv_date)
        TextView tv_date;

        @Bind(R.id.tv_category)
        TextView tv_category;

        @Bind(R.id.tv_amount)
        TextView tv_amount;

        @Bind(R.id.iv_direction)
        ImageView iv_direction;

        @Bind(R.id.tv_money)
        TextView tv_money;

        @Bind(R.id.view_show_content)
        View view_show_content;

        @Bind(R.id.iv_arrow)
        ImageView iv_arrow;

        @Bind(R.id.ll_content)
        LinearLayout ll_content;

        @Bind(R.id.tv_order_price)
        TextView tv_order_price;

        @Bind(R.id.tv_close_price)
        TextView tv_close_price;

        @Bind(R.id.tv_use_money)
        TextView tv_use_money;

        @Bind(R.id.tv_counter_money)
        TextView tv_counter_money;

        @Bind(R.id.tv_buy_ways)
        TextView tv_buy_ways;

        @Bind(R.id.tv_order_time)
        TextView tv_order_time;

        @Bind(R.id.tv_close_time)
        TextView tv_close_time;

        @Bind(R.id.tv_type)
        TextView tv_type;
    }
}
