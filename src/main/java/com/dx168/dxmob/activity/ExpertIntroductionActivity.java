/*
 * Shows one expert's joint-purchase profile and lets the viewer follow or unfollow them. onCreate
 * reads the username from the intent and wires the retry button, the adapter and the chart label.
 * It then asks the quote socket for the silver price, subscribes to its pushes and loads the
 * profile over HTTP. A successful load stores the detail and fills the header, the record list and
 * a bar chart of up to ten recent profits. focus and addOrCancelFocus change the follow state on
 * the server and patch the cached detail locally instead of reloading it.
 */
package com.dx168.dxmob.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.JointPurchaseDetail;
import com.dx168.dxmob.bean.JointPurchaseInfo;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.bean.VisitUserInfo;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.dxmob.view.BarChartView;
import com.dx168.dxmob.view.ErrorView;
import com.dx168.dxmob.view.ListViewForScrollView;
import com.dx168.dxmob.view.LoadingView;
import com.dx168.dxmob.view.dialog.JointSuperDialog;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 高手简介: one expert ("detail" = username) with stats, recent profits and join records; follow
 * or unfollow.
 */
public class ExpertIntroductionActivity extends BaseActivity {

    private static final String DETAIL_KEY = "detail";
    /**
     * Upper bound on the number of bars. Fewer records give fewer bars, and no records hide the
     * chart and its label.
     */
    private static final int CHART_SIZE = 10;
    /**
     * Always prints two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    @Bind(R.id.tv_silver_price)
    TextView tv_silver_price;
    @Bind(R.id.civ_user_head)
    CircleImageView civ_user_head;
    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;
    @Bind(R.id.tv_focus_count)
    TextView tv_focus_count;
    @Bind(R.id.bar_chart_view)
    BarChartView bar_chart_view;
    @Bind(R.id.lv)
    ListViewForScrollView lv;
    @Bind(R.id.tv_most_heigh_profit)
    TextView tv_most_heigh_profit;
    @Bind(R.id.tv_total_accurate)
    TextView tv_total_accurate;
    @Bind(R.id.tv_my_total_contribuite)
    TextView tv_my_total_contribuite;
    @Bind(R.id.tv_nobody_purchase)
    TextView tv_nobody_purchase;
    @Bind(R.id.tv_chart_max)
    TextView tv_chart_max;
    @Bind(R.id.tv_focus)
    Button tv_focus;
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;
    @Bind(R.id.view_loading)
    LoadingView loadingView;
    @Bind(R.id.view_error)
    ErrorView errorView;

    /**
     * The expert to load, read once in onCreate; it is null when the intent carries no "detail"
     * extra.
     */
    private String username;
    /**
     * Null until the first successful load. focus returns early while it is null, and the follow
     * handlers change this object in place.
     */
    private JointPurchaseDetail detail;
    /**
     * Created with the activity and empty until showDetail hands it the records, so the list can
     * be attached before any data arrives.
     */
    private RecordAdapter adapter = new RecordAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_introduction);
        ButterKnife.bind(this);
        getTitleView().setTitle("高手简介");

        username = getIntent().getStringExtra(DETAIL_KEY);
        errorView.setRetryClickListener(new ReloadClickListener(this));
        lv.setAdapter(adapter);
        // The chart reports its maximum and the x position for that label. The separate
        // tv_chart_max view is shifted to that x rather than drawn by the chart.
        bar_chart_view.setOnChartTitleListener(new BarChartView.ChartTitleListener() {
            @Override
            public void setTitle(int start, int max, float paddingRight) {
                // Called on every draw, so the label changes only when its text or place does.
                String text = "最高" + max + "元";
                if (!text.equals(tv_chart_max.getText().toString())) {
                    tv_chart_max.setText(text);
                }
                if (tv_chart_max.getTranslationX() != start) {
                    tv_chart_max.setTranslationX(start);
                }
            }
        });

        // The same handler serves the one-off query and every pushed quote, so both update the
        // price text the same way.
        WPBFacade.getInstance().request(this, WPBCmd.QUERY_SILVER_QUOTE, null, querySilverQuoteResponseHandler);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_SILVER_QUOTE, querySilverQuoteResponseHandler);

        loadData();
    }

    /**
     * Each call hides the error view and shows the loading view until a reply arrives, so it can
     * be repeated after a failure.
     */
    void loadData() {
        AccUser accUser = DataManager.getInstance().getAccUser();
        VisitUserInfo visitUserInfo = DataManager.getInstance().getVisitUserInfo();
        // The token comes from the account user when logged in and from the visitor info
        // otherwise. A missing object sends an empty token instead of throwing: logged in with no
        // cached AccUser gives token "".
        OkHttpUtils.get()
                .tag(this)
                .url(env.getAccServer() + "/api/wpb/hm/jointPurchaseDetail")
                .addParams("username", username)
                .addParams("token", DataManager.getInstance().isLogin() ? (accUser == null ? "" : accUser.getToken()) : (visitUserInfo == null ? "" : visitUserInfo.getToken()))
                .build()
                .execute(new AccHttpCallback<JSONObject>() {
                    @Override
                    public void onStart() {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        loadingView.setVisibility(View.GONE);
                        // optJSONObject returns null for a missing or non-object "data" field,
                        // which is handled like a failing code.
                        JSONObject data = response.optJSONObject("data");
                        if (code == AccHttpCallback.ACC_CODE_OK && data != null) {
                            // Gson maps the data object onto JointPurchaseDetail. This replaces
                            // any earlier detail, including follow changes patched in locally.
                            detail = new Gson().fromJson(data.toString(), JointPurchaseDetail.class);
                            showDetail();
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                            showLongToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        showLongToast(getString(R.string.toast_nowaln_error_msg));
                    }
                });
    }

    private void showDetail() {
        tv_nick_name.setText(detail.getNickname());
        ImageLoader.getInstance().displayImage(detail.getHeadImage(), civ_user_head);
        tv_most_heigh_profit.setText(FORMAT.format(detail.getHighestProfit()));
        // The rate is a fraction, so 0.456 becomes Math.round(45.6) = 46, shown as "46%".
        tv_total_accurate.setText(Math.round(detail.getAccuracyRate() * 100) + "%");
        tv_my_total_contribuite.setText(FORMAT.format(detail.getFollowMakeMoney()));
        showFocusState();

        List<JointPurchaseInfo> records = detail.getUserHmRecordList();
        // A missing list is treated as empty, so the adapter, the empty label and the chart code
        // below never see null.
        if (records == null) {
            records = new ArrayList<>();
        }
        adapter.setData(records);
        tv_nobody_purchase.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);

        // The chart shows the profits of the latest records (newest first in the list), oldest
        // on the left.
        List<Integer> profits = new ArrayList<>();
        int size = Math.min(CHART_SIZE, records.size());
        // With 12 records, size is 10 and i runs from 9 down to 0. Record 9 becomes the leftmost
        // bar and record 0 the rightmost.
        for (int i = size - 1; i >= 0; i--) {
            profits.add(parseProfit(records.get(i).profitMoney));
        }
        if (profits.isEmpty()) {
            bar_chart_view.setVisibility(View.GONE);
            tv_chart_max.setVisibility(View.GONE);
        } else {
            bar_chart_view.setVisibility(View.VISIBLE);
            tv_chart_max.setVisibility(View.VISIBLE);
            // The dates match the bar order: the left date comes from the oldest charted record
            // (index size - 1) and the right date from the newest (index 0).
            bar_chart_view.setLeftDate(shortDate(records.get(size - 1).createTime));
            bar_chart_view.setRightDate(shortDate(records.get(0).createTime));
            bar_chart_view.setChartData(profits);
            // Asks the chart to measure and draw again with the new data.
            bar_chart_view.requestLayout();
            bar_chart_view.invalidate();
        }
    }

    /**
     * Rounds to whole units for the chart and the colour test. "12.6" gives 13 and "-0.4" gives 0,
     * while null or non-numeric text is caught and gives 0.
     */
    private static int parseProfit(String profitMoney) {
        try {
            return (int) Math.round(Double.parseDouble(profitMoney));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" -> "MM-dd"; other text is kept.
     */
    private static String shortDate(String time) {
        // Keeps characters 5 through 9, the month-day part of the documented format. Shorter text
        // is returned whole, and null becomes "".
        if (time != null && time.length() >= 10) {
            return time.substring(5, 10);
        }
        return time == null ? "" : time;
    }

    private void showFocusState() {
        // The count and the button both come from detail, so callers change detail first and then
        // call this method.
        tv_focus_count.setText(detail.getAttentionNum() + "人关注");
        if (detail.isFollowFlag()) {
            tv_focus.setText(getString(R.string.exper_introduct_cancel_focus));
            tv_focus.setTextColor(getResources().getColor(R.color.red));
            tv_focus.setBackgroundResource(R.drawable.btn_disable_focus_shape);
        } else {
            tv_focus.setText(getString(R.string.exper_introduct_focus));
            tv_focus.setTextColor(Color.WHITE);
            tv_focus.setBackgroundResource(R.drawable.btn_red_selector);
        }
    }

    /**
     * The checks run in this order. With no detail yet nothing happens, and a visitor is sent to
     * log in. A followed expert asks for confirmation before unfollowing, the viewer's own profile
     * only shows a notice, and any other case sends the follow request at once.
     */
    void focus() {
        if (detail == null) {
            return;
        }
        if (!DataManager.getInstance().isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        AccUser accUser = DataManager.getInstance().getAccUser();
        if (detail.isFollowFlag()) {
            JointSuperDialog cancel = new JointSuperDialog(this);
            cancel.show();
            cancel.setOkClickListener(new JointSuperDialog.ClickListener() {
                @Override
                public void okClick() {
                    // Unfollowing runs only from the dialog's OK callback; closing the dialog any
                    // other way sends nothing.
                    addOrCancelFocus(true);
                }
            });
        } else if (accUser != null && detail.getUsername().equals(accUser.getUsername())) {
            // Reached only when not yet following and the expert's username equals the logged-in
            // one. The dialog only informs and sends no request.
            JointSuperDialog self = new JointSuperDialog(this);
            self.show();
            self.showFine();
            self.setMsg("不能关注自己");
            self.setIcon(R.drawable.iv_red_notice);
        } else {
            addOrCancelFocus(false);
        }
    }

    private void addOrCancelFocus(final boolean isCancelFocus) {
        // The path chooses the action, "del" when cancelling and "add" otherwise, with the
        // expert's username passed as "su".
        OkHttpUtils.get()
                .tag(this)
                .url(env.getAccServer() + "/api/wpb/hm/attention/" + (isCancelFocus ? "del" : "add"))
                .addParams("su", detail.getUsername())
                .build()
                .execute(new AccHttpCallback<JSONObject>() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            // On success the cached detail is patched instead of reloaded.
                            // Following adds 1 to the count and cancelling subtracts 1, so 20
                            // becomes 19 after an unfollow.
                            detail.setFollowFlag(!isCancelFocus);
                            detail.setAttentionNum(detail.getAttentionNum() + (isCancelFocus ? -1 : 1));
                            showFocusState();
                            // Listeners of GET_FOCUSE_STATE receive this same detail object,
                            // already updated.
                            eventEmitter().emit(WPBEvent.GET_FOCUSE_STATE, detail);
                        } else if (code == AccHttpCallback.ACC_CODE_FOCUSOVER) {
                            // This code shows a notice dialog instead of a toast and leaves the
                            // follow state unchanged.
                            JointSuperDialog focusOver = new JointSuperDialog(ExpertIntroductionActivity.this);
                            focusOver.show();
                            focusOver.setMsg(getString(R.string.exper_introduct_focus_over));
                            focusOver.showFine();
                            focusOver.setIcon(R.drawable.iv_red_notice);
                        } else if (code == AccHttpCallback.ACC_CODE_CATCH) {
                            // The fallback message depends on which action failed.
                            showLongToast(getString(isCancelFocus ? R.string.toast_cancel_focus_error_msg : R.string.toast_focus_expert_error_msg));
                        } else {
                            showLongToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        showLongToast(getString(R.string.toast_nowaln_error_msg));
                    }

                    @Override
                    public void onFinish() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Shared by the quote query and the push registration. Non-OK codes and failures leave the
     * last shown price in place.
     */
    private WPBResponseHandler querySilverQuoteResponseHandler = new WPBResponseHandler<SilverPrice>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String msg, SilverPrice silverPrice) {
            if (code == ResCode.CODE_OK) {
                WPBUtil.setSilverPriceTextView(tv_silver_price, silverPrice, DataManager.getInstance().getOptData());
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable throwable) {
        }
    };

    /**
     * Join records: who joined, the joint, the position, the profit and the time.
     */
    private class RecordAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount works before setData. setData keeps the caller's list itself
         * rather than a copy.
         */
        private List<JointPurchaseInfo> data = new ArrayList<>();

        void setData(List<JointPurchaseInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public JointPurchaseInfo getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are built in code. A recycled convertView is reused as is; otherwise a
            // horizontal row of four cells is created, and the cells are then addressed by index 0
            // to 3.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setBackgroundColor(Color.WHITE);
                row.setPadding(20, 24, 20, 24);
                for (int i = 0; i < 4; i++) {
                    // Width 0 with weight 1 splits the row into four equal columns.
                    row.addView(newCell(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            JointPurchaseInfo info = getItem(position);
            ((TextView) row.getChildAt(0)).setText(info.nickname);
            ((TextView) row.getChildAt(1)).setText(info.position);
            TextView tv_profit = (TextView) row.getChildAt(2);
            tv_profit.setText(info.profitMoney);
            // The colour follows the rounded profit. "0.3" and "-0.4" both round to 0 and show
            // red, while "-0.6" rounds to -1 and shows green.
            tv_profit.setTextColor(getResources().getColor(parseProfit(info.profitMoney) >= 0 ? R.color.red : R.color.green));
            ((TextView) row.getChildAt(3)).setText(shortDate(info.createTime));
            return row;
        }

        private TextView newCell(Context context) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(13);
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setSingleLine(true);
            return tv;
        }
    }
}
