/*
 * Lists the user's fund movements, loaded page by page over the socket RPC layer, with one row per
 * FundsFlowBean. onCreate starts the first load, and later loads run when the user scrolls to the
 * end; each request asks for rows after those already in the adapter. A page shorter than
 * DEFAULT_PAGE_SIZE marks the end: a footer text is added and scroll loading is switched off.
 * isFirst makes only the first request hide the list behind a progress view.
 */
package com.dx168.dxmob.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BeanArrayListActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.FundsFlowBean;
import com.dx168.dxmob.bean.ResultBean;
import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseHandler;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.view.SmartBeanArrayAdapter;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金流水界面
 *
 */
public class FundsFlowListActivity extends BeanArrayListActivity<FundsFlowListActivity.FundsFlowViewHolder, FundsFlowBean> {

    /**
     * Page length used both in the request and to detect the last page in onSuccess.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Two decimal places, e.g. 12.5 becomes "12.50".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    /**
     * True until the first request finishes, so only the first load shows the full progress view.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_plistview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTitleView().setTitle("资金流水");
        loadData();
    }

    @Override
    protected void onListViewInit() {
        // Only scroll-to-end loading is enabled, so onPullUpToRefresh is the path to loadData
        // after onCreate and the pull-down callback has nothing to do.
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
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", DataManager.getInstance().getKeyString());
            // pageNo is the count of rows already shown and pageSize is that count plus 20, sent
            // as a string; e.g. after two full pages, pageNo is 40 and pageSize is "60".
            jsonObject.put("pageNo", adapter.getCount());
            jsonObject.put("pageSize", String.valueOf((adapter.getCount() + DEFAULT_PAGE_SIZE)));
            jsonObject.put("type", "all");


        } catch (JSONException e) {
            // A failed put is only printed; the request below is still sent with whatever fields
            // were set.
            e.printStackTrace();
        }

        WPB.getInstance().request(Command.OUT_INPUT_STATEMENT_LIST, jsonObject, new SocketResponseHandler<ResultBean<List<FundsFlowBean>>>() {
            @Override
            public void onStart() {
                if (isFirst) {
                    lv.setVisibility(View.INVISIBLE);
                    showProgress();
                }
            }

            @Override
            public void onSuccess(Command command, int code, String msg, ResultBean<List<FundsFlowBean>> response) {
                // Any other code shows its message and adds no rows.
                if (code == ResCode.CODE_OK) {
                    List<FundsFlowBean> list = response.getResult();
                    ((SmartBeanArrayAdapter) adapter).addData(list);
                    // Fewer rows than DEFAULT_PAGE_SIZE ends paging; e.g. a page of 7 rows ends
                    // it, while exactly 20 keeps it open and the next scroll asks again.
                    if (list.size() < DEFAULT_PAGE_SIZE) {
                        plv.setHasMoreData(false);
                        // The end text is added only while the list holds at most one footer, so
                        // it isn't added twice; its wording depends on whether this last page had
                        // any rows.
                        if (lv.getFooterViewsCount() <= 1) {
                            TextView tv = new TextView(FundsFlowListActivity.this);
                            tv.setPadding(10, 15, 10, 15);
                            tv.setText(list.size() > 0 ? "已经全部加载完毕" : "您当前没有资金流水");
                            tv.setGravity(Gravity.CENTER);
                            lv.addFooterView(tv);
                            // Stops further scroll loads once the end is reached.
                            plv.setScrollLoadEnabled(false);
                        }
                    } else {
                        plv.setHasMoreData(true);
                    }
                } else {
                    showLongToast(msg);
                }
            }

            @Override
            public void onFailure(Command command, Throwable error) {
                showLongToast(error.toString());
            }

            @Override
            public void onFinish() {
                // This runs after success or failure, so the list shows, the refresh ends and the
                // first-load progress view is always hidden once.
                lv.setVisibility(View.VISIBLE);
                plv.onPullUpRefreshComplete();
                plv.onPullDownRefreshComplete();
                if (isFirst) {
                    hideProgress();
                    isFirst = false;
                }
            }
        });
    }

    @Override
    protected int getCellLayoutResId() {
        return R.layout.list_item_funds_flow_list;
    }

    @Override
    protected void bindData(int position, FundsFlowViewHolder holder, FundsFlowBean obj) {
        holder.tv_type.setText(obj.remark);
        holder.tv_date.setText(obj.addTime);

        String money = FORMAT.format(obj.money);
        if ("1".equals(obj.reType)) {
            holder.tv_amount.setText("- " + money);
            holder.tv_amount.setTextColor(getResources().getColor(R.color.green));
        } else {
            holder.tv_amount.setText(money);
            holder.tv_amount.setTextColor(getResources().getColor(R.color.red));
        }
    }


    /**
     * The generated view binder fills these fields from the row layout's ids.
     */
    public static class FundsFlowViewHolder {
        @Bind(R.id.tv_type)
        TextView tv_type;

        @Bind(R.id.tv_date)
        TextView tv_date;

        @Bind(R.id.tv_amount)
        TextView tv_amount;

    }
}
