/*
 * Shows the experts the user follows in a pull-to-refresh list, with a header that describes the
 * user's current joint-purchase order. loadData fetches the followed list over HTTP, refills the
 * adapter and the expert-order count, and calls switchOrderLayout, which picks the header layout
 * from the first cached order, the returned superior and user bids and a cached joint order id.
 * Tapping joint purchase either refuses while an order is open, or reloads with
 * checkSuperiorisClose set so that the reload compares the tapped expert's order and opens the
 * purchase dialog. A successful purchase requests the order list; the callback for that list
 * reloads the screen and starts a 3-second poll. The poll stops once both bids are present or the
 * fragment is destroyed.
 */
package com.dx168.dxmob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.activity.ExpertIntroductionActivity;
import com.dx168.dxmob.adapter.JoinbuyAdapter;
import com.dx168.dxmob.basic.BasicAdapter;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.JointBaseFragment;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.JoinbuyBean;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.OrderDetail;
import com.dx168.dxmob.bean.ResultListBean;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.bean.SuperiorBidBean;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.utils.DateUtil;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.view.ErrorView;
import com.dx168.dxmob.view.JoinbuyListHeader;
import com.dx168.dxmob.view.LoadingView;
import com.dx168.dxmob.view.dialog.JointPurchaseDialog;
import com.dx168.dxmob.view.dialog.JointSuperDialog;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshBase;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshListView;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONObject;

/*
 * 我的合买
 * 修改订单止盈止损、跟高手平仓开关状态
 */
public class MyJointFragment extends JointBaseFragment {

    @Bind(R.id.plv)
    PullToRefreshListView plv;
    private JoinbuyAdapter adapter;
    /**
     * Set by checkSuperiorisClose() before a reload. It makes loadData show a dialog and look for
     * the tapped expert in the response. It is cleared by checkSuperiorOrderState on a match, or
     * in onFinish otherwise.
     */
    private boolean checkSuperiorisClose;//是否正在检查高手是否平仓
    /**
     * The item from the last list tap, used by the cancel-focus flow and compared against fresh
     * data in checkSuperiorOrderState.
     */
    private SuperiorBidBean jointSuperiorBidBean;//关注、合买公用引用

    /**
     * Reset to zero and recounted on each successful non-empty load, and decremented when a
     * counted expert is unfollowed.
     */
    private int superBuyCount = 0;//跟高手合买的订单
    private JoinbuyListHeader joinbuyListHeader;
    /**
     * Set after a joint purchase succeeds. onOrderStateChange reads it once to schedule the reload
     * and the poll, then clears it.
     */
    private boolean joinbuySucess;
    private JointPurchaseDialog buyDialog;
    private boolean stateChangeFirst = true;// 只请求一次账号可用余额
    /**
     * Written when the purchase dialog submits, and stored in the cache under "jointOrderId" when
     * the purchase succeeds.
     */
    public static String superiorOrderId;
    private final int CREATE_POSITION = 0x1;
    private final int AUDIT_PASS = 0x2;
    /**
     * The full-screen loadingView is shown only while this is true and the caller asked for it. It
     * is cleared after such a load finishes, and reset by retry and by pull-down.
     */
    private boolean isFirst = true;// 加载框用
    /**
     * Becomes true once the state is ready and is passed to adapter.setJointEnable on every
     * successful load.
     */
    private boolean staeFlag = false;
    private JointSuperDialog joinbuyFaildDialog;
    private JointSuperDialog cancelFocusDialog;
    /**
     * Runs the delayed reload after a purchase and the repeating refreshRunnable.
     */
    private Handler handler = new Handler();
    private final String DETAIL_KEY = "detail";
    private View contentView;
    private View headerView;
    private ListView lv;
    @Bind(R.id.view_loading)
    LoadingView loadingView;
    @Bind(R.id.view_error)
    ErrorView errorView;
    /**
     * Taken from the latest response. When both this and mUserBid are present and an order exists,
     * switchOrderLayout shows layout 1 and stops polling.
     */
    private SuperiorBidBean mSuperiorbid;
    private SuperiorBidBean mUserBid;

    @Override
    protected void onStateChanged(final StateManager stateManager, int changeFlag) {
        // Acts only when socket, login and silver price flags are all set and a balance is known.
        if ((changeFlag & StateManager.FLAG_SOCKET_CONNECTED) != 0 && (changeFlag & StateManager.FLAG_LOGIN) != 0 && (changeFlag & StateManager.FLAG_GET_SILVER_PRICE) != 0
                && balance != null) {
            staeFlag = true;
            // adapter is null until onListViewInit runs. stateChangeFirst limits this to one call.
            // Later ready states only update staeFlag, which the next loadData passes on to the
            // adapter.
            if (null != adapter && stateChangeFirst) {
                adapter.setJointEnable(staeFlag);
                stateChangeFirst = false;
                DataManager.getInstance().getAvailableBalance();
            }
        }
    }

    @Override
    protected void onOrderStateChange(WPBCmd command, int code, String msg, ResultListBean<Order> response) {
        // Non-OK codes are ignored, so the order list and the header keep their previous state.
        if (code == ResCode.CODE_OK) {
            // 获取余额
            WPBFacade.getInstance().request(WPBCmd.CUSTOMER_BALANCE, null, null);
            DataManager.getInstance().setOrderList(response.getResult());
            Order firstOrder = DataManager.getInstance().getFirstOrder();
            // Example: after joinBuy succeeds, joinbuySucess is true. One second later the loading
            // dialog is hidden and the list reloads, and the poll begins 3 seconds after that.
            if (firstOrder != null && joinbuySucess) {
                // 延迟刷新列表并开始轮询
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        loadData(true);
                        handler.postDelayed(refreshRunnable, 3000);
                    }
                }, 1000);
                // Cleared at once, so later order updates do not schedule the reload again.
                joinbuySucess = false;
            }
            // Runs on every OK order update, purchase or not, so the header follows the current
            // first order.
            switchOrderLayout();
        }
    }

    @Override
    protected void onAutoCloseOrderSucess() {
        joinbuyListHeader.showDifOrder(0);//显示空单布局
    }

    @Override
    protected void querySilverPrice(WPBCmd command, int code, String msg, SilverPrice silverPrice) {
        // The price is forwarded only to the header and dialog that already exist; a null dialog
        // simply skips.
        if (code == ResCode.CODE_OK) {
            if (joinbuyListHeader != null) {
                joinbuyListHeader.setSilverPrice(silverPrice.getPrice());
            }
            if (buyDialog != null) {
                buyDialog.setSilverPrice(silverPrice.getPrice());
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated and bound here, before onCreateView, so errorView and plv are
        // usable there.
        contentView = obtainContentView(R.layout.fragment_joinbuy_tab1);
        ButterKnife.bind(this, contentView);
        // Without a user no request is made. A later GET_LOGIN_USER_TOKEN event loads the data
        // while isFirst is still true.
        if (accUser != null) {
            loadData(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                errorView.setVisibility(View.GONE);
                // Resetting isFirst makes the retry show the full-screen loading view again.
                isFirst = true;
                loadData(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        onListViewInit();
        // cancelFocusDo emits this same event, so an unfollow here also triggers a reload through
        // onEvent.
        WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.GET_FOCUSE_STATE, this);
        // With a user present this sends another request after the one from onCreate. Each
        // successful response clears and refills the adapter.
        if (accUser != null) {
            loadData(true);
        }
        return contentView;
    }

    public void onListViewInit() {
        // The header must exist before addHeaderView, and it is added before setAdapter.
        initHeaderData();
        lv = plv.getRefreshableView();
        lv.addHeaderView(headerView);
        plv.setPullRefreshEnabled(true);
        plv.setScrollLoadEnabled(false);
        plv.getRefreshableView().setFooterDividersEnabled(false);

        // Paging is off: only pull-down refresh reloads, and it always reloads the whole list.
        plv.setHasMoreData(false);
        plv.getHeaderLoadingLayout().setLastUpdatedLabel(DateUtil.time2Str(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                isFirst = true;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        adapter = new JoinbuyAdapter(getActivity());
        adapter.setOnItemEventListener(new BasicAdapter.OnItemEventListener() {

            @Override
            public void onItemEvent(BaseAdapter adapter, final int position, int event, Object data) {
                // 1 取消关注，2 合买，3 达人介绍
                jointSuperiorBidBean = (SuperiorBidBean) data;
                if (event == JoinbuyAdapter.CANCLE_FOUCS) {
                    showCancelFocusDialog(jointSuperiorBidBean);
                } else if (event == JoinbuyAdapter.JOINT_PURCHASE) {
                    // 判断用户是否有持仓单，有则弹出先平仓提示框，否则检查高手是否已平仓
                    Order firstOrder = DataManager.getInstance().getFirstOrder();
                    // Any open first order blocks a joint purchase.
                    if (firstOrder != null) {
                        showJoinbuyFailDialog();
                    } else {
                        // Reloads in the background; the result is checked inside loadData's loop.
                        checkSuperiorisClose();
                    }
                } else if (event == JoinbuyAdapter.JUMP_SUPERIOR_DETAIL) {
                    //跳转至达人介绍
                    getActivity().startActivity(new Intent(getActivity(), ExpertIntroductionActivity.class).putExtra(DETAIL_KEY, ((SuperiorBidBean) data).username));
                }
            }
        });
        lv.setAdapter(adapter);

    }

    private void initHeaderData() {
        joinbuyListHeader = new JoinbuyListHeader(getActivity());
        joinbuyListHeader.setOnModifyOrderListener(new JoinbuyListHeader.JointHeaderListener() {
            @Override
            public void onListener(boolean jointBuyType) {
                // Loading the order detail needs a first order; until the orders arrive, the user
                // gets a wait message.
                if (null != DataManager.getInstance().getFirstOrder()) {
                    setSuperOrder(mSuperiorbid);
                    loadOrderDetail(true);
                } else {
                    showLongToast("网络慢,请稍候");
                }
            }
        });
        joinbuyListHeader.setOnClosePositionListener(new JoinbuyListHeader.JointHeaderListener() {
            @Override
            public void onListener(boolean jointBuyType) {
                // jointBuyType decides whether the expert's order is attached before the close
                // dialog opens.
                if (jointBuyType) {
                    setSuperOrder(mSuperiorbid);
                } else {
                    setSuperOrder(null);
                }
                showClosePositionDialog();
            }
        });
        headerView = joinbuyListHeader.headerView;
    }

    @Override
    protected void onModifyOrderSucess() {
        // Assumes a first order exists when a modify succeeds; both limits are read from it.
        joinbuyListHeader.setStopRate(DataManager.getInstance().getFirstOrder().getBottomLimit(), DataManager.getInstance().getFirstOrder().getTopLimit());
    }

    private void showCancelFocusDialog(final SuperiorBidBean dataBean) {
        // The dialog is made once and reused, and its OK listener is replaced on each show so that
        // it acts on the current dataBean.
        if (cancelFocusDialog == null) {
            cancelFocusDialog = new JointSuperDialog(getActivity());
        }
        cancelFocusDialog.show();
        cancelFocusDialog.setOkClickListener(new JointSuperDialog.ClickListener() {

            @Override
            public void okClick() {
                cancelFocusDialog.dismiss();
                // Unfollows by expert username. Only an OK account code updates the list; the
                // loading dialog is closed in onFinish in every case.
                OkHttpUtils.get()
                        .tag(this)
                        .url(env.getAccServer() + "/api/wpb/hm/attention/del")
                        .addParams("su", dataBean.username)
                        .build()
                        .execute(new AccHttpCallback<JSONObject>() {
                            @Override
                            public void onStart() {
                                showLoadingDialog();
                            }

                            @Override
                            public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                                if (code == AccHttpCallback.ACC_CODE_OK) {
                                    cancelFocusDo(dataBean);
                                } else {
                                    showLongToast("取消关注失败,错误码: " + code);
                                }
                            }

                            @Override
                            public void onFailure(Call call, Exception e) {
                                showLongToast("网络错误,请重试");
                            }

                            @Override
                            public void onFinish() {
                                hideLoadingDialog();
                            }
                        });
            }
        });
    }


    public void cancelFocusDo(SuperiorBidBean dataBean) {
        adapter.getData().remove(dataBean);
        // Since && binds tighter than ||, an item counts if way is 1, or if refBidId is 0,
        // reOrderId is non-empty and superiorStatus is 2. Example: way 0, refBidId 0, reOrderId
        // "x", status 2 counts; way 0, refBidId 5 does not. This is the same test loadData uses.
        if (1 == dataBean.way|| dataBean.refBidId == 0 && !TextUtils.isEmpty(dataBean.reOrderId)&& dataBean.superiorStatus == 2) {
            superBuyCount--;
            joinbuyListHeader.setSuOrderCount(superBuyCount);
        }
        showLongToast("取消关注成功");
        // This fragment is registered for this event, so the emit also reloads the list here.
        WPBApp.getInstance().getEventEmitter().emit(WPBEvent.GET_FOCUSE_STATE, dataBean.username);
        // Removing the last item switches the header to the unfollowed layout.
        if (adapter.getCount() == 0) {
            joinbuyListHeader.showUnFocusLayout(View.VISIBLE);
        }
    }

    /*
       * 用户有持仓单不能合买操作的情况
       * */
    private void showJoinbuyFailDialog() {
        if (joinbuyFaildDialog == null)
            joinbuyFaildDialog = new JointSuperDialog(getActivity());
        // Guarding on isShowing keeps repeated taps from stacking the dialog setup.
        if (!joinbuyFaildDialog.isShowing()) {
            joinbuyFaildDialog.show();
            joinbuyFaildDialog.hiddenIcon();
            joinbuyFaildDialog.showFine();
            joinbuyFaildDialog.setMsg("您当前已有持仓单，需平仓后参与合买");
        }
    }

    private void showBuyDialog(final SuperiorBidBean dataBean) {
        if (buyDialog == null)
            buyDialog = new JointPurchaseDialog(getActivity());
        // Balance, order and listener are set only when the dialog is newly shown, and the
        // listener keeps the dataBean of that show.
        if (!buyDialog.isShowing()) {
            buyDialog.show();
            buyDialog.setBalance(balance);
            buyDialog.setSuperOrder(dataBean);
            buyDialog.setOnConfirmListener(new JointPurchaseDialog.ConfirmListener() {

                @Override
                public void submitOrder() {
                    // 请求接口
                    JSONObject buyParams = buyDialog.getBuyParams();
                    joinBuy(buyParams);
                    // Read by joinBuy's success handler, which caches it for switchOrderLayout.
                    superiorOrderId = dataBean.reOrderId;
                }
            });

        }

    }

    public void joinBuy(JSONObject params) {
        WPBFacade.getInstance().request(this, WPBCmd.CREATE_POSITION_BY_JOINT_PURCHASE, params,
                new WPBResponseHandler<JSONObject>() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(WPBCmd command, int code, String msg, JSONObject response) {
                        // The loading dialog stays open on success. It is closed by the delayed
                        // runnable that onOrderStateChange schedules once the ORDER_LIST response
                        // arrives.
                        if (code == ResCode.CODE_OK) {
                            /*
                             * 下单成功后，清除状态标记，刷新订单列表和余额
                             * */
                            StateManager.getInstance().removeFlag(StateManager.FLAG_GET_ORDER_LIST);
                            // Clearing the order-list and balance flags and the cached balance
                            // forces them to be fetched again after the order.
                            StateManager.getInstance().removeFlag(StateManager.FLAG_GET_AVAILABLE_BALANCE);
                            DataManager.getInstance().setAvailableBalance(null);
                            // Consumed by onOrderStateChange on the next OK order response.
                            joinbuySucess = true;
                            // 成功，更新订单列表
                            WPBFacade.getInstance().request(WPBCmd.ORDER_LIST, null, null);
                            // 通知合买下单
                            WPBApp.getInstance().getEventEmitter().emit(WPBEvent.JOINT_PURCHASE_ORDER);
                            // 缓存合买的高手订单id
                            WPBApp.getInstance().getACache().put("jointOrderId", superiorOrderId);
                        } else {
                            hideLoadingDialog();
                            showLongToast("code :" + code + " msg:" + msg);
                        }
                    }

                    @Override
                    public void onFailure(WPBCmd command, Throwable error) {
                        hideLoadingDialog();
                        showLongToast("请求超时");
                    }
                }
        );
    }

    public void reLoadData() {
        // Always asks for the loading view, which is shown only if isFirst is true.
        loadData(true);
    }

    /**
     * 判断高手是否平仓
     */
    public void checkSuperiorisClose() {
        // Must be set before loadData, because onStart reads it to decide on the dialog.
        checkSuperiorisClose = true;
        loadData(false);
    }

    /**
     * Needs accUser to be non-null for its token. With isShowloadingView and isFirst it shows the
     * full-screen loader; otherwise a dialog appears only during an expert check.
     */
    private void loadData(final boolean isShowloadingView) {
        OkHttpUtils.get()
                .tag(this)
                .url(env.getLiveServer() + "/api/wpb/hm/user/attention/position/list")
                .addParams("token", accUser.getToken())
                .build()
                .execute(new AccHttpCallback<JoinbuyBean>() {
                    @Override
                    public void onStart() {
                        if (isShowloadingView && isFirst) {
                            loadingView.setVisibility(View.VISIBLE);
                            plv.setVisibility(View.GONE);
                        } else {
                            if (checkSuperiorisClose) {
                                showLoadingDialog();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JoinbuyBean response) {
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            JoinbuyBean.DataBean data = response.data;
                            // A null data block shows the empty layouts but leaves the adapter and
                            // the bids as they were.
                            if (data == null) {
                                joinbuyListHeader.showDifOrder(0);
                                joinbuyListHeader.showUnFocusLayout(View.VISIBLE);
                                // The header with its empty layout sits inside the list.
                                plv.setVisibility(View.VISIBLE);
                            } else {
                                List<SuperiorBidBean> superiorbidS = data.superiorBids;
                                mSuperiorbid = data.superiorBid;
                                mUserBid = data.userBid;
                                // The old items are dropped and the count restarts at zero, so
                                // both reflect only this response.
                                if (adapter.getCount() > 0) {
                                    adapter.getData().clear();
                                }
                                superBuyCount = 0;
                                for (SuperiorBidBean dataBean : superiorbidS) {
                                    // Same predicate as in cancelFocusDo; the count feeds the
                                    // header.
                                    if (1 == dataBean.way|| dataBean.refBidId == 0 && !TextUtils.isEmpty(dataBean.reOrderId)&& dataBean.superiorStatus == 2) {
                                        superBuyCount++;
                                    }
                                    // Matches the tapped item by username. checkSuperiorOrderState
                                    // clears the flag, so later items cannot match and at most one
                                    // dialog or toast results.
                                    if (checkSuperiorisClose && jointSuperiorBidBean != null) {
                                        if (dataBean.username.equals(jointSuperiorBidBean.username)) {
                                            checkSuperiorOrderState(dataBean);
                                        }
                                    }
                                }
                                joinbuyListHeader.setSuOrderCount(superBuyCount);
                                // An empty list leaves the adapter cleared without calling setData
                                // and shows the unfollowed layout.
                                if (superiorbidS.size() == 0) {
                                    joinbuyListHeader.showUnFocusLayout(View.VISIBLE);
                                } else {
                                    adapter.setData(superiorbidS);
                                    joinbuyListHeader.showUnFocusLayout(View.GONE);

                                }
                                // This may stop the poll if both bids are now present.
                                switchOrderLayout();
                                plv.setVisibility(View.VISIBLE);
                                adapter.setJointEnable(staeFlag);
                                // Ends the pull-down indicator after a successful refresh.
                                plv.onPullDownRefreshComplete();
                            }
                        } else {
                            // A non-OK account code hides the list and shows the error view, whose
                            // retry reloads.
                            showLongToast("code :" + code + " msg:" + msg);
                            errorView.setVisibility(View.VISIBLE);
                            plv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A network failure shows the error view without hiding the list.
                        hideProgress();
                        errorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        // After a visible load, isFirst is cleared so that later loads skip the
                        // full-screen loader. For a check that found no matching username, the
                        // dialog and flag are cleared here without any message.
                        if (isShowloadingView) {
                            loadingView.setVisibility(View.GONE);
                            isFirst = false;
                        } else {
                            if (checkSuperiorisClose) {
                                hideLoadingDialog();
                                checkSuperiorisClose = false;
                            }
                        }
                    }
                });
    }

    // 判断当前是否有合买状态
    private void switchOrderLayout() {
        // Layouts: 1 needs an order and both bids; 3 needs an order, a missing bid and a cached
        // jointOrderId; 2 is any other case with an order; 0 means no order.
        if (DataManager.getInstance().getFirstOrder() != null) {
            // 显示合买布局
            String jointOrderId = WPBApp.getInstance().getACache().getAsString("jointOrderId");
            if (mSuperiorbid != null && mUserBid != null) {
                joinbuyListHeader.showDifOrder(1);
                //填充头部
                joinbuyListHeader.bindData(mUserBid, mSuperiorbid);
                loadOrderDetail(false);
                //停止轮询刷新
                handler.removeCallbacks(refreshRunnable);
            } else {
                if (!TextUtils.isEmpty(jointOrderId)) {
                    joinbuyListHeader.showDifOrder(3);
                    adapter.setHasJoinbuy(jointOrderId);
                } else {
                    joinbuyListHeader.showDifOrder(2);
                }
            }
        } else {
            joinbuyListHeader.showDifOrder(0);
        }

    }

    /**
     * 判断订单状态
     */
    private void checkSuperiorOrderState(final SuperiorBidBean superiorBidBean) {
        // The dialog and flag are cleared here, so onFinish does not repeat this.
        hideLoadingDialog();
        checkSuperiorisClose = false;
        // The fresh bid must keep the same reOrderId as the tapped one and have refBidId 0.
        // Example: tapped "A", fresh "A" with refBidId 0 opens the dialog with the tapped bean;
        // fresh "B" shows the toast.
        if (TextUtils.equals(superiorBidBean.reOrderId, jointSuperiorBidBean.reOrderId)&&superiorBidBean.refBidId == 0) {
            // 未过期，合买，弹出确认框
            showBuyDialog(jointSuperiorBidBean);
        } else {
            //过期
            showLongToast("达人此单已平仓");
        }

    }


    @Override
    protected void onBackOrderDetailSucess(OrderDetail orderDetail) {
        // Fills the header's stop limits from the fetched order detail.
        joinbuyListHeader.setStopRate(orderDetail.getBottomLimit(), orderDetail.getTopLimit());
    }

    @Override
    protected void onClosePosition() {
        // The base handling runs first, then the header switches to layout 0.
        super.onClosePosition();
        joinbuyListHeader.showDifOrder(0);
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        if (eventKey == WPBEvent.GET_LOGIN_USER_TOKEN) {
            // After the first load has finished, login token events no longer reload.
            if (isFirst) {
                loadData(true);//isFirst 只请求一次
            }
        } else if (eventKey == WPBEvent.GET_FOCUSE_STATE) {
            loadData(true);
        } else if (eventKey == WPBEvent.USER_CLOSE_POSITION_SUCCESS) {
            joinbuyListHeader.showDifOrder(0);
        }
    }

    /**
     * 3秒轮询刷新订单状态
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Loads without the full-screen loader; a dialog appears only if an expert check is
            // pending.
            loadData(false);
            // Reposts itself every 3000 ms. removeCallbacks in switchOrderLayout or onDestroy
            // stops it.
            handler.postDelayed(refreshRunnable, 3000);
        }
    };

    @Override
    public void onDestroy() {
        // Removing the pending poll first keeps it from calling loadData after the fragment is
        // gone.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }


}
