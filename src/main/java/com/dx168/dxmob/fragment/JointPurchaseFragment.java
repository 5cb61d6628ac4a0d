/*
 * Shows a pull-to-refresh, paged list of experts loaded over HTTP, with a live silver quote and
 * the market's open or closed state above it, and lets the user follow or unfollow experts from
 * the list. onCreateView binds the views and then init subscribes to quote pushes, state changes
 * and token and follow events, and sets up the list. loadData either replaces the list or appends
 * the page after the last loaded username. A follow tap from the adapter runs through focus and
 * focusExpert, which may ask for confirmation, to addOrCancleFocus, which updates the row in
 * place. Follow events from elsewhere reach onEvent and are copied into the matching rows.
 */
package com.dx168.dxmob.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.activity.ExpertIntroductionActivity;
import com.dx168.dxmob.activity.LoginActivity;
import com.dx168.dxmob.activity.MyJoinbuyActivity;
import com.dx168.dxmob.adapter.JoinbuyOrderAdapter;
import com.dx168.dxmob.basic.BaseFragment;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.JointPurchaseDetail;
import com.dx168.dxmob.bean.MarketState;
import com.dx168.dxmob.bean.OptData;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.bean.VisitUserInfo;
import com.dx168.dxmob.helper.JointPurchaseHelper;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.utils.DateUtil;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.dxmob.view.ErrorView;
import com.dx168.dxmob.view.JointPurchaseOrderPopupWindow;
import com.dx168.dxmob.view.LoadingView;
import com.dx168.dxmob.view.ProfitTextSwitcher;
import com.dx168.dxmob.view.dialog.JointSuperDialog;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshBase;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshListView;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

public class JointPurchaseFragment extends BaseFragment implements JoinbuyOrderAdapter.OnFocuseCallback, EventEmitter.OnEventListener {

    /**
     * Holds the runtime class name, used as the log tag in both HTTP failure callbacks.
     */
    private final String TAG = getClass().toString();

    @Bind(R.id.btn_join)
    View btn_join;

    @Bind(R.id.iv_arrow_down)
    ImageView iv_arrow_down;

    @Bind(R.id.iv_note)
    ImageView iv_note;

    @Bind(R.id.tv_market_close)
    TextView tv_market_close;

    @Bind(R.id.plv)
    PullToRefreshListView plv;

    @Bind(R.id.loading)
    LoadingView loadingView;

    @Bind(R.id.view_error)
    ErrorView errorView;

    @Bind(R.id.tv_no_data)
    TextView tv_no_data;

    /**
     * Created once in init; changeItem shows it below the arrow view.
     */
    private JointPurchaseOrderPopupWindow jointPurchaseOrderPopupWindow;

    private JoinbuyOrderAdapter joinAdapter;

    /**
     * Paging cursor for load-more: set to the last loaded item's username just before
     * loadData(false), and ignored on refresh, which sends an empty string instead.
     */
    private String positionUsername;

    /**
     * Intent extra key under which the clicked row's username is passed to
     * ExpertIntroductionActivity.
     */
    private final String DETAIL_KEY = "detail";

    /**
     * Both the requested page size and the end-of-list test: a page of 7 items sets hasMoreData
     * false and adds the no-more-data footer, while a page of exactly 10 keeps paging on.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Footer built in onListViewInit; added after a short page and removed again at the start of a
     * successful refresh.
     */
    private TextView tv_nomore_data;

    private ListView lv;
    @Bind(R.id.tv_silver_price)
    TextView tv_silver_price;

    @Bind(R.id.profit_switcher)
    ProfitTextSwitcher profit_switcher;

    /**
     * Stores the reply in DataManager, where stateChangeListener reads it; failures are ignored
     * and leave the previous state in place.
     */
    private WPBResponseHandler<MarketState> marketStateResponseHandler = new WPBResponseHandler<MarketState>() {

        @Override
        public void onSuccess(WPBCmd command, int code, String msg, MarketState marketState) {
            DataManager.getInstance().setMarketState(marketState);
        }

        @Override
        public void onFailure(WPBCmd command, Throwable throwable) {

        }

    };

    /**
     * The same handler serves the one-off quote query and the pushed quote notifications, so both
     * render through setSilverPriceTextView; non-OK codes and failures leave the shown price
     * unchanged.
     */
    private WPBResponseHandler querySilverQuoteResponseHandler = new WPBResponseHandler<SilverPrice>() {
        @Override
        public void onFailure(WPBCmd command, Throwable throwable) {
        }

        @Override
        public void onSuccess(WPBCmd command, int code, String msg, SilverPrice silverPrice) {
            if (code == ResCode.CODE_OK) {
                OptData optData = DataManager.getInstance().getOptData();
                WPBUtil.setSilverPriceTextView(tv_silver_price, silverPrice, optData);
            }
        }
    };

    /**
     * Ignores the flags argument and re-reads the market state from DataManager on each change. A
     * closed market shows the close label and hides the note, arrow and profit switcher; an open
     * market does the reverse.
     */
    StateManager.StateChangeListener stateChangeListener = new StateManager.StateChangeListener() {
        @Override
        public void onStateChanged(StateManager stateManager, int flags) {
            MarketState marketState = DataManager.getInstance().getMarketState();
            // A null market state, or a state other than STATE_OPEN or STATE_CLOSE, leaves the
            // visibility of these views unchanged.
            if (marketState != null && marketState.state == MarketState.STATE_CLOSE) {
                tv_market_close.setVisibility(View.VISIBLE);
                iv_note.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.GONE);
                profit_switcher.setVisibility(View.GONE);
            } else if (marketState != null && marketState.state == MarketState.STATE_OPEN) {
                tv_market_close.setVisibility(View.GONE);
                iv_note.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                profit_switcher.setVisibility(View.VISIBLE);
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before init, since init at once uses bound fields such as
        // profit_switcher, errorView and plv.
        View contentView = obtainContentView(R.layout.fragment_joint_purchase);
        ButterKnife.bind(this, contentView);
        init();
        return contentView;
    }

    private void init() {
        jointPurchaseOrderPopupWindow = new JointPurchaseOrderPopupWindow(getActivity());
        addControllerHelper(new JointPurchaseHelper(profit_switcher));

        // The request fetches the current quote once and the registration receives later pushes,
        // both through querySilverQuoteResponseHandler.
        WPBFacade.getInstance().request(this, WPBCmd.QUERY_SILVER_QUOTE, null, querySilverQuoteResponseHandler);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_SILVER_QUOTE, querySilverQuoteResponseHandler);

        StateManager.getInstance().addStateChangeListener(this, stateChangeListener);

        // Token events trigger a full refresh in onEvent; for a logged-in user this is what starts
        // the first load, because the check below loads right away only when not logged in.
        eventEmitter().register(this, WPBEvent.GET_VISITOR_TOKEN, this);
        eventEmitter().register(this, WPBEvent.GET_LOGIN_USER_TOKEN, this);
        eventEmitter().register(this, WPBEvent.GET_FOCUSE_STATE, this);

        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries as a refresh, so onStart hides this error view again and shows the
                // loading view.
                loadData(true);
            }
        });
        onListViewInit();

        if (!DataManager.getInstance().isLogin()) {
            loadData(true);
        }
    }

    protected void onListViewInit() {

        joinAdapter = new JoinbuyOrderAdapter(getActivity());
        joinAdapter.setOnFocuseCallback(this);
        plv.setPullRefreshEnabled(true);
        plv.setScrollLoadEnabled(true);
        // Starts the header label at the current time; each successful refresh resets it.
        plv.getHeaderLoadingLayout().setLastUpdatedLabel(DateUtil.time2Str(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

        //底布局头部
        tv_nomore_data = new TextView(getActivity());
        tv_nomore_data.setText(getString(R.string.pull_to_refresh_no_more_data));
        tv_nomore_data.setPadding(10, 20, 10, 20);
        // AbsListView.LayoutParams is used because this view is later added as a ListView footer.
        tv_nomore_data.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        tv_nomore_data.setBackgroundColor(Color.WHITE);
        tv_nomore_data.setGravity(Gravity.CENTER);

        lv = plv.getRefreshableView();
        lv.setAdapter(joinAdapter);
        lv.setDivider(null);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 1 || position != (joinAdapter.getData().size() + 1)) {
                    // Opens the expert's page, passing the clicked row's username under
                    // DETAIL_KEY.
                    Intent intent = new Intent(getActivity(), ExpertIntroductionActivity.class);
                    intent.putExtra(DETAIL_KEY, joinAdapter.getItem(position).getUsername());
                    startActivity(intent);
                }
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no items there is no last username to page from, so no request is made.
                if (joinAdapter.getData().size() == 0) {
                    return;
                }
                // The last item's username becomes the cursor; for loaded users a, b, c the next
                // request sends positionUsername=c.
                positionUsername = joinAdapter.getItem(joinAdapter.getData().size() - 1).getUsername();
                loadData(false);
            }
        });
    }


    /**
     * A refresh (isRefresh true) replaces the list and drives the loading and error views, while
     * load-more appends the page after positionUsername. tag(this) groups the request under this
     * fragment. The token is the logged-in user's if logged in, otherwise the visitor's, and an
     * empty string when the chosen object is null.
     */
    private void loadData(final boolean isRefresh) {
        final AccUser accUser = DataManager.getInstance().getAccUser();
        final VisitUserInfo visitUserInfo = DataManager.getInstance().getVisitUserInfo();
        OkHttpUtils
                .get()
                .tag(this)
                .url(env.getAccServer() + "/api/wpb/hm/superior/list")
                .addParams("pageSize", DEFAULT_PAGE_SIZE + "")
                .addParams("positionUsername", isRefresh ? "" : positionUsername)
                .addParams("token", DataManager.getInstance().isLogin() ? (accUser == null ? "" : accUser.getToken()) : (visitUserInfo == null ? "" : visitUserInfo.getToken()))
                .build()
                .execute(new AccHttpCallback<JSONObject>() {

                    @Override
                    public void onStart() {
                        // Only a refresh swaps in the full-screen loading view; load-more relies
                        // on the list's own footer animation.
                        if (isRefresh) {
                            errorView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {

                        // org.json's optJSONArray returns null when "data" is missing or not an
                        // array, which sends the reply to the error branches below.
                        JSONArray vos = response.optJSONArray("data");
                        // Hidden before the code is checked, so the loading view goes away on
                        // error replies too.
                        loadingView.setVisibility(View.GONE);
                        // Only code 1 with a "data" array updates the list. 40001 shows a
                        // list-error toast, and any other code shows the raw code and message.
                        // onFinish ends the pull animations in every case.
                        if (code == AccHttpCallback.ACC_CODE_OK && vos != null) {
                            List<JointPurchaseDetail> items = new ArrayList<>();
                            for (int i = 0; i < vos.length(); i++) {
                                // Each element is turned back into a string and parsed by Gson;
                                // null results are skipped, so items can be shorter than vos,
                                // while the page-size test below still counts vos.
                                JointPurchaseDetail item = new Gson().fromJson(vos.opt(i).toString(), JointPurchaseDetail.class);
                                if (item != null) {
                                    items.add(item);
                                }
                            }
                            if (vos.length() >= 0 && isRefresh) {
                                //下拉刷新时，先移除 “无更多数据” 的view
                                if (plv.getRefreshableView().getFooterViewsCount() > 1
                                        && tv_nomore_data != null) {
                                    plv.getRefreshableView().removeFooterView(tv_nomore_data);
                                }
                                if (joinAdapter.getData() != null) {
                                    // The old rows are cleared before setData so a refresh never
                                    // mixes old and new pages.
                                    joinAdapter.getData().clear();
                                }
                                plv.getHeaderLoadingLayout().setLastUpdatedLabel(DateUtil.time2Str(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                                joinAdapter.setData(items);

                                // An empty refresh shows the no-data label; any rows hide it
                                // again.
                                if (vos.length() == 0) {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_data.setVisibility(View.GONE);
                                }
                            } else if (vos.length() > 0 && !isRefresh) {
                                // Load-more appends only non-empty pages; an empty one changes no
                                // rows but still ends paging below.
                                joinAdapter.addData(items);
                            }

                            if (vos.length() < DEFAULT_PAGE_SIZE) {
                                plv.setHasMoreData(false);
                                // The count check keeps repeated short pages from adding the
                                // footer a second time.
                                if (plv.getRefreshableView().getFooterViewsCount() <= 1) {
                                    plv.getRefreshableView().addFooterView(tv_nomore_data);
                                }
                            } else {
                                plv.setHasMoreData(true);
                            }
                        } else if (code == AccHttpCallback.ACC_CODE_CATCH){
                            showLongToast(getString(R.string.toast_getlist_error_msg));
                        } else {
                            showLongToast("code :" + code + " msg:" + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // On refresh a failure swaps the loading view for the error view with its
                        // retry; a failed load-more only shows the toast.
                        if (isRefresh) {
                            errorView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                        }
                        showLongToast(R.string.toast_nowaln_error_msg);
                        Logger.e(TAG, "加载失败 : " + e.toString());
                    }

                    @Override
                    public void onFinish() {
                        // Both pull directions are completed, whichever one started the request.
                        plv.onPullUpRefreshComplete();
                        plv.onPullDownRefreshComplete();
                    }
                });
    }

    //弹出PopupWindow选择合买单
    @OnClick(R.id.iv_arrow_down)
    public void changeItem(View view) {
        // The isShowing check keeps a tap on the arrow from reopening a popup that is already
        // shown.
        if (!jointPurchaseOrderPopupWindow.isShowing()) {
            jointPurchaseOrderPopupWindow.showAsDropDown(iv_arrow_down);
        }
    }


    //跳转到合买成交界面
    @OnClick(R.id.btn_join)
    public void join() {
        startActivity(MyJoinbuyActivity.class);
    }


    //关注按钮点击的响应事件
    @Override
    public void focus(JointPurchaseDetail detail, TextView tv_focus, TextView tv_num) {
        // Users who are not logged in are sent to the login screen and no follow request is made.
        if (!DataManager.getInstance().isLogin()) {
            startActivity(LoginActivity.class);
        } else {
            focusExpert(detail, tv_focus, tv_num);
        }
    }

    // 关注专家
    public void focusExpert(JointPurchaseDetail detail, TextView tv_focus, TextView tv_num) {
        // Three cases: already following asks for confirmation and unfollows on OK; the user's own
        // row shows a message dialog and sends nothing; any other row is followed at once.
        if (detail.isFollowFlag()) {
            final JointSuperDialog cancel = new JointSuperDialog(getActivity());
            cancel.show();
            cancel.setOkClickListener(new JointSuperDialog.ClickListener() {
                @Override
                public void okClick() {
                    addOrCancleFocus(detail, tv_focus, tv_num, true);
                }
            });
        } else if (detail.getUsername().equals(DataManager.getInstance().getAccUser().getUsername())) {
            JointSuperDialog dialog = new JointSuperDialog(getActivity());
            dialog.show();
            dialog.showFine();
            dialog.setMsg("不能关注自己");
            dialog.setIcon(R.drawable.iv_red_notice);
        } else {
            addOrCancleFocus(detail, tv_focus, tv_num, false);
        }
    }


    //关注或者取消关注专家
    public void addOrCancleFocus(JointPurchaseDetail detail, TextView tv_focus, TextView tv_num, boolean isCancleFoucs) {
        // The action becomes the last path segment and su carries the expert's username, e.g.
        // unfollowing sends a request to .../attention/del.
        String action = isCancleFoucs ? "del" : "add";
        OkHttpUtils.get()
                .tag(this)
                .url(env.getAccServer() + "/api/wpb/hm/attention/" + action)
                .addParams("su", detail.getUsername())
                .build()
                .execute(new AccHttpCallback<JSONObject>() {

                    @Override
                    public void onStart() {
                        // The loading dialog shown here is hidden in onSuccess and again in
                        // onFinish.
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        hideLoadingDialog();

                        // On success the row's views and the detail object change in place with no
                        // reload; a count of 12 becomes 13 on follow and 11 on unfollow, shown
                        // with the 人 suffix.
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            if (isCancleFoucs) {
                                tv_focus.setText(getResources().getString(R.string.exper_introduct_focus));
                                tv_focus.setTextColor(Color.WHITE);
                                Drawable drawable = getResources().getDrawable(R.drawable.join_purchase_attention);
                                // setCompoundDrawables draws nothing for a drawable without
                                // bounds, so the bounds are set from its minimum size first.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_focus.setCompoundDrawables(drawable, null, null, null);
                                tv_focus.setCompoundDrawablePadding(10);
                                tv_focus.setBackgroundResource(R.drawable.btn_red_selector);
                                detail.setFollowFlag(false);
                                detail.setAttentionNum(detail.getAttentionNum() - 1);
                                tv_num.setText(detail.getAttentionNum() + "人");
                            } else {
                                tv_focus.setText(getResources().getString(R.string.exper_introduct_cancel_focus));
                                tv_focus.setTextColor(getResources().getColor(R.color.red));
                                tv_focus.setBackgroundResource(R.drawable.btn_disable_focus_shape);
                                tv_focus.setCompoundDrawables(null, null, null, null);
                                detail.setFollowFlag(true);
                                detail.setAttentionNum(detail.getAttentionNum() + 1);
                                tv_num.setText(detail.getAttentionNum() + "人");
                            }
                        } else if (code == AccHttpCallback.ACC_CODE_FOCUSOVER) {
                            JointSuperDialog fouseOver = new JointSuperDialog(getActivity());
                            fouseOver.show();
                            fouseOver.setMsg(getString(R.string.exper_introduct_focus_over));
                            fouseOver.showFine();
                            fouseOver.setIcon(R.drawable.iv_red_notice);

                        } else if (code == AccHttpCallback.ACC_CODE_CATCH) {
                            // The toast text depends on whether the failed request was an unfollow
                            // or a follow.
                            if (isCancleFoucs) {
                                showLongToast(R.string.toast_cancel_focus_error_msg);
                            } else {
                                showLongToast(R.string.toast_focus_expert_error_msg);
                            }
                        } else {
                            showLongToast("code :" + code + " msg:" + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        Logger.e(TAG, "加载失败 : " + e.toString());
                        showLongToast(R.string.toast_nowaln_error_msg);
                    }

                    @Override
                    public void onFinish() {
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        // Both token events end in the same full refresh; only the log text differs.
        if (eventKey == WPBEvent.GET_LOGIN_USER_TOKEN || eventKey == WPBEvent.GET_VISITOR_TOKEN) {
            if (eventKey == WPBEvent.GET_LOGIN_USER_TOKEN) {
                Logger.e("LoginUser Token received");
            } else {
                Logger.e("Visitor Token received");
            }
            loadData(true);
        } else if (eventKey == WPBEvent.GET_FOCUSE_STATE) {
            // A detail payload copies its follow flag and count into every row with the same
            // username.
            if (data instanceof JointPurchaseDetail) {
                JointPurchaseDetail focusDetail = (JointPurchaseDetail) data;
                for (int i = 0; i < joinAdapter.getData().size(); i++) {
                    JointPurchaseDetail detail = joinAdapter.getItem(i);
                    if (focusDetail.getUsername().equals(detail.getUsername())) {
                        detail.setAttentionNum(focusDetail.getAttentionNum());
                        detail.setFollowFlag(focusDetail.isFollowFlag());
                        // The adapter is notified inside the loop, once for each matching row.
                        joinAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Any other payload is cast to a username; matching rows are marked unfollowed and
                // their count drops by one.
                String username = (String) data;
                for (int i = 0; i < joinAdapter.getData().size(); i++) {
                    JointPurchaseDetail detail = joinAdapter.getItem(i);
                    if (username.equals(detail.getUsername())) {
                        detail.setFollowFlag(false);
                        detail.setAttentionNum(detail.getAttentionNum() - 1);
                        joinAdapter.notifyDataSetChanged();
                    }
                }
            }

        } else if (eventKey == WPBEvent.WEBSOCKET_SEND_SUCCESS) {
            // After the socket reports a send, the quote and market state are requested again
            // through the same handlers used elsewhere.
            WPBFacade.getInstance().request(this, WPBCmd.QUERY_SILVER_QUOTE, null, querySilverQuoteResponseHandler);
            WPBFacade.getInstance().request(this, WPBCmd.QUERY_MARKET_STATE, null, marketStateResponseHandler);
        }
    }
}
