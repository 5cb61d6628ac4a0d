/*
 * Shows the user's coupon tickets for one of three coupon types, picked from a segmented control
 * whose buttons also show each type's ticket count. onCreate binds the views, shows any counts
 * cached in DataManager, requests fresh counts and loads the first type's tickets. Each selection
 * change calls loadData, which records the type in couponId and sends a TICKET_LIST request. Its
 * success handler only changes the list while the type it was sent for still matches that field.
 * showProgress and hideProgress choose which of the loading, empty and list views are visible.
 */
package com.dx168.dxmob.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BeanArrayListActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.ResultListBean;
import com.dx168.dxmob.bean.TicketCountListInfo;
import com.dx168.dxmob.bean.TicketInfo;
import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseHandler;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.view.GifMovieView;
import com.dx168.dxmob.view.SmartBeanArrayAdapter;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketListActivity extends BeanArrayListActivity<TicketListActivity.TicketListViewHolder, TicketInfo> {

    /**
     * Every load in this class asks for page 0 with this size, so the list is fetched as a single
     * page of up to 10000 tickets.
     */
    private static final int DEFAULT_PAGE_SIZE = 10000;
    /**
     * These ids are used in request params and matched against TicketCountInfo.couponid and
     * TicketInfo.getCouponId(). Ids 1, 2 and 3 go with the 8, 80 and 200 buttons.
     */
    private static final int COUPONID_8 = 1;
    private static final int COUPONID_80 = 2;
    private static final int COUPONID_200 = 3;

    /**
     * Holds the most recently requested type. loadData overwrites it before sending, and the
     * success handler compares against it.
     */
    private int couponId = COUPONID_8;
    private int pageNo = 0;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private long lastMillis;

    @Bind(R.id.sg)
    SegmentedGroup sg;

    @Bind(R.id.btn_8)
    RadioButton btn_8;

    @Bind(R.id.btn_80)
    RadioButton btn_80;

    @Bind(R.id.btn_200)
    RadioButton btn_200;

    @Bind(R.id.view_loading)
    GifMovieView gif_view;

    private SocketResponseHandler ticketCountResponseHandler = new SocketResponseHandler<TicketCountListInfo>() {
        @Override
        public void onSuccess(Command command, int code, String msg, TicketCountListInfo response) {
            // Only a CODE_OK reply updates the button labels. Other codes leave them as they were.
            if (code == ResCode.CODE_OK) {
                onGetTicketCountListInfo(response);
            }
        }

        @Override
        public void onFailure(Command command, Throwable error) {

        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticket_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This binding must come before any use of sg, the buttons or gif_view below, because
        // those fields are null until it runs.
        ButterKnife.bind(this);

        gif_view.setMovieResource(R.drawable.gif_loading);

        sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than btn_8 or btn_80 selects type 3. For example, checking btn_80
                // leads to loadData(2, 0, 10000).
                int tmpCouponId = COUPONID_8;
                if (checkedId == R.id.btn_8) {
                    tmpCouponId = COUPONID_8;
                } else if (checkedId == R.id.btn_80) {
                    tmpCouponId = COUPONID_80;
                } else {
                    tmpCouponId = COUPONID_200;
                }
                loadData(tmpCouponId, 0, DEFAULT_PAGE_SIZE);
            }
        });

        // Cached counts fill the labels before the network reply arrives, and the request below
        // then overwrites them.
        if (DataManager.getInstance().getTicketCountListInfo() != null) {
            onGetTicketCountListInfo(DataManager.getInstance().getTicketCountListInfo());
        }
        WPB.getInstance().request(this, Command.TICKET_COUNT, null, ticketCountResponseHandler);

        gif_view.setVisibility(View.VISIBLE);
        loadData(COUPONID_8, 0, DEFAULT_PAGE_SIZE);

    }

    /**
     * Null info or a null result does nothing. For each entry, couponid 2 with num 5 sets "80元
     * (5)", for example. Unknown couponid values are skipped, and a button with no entry keeps its
     * current text.
     */
    private void onGetTicketCountListInfo(TicketCountListInfo ticketCountListInfo) {
        if (ticketCountListInfo != null && ticketCountListInfo.getResult() != null) {
            for (TicketCountListInfo.TicketCountInfo ticketCountInfo : ticketCountListInfo.getResult()) {
                switch (ticketCountInfo.couponid) {
                    case COUPONID_8:
                        btn_8.setText(String.format("8元 (%d)", ticketCountInfo.num));
                        break;
                    case COUPONID_80:
                        btn_80.setText(String.format("80元 (%d)", ticketCountInfo.num));
                        break;
                    case COUPONID_200:
                        btn_200.setText(String.format("200元 (%d)", ticketCountInfo.num));
                        break;
                }
            }
        }
    }

    /**
     * Storing the arguments first makes this call the current one, so replies to earlier calls
     * fail the couponId check in onSuccess.
     */
    private void loadData(final int couponId, int pageNo, int pageSize) {
        this.couponId = couponId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        JSONObject params = new JSONObject();
        try {
            // All three values are sent as strings, for example
            // {"couponId":"2","pageNo":"0","pageSize":"10000"}. If put throws, the trace is
            // printed and the request still goes out with the keys added so far.
            params.put("couponId", String.valueOf(couponId));
            params.put("pageNo", String.valueOf(pageNo));
            params.put("pageSize", String.valueOf(pageSize));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WPB.getInstance().request(Command.TICKET_LIST, params, new SocketResponseHandler<ResultListBean<TicketInfo>>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(Command command, int code, String msg, ResultListBean<TicketInfo> response) {
                // Ignore responses for a coupon type that is no longer selected
                if (couponId == TicketListActivity.this.couponId) {
                    List<TicketInfo> ticketList = response.getResult();
                    // A non-empty list hides the loader, shows the list, replaces the adapter data
                    // and scrolls to the first row. A null or empty list shows only the empty
                    // view.
                    if (ticketList != null && ticketList.size() > 0) {
                        hideProgress();
                        ((SmartBeanArrayAdapter) adapter).setData(ticketList);

                        lv.setSelection(0);
                    } else {
                        lv.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Command command, Throwable error) {
                hideProgress();
                showLongToast(error.toString());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected int getCellLayoutResId() {
        return R.layout.list_item_ticket_list;
    }

    @Override
    protected void bindData(int position, TicketListViewHolder holder, TicketInfo obj) {
        // Holders are reused, so a couponId outside 1 to 3 leaves tv_amount with whatever text it
        // last had.
        switch (obj.getCouponId()) {
            case COUPONID_8:
                holder.tv_amount.setText("8");
                break;
            case COUPONID_80:
                holder.tv_amount.setText("80");
                break;
            case COUPONID_200:
                holder.tv_amount.setText("200");
                break;
            default:
                break;
        }

        holder.tv_date.setText("有效期至" + obj.getEndTime());
    }


    @Override
    public void showProgress() {
        // Both progress overrides run the base behaviour first and then set visibility on the
        // inherited plv, emptyView, loadingView and lv.
        super.showProgress();

        plv.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();

        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        plv.setVisibility(View.VISIBLE);
    }

    public static class TicketListViewHolder {

        @Bind(R.id.tv_amount)
        TextView tv_amount;

        @Bind(R.id.tv_date)
        TextView tv_date;
    }
}
