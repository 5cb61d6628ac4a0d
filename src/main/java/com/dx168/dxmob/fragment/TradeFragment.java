/*
 * Drives the trading screen: a price chart, quote and scale views, the user's balance and ticket
 * count, the first order of the order list, and the buy-up, buy-down and close actions.
 * onCreateView binds the views, then init attaches helpers, registers for login, logout, socket,
 * order-type and close events plus socket pushes, and starts the banner load and a daily
 * order-list reload on one Handler that onDestroy clears. Socket replies fill DataManager and
 * StateManager, and each StateManager flag change calls onStateChanged, which enables or disables
 * the buy buttons. A close first reruns the HTTP qualification lookup, and that lookup's onFinish
 * sends the close command chosen by switchClosePositionCmd.
 */
package com.dx168.dxmob.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.chart.DxChartFragment;
import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.activity.BuyActivity;
import com.dx168.dxmob.activity.LoginActivity;
import com.dx168.dxmob.activity.OrderDetailActivity;
import com.dx168.dxmob.activity.PwdInputActivity;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.BaseFragment;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.MarketState;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.ResultListBean;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.bean.SlideImges;
import com.dx168.dxmob.bean.SuperiorBidBean;
import com.dx168.dxmob.bean.TicketCountListInfo;
import com.dx168.dxmob.bean.UserLatestPosition;
import com.dx168.dxmob.helper.OptDataHelper;
import com.dx168.dxmob.helper.ProfitSwitcherHelper;
import com.dx168.dxmob.helper.TradeScaleHelper;
import com.dx168.dxmob.helper.VideoHelper;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.utils.CustomerAssetManager;
import com.dx168.dxmob.utils.Layout;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.view.BannerView;
import com.dx168.dxmob.view.ProfitTextSwitcher;
import com.dx168.dxmob.view.TradeOrderView;
import com.dx168.dxmob.view.TradeQuotationView;
import com.dx168.dxmob.view.TradeScaleView;
import com.dx168.dxmob.rpc.http.OKHttpCallback;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeFragment extends BaseFragment implements EventEmitter.OnEventListener {
    private static final String TAG = TradeFragment.class.getSimpleName();
    /**
     * Tag given to the chart fragment when it is placed inside rl_not_trade, so a later view
     * creation can find and reuse it.
     */
    private static String chart_fragment_sign = "chart_view";
    /**
     * Line colour for an order with buy direction BUY_DIRECTION_UP; every other direction uses
     * ORDER_LINE_COLOR_DOWN.
     */
    private static final int ORDER_LINE_COLOR_UP = Color.rgb(0xf5, 0x2b, 0x25);
    private static final int ORDER_LINE_COLOR_DOWN = Color.rgb(0x0c, 0xbc, 0x41);

    @Bind(R.id.banner_view)
    BannerView banner_view;

    @Bind(R.id.tv_amount)
    TextView tv_amount;

    @Bind(R.id.tv_ticket)
    TextView tv_ticket;

    @Bind(R.id.btn_login)
    Button btn_login;

    @Bind(R.id.profit_switcher)
    ProfitTextSwitcher profit_switcher;

    @Bind(R.id.quotation_view)
    TradeQuotationView quotation_view;

    @Bind(R.id.rl_not_trade)
    View rl_not_trade;

    @Bind(R.id.tv_tradehint)
    TextView tv_tradehint;

    @Bind(R.id.ll_btn_group)
    View ll_btn_group;

    @Bind(R.id.order_view)
    TradeOrderView order_view;

    @Bind(R.id.scale_view)
    TradeScaleView scale_view;

    @Bind(R.id.btn_buy_up)
    Button btn_buy_up;

    @Bind(R.id.btn_buy_down)
    Button btn_buy_down;

    @Bind(R.id.iv_not_trade)
    ImageView iv_not_trade;

    /**
     * Chart shown in rl_not_trade; the order handlers draw the first order's buy price on it and
     * pass -1.0 on every path that has no order.
     */
    private DxChartFragment chartFgt;
    /**
     * One Handler carries every delayed task of this screen, which lets onDestroy drop them all
     * with a single null-token call.
     */
    private Handler handler = new Handler();
    private Runnable loadBannerRunnable = new Runnable() {
        @Override
        public void run() {
            loadBanner();
        }
    };

    /**
     * 第二天4点，定时刷新orderList
     */
    private Runnable relaodOrderListRunnable = new Runnable() {
        @Override
        public void run() {
            // The list is requested only while logged in, but the task reschedules itself either
            // way, so the daily reload keeps running across logout and login until onDestroy.
            if (DataManager.getInstance().isLogin()) {
                WPBFacade.getInstance().request(WPBCmd.ORDER_LIST, null, orderListResponseHandler);
            }
            reloadOrderListScheduleTask();
        }
    };

    private ACache aCache;
    /**
     * User token for the qualification lookup: set on GET_LOGIN_USER_TOKEN, nulled on LOGOUT, and
     * a null value makes getSuperiorQualification skip the HTTP call.
     */
    private String token;
    private Runnable reloadSuperiorState = new Runnable() {
        @Override
        public void run() {
            // Reads the token field when it runs, not when it was posted, so a retry always uses
            // the current token.
            getSuperiorQualification(token);
        }
    };
    /**
     * Serves both the explicit TICKET_COUNT requests and the pushes registered in onLogin. Logged
     * out shows "-", a code other than CODE_OK shows "0", and only a CODE_OK reply is stored in
     * DataManager and shown as its total size; a failure leaves the text as it was.
     */
    private WPBResponseHandler ticketCountResponseHandler = new WPBResponseHandler<TicketCountListInfo>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String msg, TicketCountListInfo response) {
            if (!DataManager.getInstance().isLogin()) {
                tv_ticket.setText("-");
            } else if (code == ResCode.CODE_OK){
                DataManager.getInstance().setTicketCountListInfo(response);
                tv_ticket.setText(String.valueOf(response.getTotalSize()));
            } else {
                tv_ticket.setText("0");
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable error) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = obtainContentView(R.layout.fragment_trade);
        // Views must be bound before init, because init and the helpers it creates read the bound
        // fields at once.
        ButterKnife.bind(this, contentView);
        aCache = WPBApp.getInstance().getACache();
        init();
        //初始化图表库
        chartFgt = new DxChartFragment.DxChartFragmentBuilder(new DxChartFragment.ILayout() {
            @Override
            public void layoutByDevice(View parent) {
                Layout.HiosP.layout(parent);
            }
        })
                .withCategoryId("PMEC.AG100")
                .withBondCategory("360-1440;0-240")
                .withShowTab(true)
                .withDecimalDigits(3)
                .withHasVolume(false)
                .build();

        // When a fragment already exists under chart_fragment_sign it is kept in chartFgt and the
        // newly built one is dropped; otherwise the new chart replaces whatever sits in
        // rl_not_trade. commitAllowingStateLoss lets the commit go through even after the host
        // state has been saved.
        if (getFragmentManager().findFragmentByTag(chart_fragment_sign) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.rl_not_trade, chartFgt, chart_fragment_sign).commitAllowingStateLoss();
        } else {
            chartFgt = (DxChartFragment) getFragmentManager().findFragmentByTag(chart_fragment_sign);
        }
        return contentView;
    }

    private void init() {
        addControllerHelper(new ProfitSwitcherHelper(profit_switcher));
        addControllerHelper(new OptDataHelper(quotation_view));
        addControllerHelper(new TradeScaleHelper(scale_view));
        addControllerHelper(new VideoHelper(this));
        banner_view.configScale();

        // The order view's close action only calls closePosition, which starts the qualification
        // lookup; the close command itself is sent from that lookup's onFinish.
        order_view.setOnClosePosition(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TradeFragment.this.closePosition();
            }
        });

        // Logged out, both buy buttons stay enabled so a tap can lead to LoginActivity; logged in,
        // onLogin starts the requests whose replies later decide the buttons through
        // onStateChanged.
        if (DataManager.getInstance().isLogin()) {
            onLogin();
        } else {
            btn_buy_up.setEnabled(true);
            btn_buy_down.setEnabled(true);
        }

        // All seven events arrive in onEvent: LOGIN and LOGOUT switch the account state,
        // WEBSOCKET_SEND_SUCCESS re-queries market data, and the three order-type events and
        // USER_CLOSE_POSITION_SUCCESS only set the order view's type.
        eventEmitter().register(this, WPBEvent.LOGIN, this);
        eventEmitter().register(this, WPBEvent.LOGOUT, this);
        eventEmitter().register(this, WPBEvent.WEBSOCKET_SEND_SUCCESS, this);
        eventEmitter().register(this, WPBEvent.NORMAL_ORDER, this);
        eventEmitter().register(this, WPBEvent.JOINT_PURCHASE_ORDER, this);
        eventEmitter().register(this, WPBEvent.PRESENTATION_ORDER, this);
        eventEmitter().register(this, WPBEvent.USER_CLOSE_POSITION_SUCCESS, this);

        // With the socket already connected, the connect-time quote, market-state and banner
        // requests are issued now instead of waiting for the event.
        if (WPBFacade.getInstance().isConnected()) {
            onEvent(WPBEvent.WEBSOCKET_SEND_SUCCESS, null);
        }

        registerAllNotify();

        // The "daylight_saving_time" online config value is read once here; only exactly "0"
        // switches the trade hint to the winter text, while null, empty or any other value keeps
        // the layout's hint.
        String sign = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "daylight_saving_time");
        Logger.d("sign", sign);
        if (!TextUtils.isEmpty(sign)) {
            if (sign.equals("0")) {
                tv_tradehint.setText(getString(R.string.fgt_trading_chart_winter_hint));
            }
        }

        loadBanner();
        // The daily reload timer is armed even when logged out, since its task itself checks login
        // each time it fires.
        reloadOrderListScheduleTask();
    }

    @Override
    public void onDestroy() {
        // The daily reload, the banner retry and the lookup retries stop with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResumeOrHiddenChanged() {
        Logger.e("trade fragment onResumeOrHiddenChanged: ");
        // Every resume or visibility change retries the banner; tickets, balance and orders are
        // refetched only when logged in and WPBFacade does not report the session as expired.
        loadBanner();

        if (DataManager.getInstance().isLogin() && !WPBFacade.getInstance().isExpired()) {
            WPBFacade.getInstance().request(this, WPBCmd.TICKET_COUNT, null, ticketCountResponseHandler);
            WPBFacade.getInstance().request(this, WPBCmd.CUSTOMER_BALANCE, null, null);
            WPBFacade.getInstance().request(this, WPBCmd.ORDER_LIST, null, orderListResponseHandler);
        }
    }

    private void reloadOrderListScheduleTask() {
        // Removing before posting keeps at most one pending daily reload, whether this runs from
        // init or from the task itself.
        handler.removeCallbacks(relaodOrderListRunnable);
        handler.postDelayed(relaodOrderListRunnable, getTomorrowFourthScheduleTime() - System.currentTimeMillis());
    }

    /**
     * 获取第二天4点的定时任务时间
     */
    private long getTomorrowFourthScheduleTime() {
        // One day is added first and then the time is set to 04:00:30, with milliseconds left as
        // now. Called at 22:00 on day D it yields D+1 04:00:30, a delay of about 6 h; called at
        // 02:00 on D it still yields D+1, about 26 h away, so the same-day 04:00 is never chosen.
        // The formatter only feeds the log line.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 4);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 30);
        Logger.e(sdf.format(calendar.getTime()));
        return calendar.getTimeInMillis();
    }

    /**
     * 根据状态启用/禁用下单按钮
     */
    private void onStateChanged() {
        // A null market state counts as not closed, so the result then rests on login and the
        // flags alone; logged-out users always get enabled buttons, whose taps lead to login.
        MarketState marketState = DataManager.getInstance().getMarketState();
        // STATE_CLOSE disables buying whether or not the user is logged in.
        if (marketState != null && marketState.state == MarketState.STATE_CLOSE) {
            btn_buy_up.setEnabled(false);
            btn_buy_down.setEnabled(false);
        } else {
            if (DataManager.getInstance().isLogin()) {
                int flags = StateManager.getInstance().getFlags();
                Order firstOrder = DataManager.getInstance().getFirstOrder();
                // Login, socket and order-list flags must all be set and no order may be open.
                // FLAG_GET_SILVER_PRICE, set by the quote handler, is not tested here.
                if ((flags & StateManager.FLAG_LOGIN) != 0
                        && (flags & StateManager.FLAG_SOCKET_CONNECTED) != 0
                        && ((flags & StateManager.FLAG_GET_ORDER_LIST) != 0)
                        && firstOrder == null) {
                    Logger.e("btn_buy_up enabled: " + "flags: " + (flags));
                    btn_buy_up.setEnabled(true);
                    btn_buy_down.setEnabled(true);
                } else {
                    btn_buy_up.setEnabled(false);
                    btn_buy_down.setEnabled(false);
                }
            } else {
                btn_buy_up.setEnabled(true);
                btn_buy_down.setEnabled(true);
            }
        }
    }

    /**
     * 平仓
     */
    private void closePosition() {
        // Without a first order a close tap does nothing; with one, the flag tells the coming
        // lookup to end by sending the close.
        Order order = DataManager.getInstance().getFirstOrder();
        if (order != null) {
            closePositionFlag = true;
            getSuperiorQualification(token);
        }
    }

    /**
     * Set only by closePosition and cleared as soon as switchClosePositionCmd sees it, so each
     * close tap sends at most one close request even though lookups also run from buy taps and
     * retries.
     */
    private boolean closePositionFlag;

    /**
     * Bid from the latest lookup; onStart clears it, so a lookup with no usable reply leaves it
     * null, and a non-null value forces a joint close.
     */
    private SuperiorBidBean userBid;

    /**
     * 查询用户最新持仓及优品资格
     */
    protected void getSuperiorQualification(String token) {
        // A null token returns at once with no lookup; a pending close is sent as after a
        // failed lookup, so the flag is not left set for a later lookup.
        if (token == null) {
            userBid = null;
            switchClosePositionCmd();
            return;
        }

        // onStart clears userBid before any reply, onSuccess or onFailure may queue a retry, and
        // onFinish then calls switchClosePositionCmd, which does nothing unless closePositionFlag
        // is set.
        OkHttpUtils
                .get()
                .tag(this)
                .url(env.getLiveServer() + "/api/wpb/hm/user/latestPosition")
                .addParams("token", token)
                .build()
                .execute(new AccHttpCallback<UserLatestPosition>() {

                    @Override
                    public void onStart() {
                        userBid = null;
                        // The loading dialog appears only when the lookup serves a close; lookups
                        // started by buy taps, the token event or retries show nothing.
                        if (closePositionFlag) {
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, UserLatestPosition response) {
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            // A good reply cancels any queued retry, including the 8-second one
                            // posted when the token arrived.
                            handler.removeCallbacks(reloadSuperiorState);
                            boolean superiorFlag = response.data.superiorFlag && response.data.canPublishFlag;
                            if (superiorFlag) {
                                // FLAG_GET_SUPERIOR_QUALIFICATION is set only when both
                                // superiorFlag and canPublishFlag are true.
                                // switchClosePositionCmd tests this flag.
                                StateManager.getInstance().addFlag(StateManager.FLAG_GET_SUPERIOR_QUALIFICATION);
                            } else {
                                StateManager.getInstance().removeFlag(StateManager.FLAG_GET_SUPERIOR_QUALIFICATION);
                            }

                            userBid = response.data.userBid;

                            // The order type follows the bid: 0 with no bid, 1 when the bid has a
                            // superiorBidVo, whose reOrderId is cached as jointOrderId, and 2 for
                            // a bid without one; types 0 and 2 cache an empty jointOrderId.
                            if (userBid == null) {
                                order_view.setOrderType(0);
                                WPBApp.getInstance().getACache().put("jointOrderId", "");
                            } else if (userBid.superiorBidVo != null) {
                                order_view.setOrderType(1);
                                WPBApp.getInstance().getACache().put("jointOrderId", userBid.superiorBidVo.reOrderId);
                            } else {
                                order_view.setOrderType(2);
                                WPBApp.getInstance().getACache().put("jointOrderId", "");
                            }

                        } else {
                            // A non-OK code is shown as a toast and retried after 2 s, while a
                            // network failure retries after 5 s; both retries go through
                            // reloadSuperiorState.
                            showLongToast("code :" + code + " msg:" + msg);
                            handler.postDelayed(reloadSuperiorState, 2 * 1000);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        handler.postDelayed(reloadSuperiorState, 5 * 1000);
                    }

                    @Override
                    public void onFinish() {
                        switchClosePositionCmd();
                    }
                });
    }

    private void switchClosePositionCmd() {
        // Clearing the flag before anything else means a later onFinish from another lookup cannot
        // send the same close again.
        if (closePositionFlag) {
            closePositionFlag = false;
            Order order = DataManager.getInstance().getFirstOrder();
            // The position may have closed meanwhile (auto close, pushed order list).
            if (order == null) {
                hideLoadingDialog();
                return;
            }
            JSONObject params = new JSONObject();
            try {
                // The order id is sent as a string under "orderId" for either close command.
                params.put("orderId", String.valueOf(order.getOrderId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Joint close when FLAG_GET_SUPERIOR_QUALIFICATION is set, the order has couponFlag 0
            // and buyMoney is at least 200, or whenever a userBid exists. Example: flag set, no
            // coupon, buyMoney 200 is a joint close; buyMoney 199 with no bid is CLOSE_ORDER.
            boolean jointFlag = (((StateManager.getInstance().getFlags() & StateManager.FLAG_GET_SUPERIOR_QUALIFICATION) != 0 && order.getCouponFlag() == 0 && order.getBuyMoney() >= 200) || userBid != null);
            // On CODE_OK the stored order state is reset and the chart line cleared; any other
            // code or a failure only shows a toast, and onFinish calls hideProgress.
            WPBFacade.getInstance().request(this, jointFlag ? WPBCmd.CLOSE_POSITION_BY_JOINT_PURCHASE : WPBCmd.CLOSE_ORDER, params, new WPBResponseHandler<JSONObject>() {
                @Override
                public void onSuccess(WPBCmd command, int code, String msg, JSONObject response) {
                    if (code == ResCode.CODE_OK) {
                        //平仓成功
                        onCloseOrderSuccess();
                        if (chartFgt != null) {
                            chartFgt.setDrawOrderPrice(-1.0, Color.RED);
                        }
                    } else {
                        showLongToast("code :" + code + " msg:" + msg);
                    }
                }

                @Override
                public void onFailure(WPBCmd command, Throwable error) {
                    showLongToast("网络异常,平仓失败!");
                }

                @Override
                public void onFinish() {
                    hideProgress();
                }
            });
        }
    }

    /**
     * 平仓成功
     */
    private void onCloseOrderSuccess() {
        // onStateChanged requires FLAG_GET_ORDER_LIST. Clearing it keeps the buy buttons
        // disabled until something sets the flag again.
        StateManager.getInstance().removeFlag(StateManager.FLAG_GET_ORDER_LIST);
        // The stored list is cleared and the balance re-requested without a handler before the
        // fresh ORDER_LIST request goes out.
        DataManager.getInstance().setOrderList(null);
        WPBFacade.getInstance().request(WPBCmd.CUSTOMER_BALANCE, null, null);
        // This one-off handler does not store the returned list; it only clears the chart line and
        // resets the order type, and only when the chart exists.
        WPBFacade.getInstance().request(this, WPBCmd.ORDER_LIST, null, new WPBResponseHandler() {
            @Override
            public void onSuccess(WPBCmd command, int code, String msg, Object response) {
                if (chartFgt != null) {
                    chartFgt.setDrawOrderPrice(-1.0, Color.RED);
                    order_view.setOrderType(0);
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable error) {

            }
        });
    }

    /**
     * 广告栏
     */
    private void loadBanner() {
        // Nothing is fetched while the banner already holds current data; onLogin and onLogout
        // clear that data first so their calls reload it.
        if (!banner_view.hasLatestData()) {
            String groups = DataManager.getInstance().getWebsocketGroups();
            // Without websocket groups the request cannot be built. The check repeats every 5 s
            // until groups exist. One pending retry at most: loadBannerRunnable calls loadBanner.
            if (TextUtils.isEmpty(groups)) {
                handler.removeCallbacks(loadBannerRunnable);
                handler.postDelayed(loadBannerRunnable, 5000);
                return;
            }

            // The websocket groups are passed as they are. Only a reply with a non-null vos list
            // fills the banner and drops a queued retry; a null body, a null vos or a failure
            // leaves the banner unchanged and posts no retry.
            OkHttpUtils.get()
                    .tag(this)
                    .url(env.getToolsServer() + "/api/app/push/wpb/getBannerOrPopup")
                    .addParams("type", "3")
                    .addParams("groups", groups)
                    .build()
                    .execute(new OKHttpCallback<SlideImges>() {
                        @Override
                        public void onSuccess(int statusCode, Headers headers, String responseString, SlideImges response) {
                            if(response!=null && response.vos!= null){
                                Log.e(TAG, "images" + response.vos);
                                banner_view.setData(response.vos);
                                banner_view.configConvenientBanner();
                                handler.removeCallbacks(loadBannerRunnable);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {

                        }
                    });
        }
    }

    private void registerAllNotify() {
        // Quote and market-state pushes land in the same handlers as the QUERY requests sent from
        // onEvent, so both paths update the views the same way.
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_SILVER_QUOTE, querySilverQuoteResponseHandler);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_MARKET_STATE, marketStateResponseHandler);
        // Every StateManager flag change, from any source, re-evaluates the buy buttons through
        // onStateChanged.
        StateManager.getInstance().addStateChangeListener(this, stateChangeListener);

        eventEmitter().register(this, WPBEvent.GET_LOGIN_USER_TOKEN, this);
        // At a start the user may be loaded before this fragment exists: take the token now.
        if (DataManager.getInstance().isLogin() && DataManager.getInstance().getAccUser() != null) {
            onEvent(WPBEvent.GET_LOGIN_USER_TOKEN, null);
        }
    }

    private WPBResponseHandler querySilverQuoteResponseHandler = new WPBResponseHandler<SilverPrice>() {

        @Override
        public void onSuccess(WPBCmd command, int code, String msg, SilverPrice response) {
            if (code == ResCode.CODE_OK) {
                // FLAG_GET_SILVER_PRICE is set only after a code-200 quote.
                StateManager.getInstance().addFlag(StateManager.FLAG_GET_SILVER_PRICE);
                // The price goes to DataManager and to both views; a non-OK code or a failure
                // leaves all of them at the last price.
                DataManager.getInstance().setSilverPrice(response.getPrice());
                quotation_view.setSilverPrice(response);

                order_view.setSilverPrice(response.getPrice());
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable error) {

        }
    };

    /**
     * Serves the explicit ORDER_LIST requests, the daily reload and the pushes registered in
     * onLogin.
     */
    private WPBResponseHandler orderListResponseHandler = new WPBResponseHandler<ResultListBean<Order>>() {

        @Override
        public void onFailure(WPBCmd command, Throwable error) {
            error.printStackTrace();
        }

        @Override
        public void onSuccess(WPBCmd command, int code, String msg, ResultListBean<Order> response) {
            // Replies while logged out or with a non-OK code are ignored entirely, so views and
            // buttons stay as they were.
            if (DataManager.getInstance().isLogin() && code == ResCode.CODE_OK) {
                WPBFacade.getInstance().request(WPBCmd.CUSTOMER_BALANCE, null, null);
                DataManager.getInstance().setOrderList(response.getResult());
                Order order = DataManager.getInstance().getFirstOrder();
                if (DataManager.getInstance().getFirstOrder() != null) {
                    // INVISIBLE rather than GONE keeps the button group's space while the order
                    // card is shown.
                    order_view.setVisibility(View.VISIBLE);
                    ll_btn_group.setVisibility(View.INVISIBLE);

                    order_view.setOrder(DataManager.getInstance().getFirstOrder());
                    // BUY_DIRECTION_UP draws the order line in ORDER_LINE_COLOR_UP; any other
                    // direction uses ORDER_LINE_COLOR_DOWN.
                    int color = order.getBuyDirection() == Order.BUY_DIRECTION_UP ? ORDER_LINE_COLOR_UP : ORDER_LINE_COLOR_DOWN;
                    chartFgt.setDrawOrderPrice(order.getBuyPrice(), color);
                } else {
                    //无持仓时
                    order_view.setVisibility(View.GONE);
                    order_view.setOrderType(0);
                    // The button group is shown only when the market state is known and not
                    // STATE_CLOSE. An unknown state leaves its visibility as it was.
                    if (DataManager.getInstance().getMarketState() != null && DataManager.getInstance().getMarketState().state != MarketState.STATE_CLOSE) {
                        ll_btn_group.setVisibility(View.VISIBLE);
                    }

                    order_view.setOrder(null);
                    if (chartFgt != null) {
                        chartFgt.setDrawOrderPrice(-1.0, Color.RED);
                    }
                }
                // Runs after the new list is stored, because whether a first order exists decides
                // if the buttons may be enabled.
                onStateChanged();
            }
        }
    };

    private WPBResponseHandler<MarketState> marketStateResponseHandler = new WPBResponseHandler<MarketState>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String msg, MarketState response) {
            // The state is stored whatever the code; the buttons change only when the order-list
            // handler or a StateManager flag change next calls onStateChanged.
            DataManager.getInstance().setMarketState(response);
        }

        @Override
        public void onFailure(WPBCmd command, Throwable error) {

        }
    };

    StateManager.StateChangeListener stateChangeListener = new StateManager.StateChangeListener() {
        @Override
        public void onStateChanged(StateManager stateManager, int flags) {
            TradeFragment.this.onStateChanged();
        }
    };

    @Override
    public void onEvent(EventEmitter.EventKey event, Object data) {
        if (event == WPBEvent.WEBSOCKET_SEND_SUCCESS) {
            // Each socket connection re-queries the quote and market state and retries the banner.
            WPBFacade.getInstance().request(this, WPBCmd.QUERY_SILVER_QUOTE, null, querySilverQuoteResponseHandler);
            WPBFacade.getInstance().request(this, WPBCmd.QUERY_MARKET_STATE, null, marketStateResponseHandler);
            loadBanner();
        } else if (event == WPBEvent.LOGIN) {
            onLogin();
        } else if (event == WPBEvent.LOGOUT) {
            // Logout drops the token and any queued lookup retry before resetting the views, so no
            // lookup runs for the old user.
            this.token = null;
            handler.removeCallbacks(reloadSuperiorState);
            onLogout();
        } else if (event == WPBEvent.GET_LOGIN_USER_TOKEN) {
            // The token comes from getAccUser; registerAllNotify raises this event directly only
            // when that user is non-null.
            this.token = DataManager.getInstance().getAccUser().getToken();

            //延时8秒再做一次状态同步
            handler.postDelayed(reloadSuperiorState, 8000);
        } else if (event == WPBEvent.NORMAL_ORDER) {
            order_view.setOrderType(0);
        } else if (event == WPBEvent.JOINT_PURCHASE_ORDER) {
            order_view.setOrderType(1);
        } else if (event == WPBEvent.PRESENTATION_ORDER) {
            order_view.setOrderType(2);
        } else if (event == WPBEvent.USER_CLOSE_POSITION_SUCCESS) {
            order_view.setOrderType(0);
        }
    }

    public void onLogin() {

        // Clearing the banner data forces loadBanner to fetch again for the logged-in user.
        banner_view.cleanData();
        loadBanner();

        btn_login.setVisibility(View.GONE);
        CustomerAssetManager.getInstance().register(this, new CustomerAssetManager.OnGetBalanceListener() {
            @Override
            public void onGetBalance(CustomerAssetManager manager, boolean firstGetBalance, boolean hasOrder, BigDecimal totalBalance, BigDecimal availableBalance) {
                // Only the first balance delivered after registering is written to tv_amount;
                // later updates leave the text as it is.
                if (firstGetBalance) {
                    Logger.e("totalBalance: " + manager.getTotalBalance() + " ,availableBalance: " + manager.getAvailableBalance());
                    tv_amount.setText(manager.getFormatTotalBalance());
                }
            }
        });

        WPBFacade.getInstance().request(this, WPBCmd.TICKET_COUNT, null, ticketCountResponseHandler);

        WPBFacade.getInstance().request(this, WPBCmd.ORDER_LIST, null, orderListResponseHandler);

        // Server pushes of tickets and orders take the same handlers as these replies; pushes
        // arriving after logout are neutralised by the isLogin checks in both handlers.
        WPBFacade.getInstance().registerNotify(this, WPBCmd.TICKET_COUNT, ticketCountResponseHandler);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.ORDER_LIST, orderListResponseHandler);
    }

    @OnClick(R.id.btn_login)
    public void gotoLogin(View view) {
        startActivity(LoginActivity.class);
    }

    @OnClick(R.id.btn_buy_up)
    public void buyUp(View view) {
        // Checks run in order: logged out leads to login, an expired session to PwdInputActivity,
        // and only then the buy screen opens.
        if (!DataManager.getInstance().isLogin()) {
            startActivity(LoginActivity.class);
        } else {

            if (WPBFacade.getInstance().isExpired()) {
                startActivity(PwdInputActivity.class);
                return;
            }
            // The lookup runs without being awaited. BuyActivity opens at once with open type
            // OPEN_TYPE_BUY_UP or OPEN_TYPE_BUY_DOWN.
            getSuperiorQualification(token);
            Intent intent = new Intent(getContext(), BuyActivity.class);
            intent.putExtra(BaseActivity.KEY_OPEN_TYPE, BuyActivity.OPEN_TYPE_BUY_UP);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_buy_down)
    public void buyDown(View view) {
        if (!DataManager.getInstance().isLogin()) {
            startActivity(LoginActivity.class);
        } else {

            if (WPBFacade.getInstance().isExpired()) {
                startActivity(PwdInputActivity.class);
                return;
            }
            // Same flow as buyUp, differing only in the open type passed to BuyActivity.
            getSuperiorQualification(token);
            Intent intent = new Intent(getContext(), BuyActivity.class);
            intent.putExtra(BaseActivity.KEY_OPEN_TYPE, BuyActivity.OPEN_TYPE_BUY_DOWN);
            startActivity(intent);
        }
    }

    @OnClick(R.id.order_view)
    public void showOrderDetail(View view) {
        // A click does nothing unless the user is logged in and a first order exists.
        if (DataManager.getInstance().isLogin() && DataManager.getInstance().getFirstOrder() != null) {

            if (WPBFacade.getInstance().isExpired()) {
                startActivity(PwdInputActivity.class);
            } else {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                // The order id travels as a string extra named "data".
                intent.putExtra("data", String.valueOf(DataManager.getInstance().getFirstOrder().getOrderId()));
                startActivity(intent);
            }
        }
    }

    public void onLogout() {
        // Resets to the logged-out look: login button shown, placeholder balance, zero tickets,
        // order card hidden and buy group visible whatever the market state, and the chart line
        // cleared.
        banner_view.cleanData();
        loadBanner();

        btn_login.setVisibility(View.VISIBLE);
        tv_amount.setText("-.--");
        tv_ticket.setText("0");

        order_view.setVisibility(View.GONE);
        ll_btn_group.setVisibility(View.VISIBLE);
        order_view.setOrder(null);
        if (chartFgt != null) {
            chartFgt.setDrawOrderPrice(-1.0, Color.RED);
        }
    }

}
