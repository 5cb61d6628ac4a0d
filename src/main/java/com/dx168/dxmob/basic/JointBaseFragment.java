/*
 * Base fragment for joint-purchase screens. On creation it subscribes to socket pushes for
 * auto-closed orders, silver quotes and order lists, and to state changes and local events, then
 * forwards each result to empty protected hooks that subclasses override. It runs two dialogs: a
 * close-position dialog whose confirm sends a close request for DataManager's first order, and a
 * modify dialog, shown after an order detail loads, whose confirm sends new top and bottom limits.
 * When superOrder is set, both requests carry its phone and order id, and the close goes through
 * the joint-purchase command.
 */
package com.dx168.dxmob.basic;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.activity.MyJoinbuyActivity;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.OrderChangeBean;
import com.dx168.dxmob.bean.OrderDetail;
import com.dx168.dxmob.bean.ResultBean;
import com.dx168.dxmob.bean.ResultListBean;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.bean.SuperiorBidBean;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.utils.CustomerAssetManager;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.dxmob.view.dialog.AutoClosePositionDialog;
import com.dx168.dxmob.view.dialog.JointPositionCloseDialog;
import com.dx168.dxmob.view.dialog.JointPurchaseDialog;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class JointBaseFragment extends BaseFragment implements EventEmitter.OnEventListener {
    public AccUser accUser;
    /**
     * Read from DataManager's available balance in onCreate; if still null, stateChangeListener
     * fills it with the total balance once received. It is passed to modifyDialog each time that
     * dialog opens.
     */
    public BigDecimal balance;
    /**
     * Created on the first showClosePositionDialog call and reused; once it exists it receives
     * every silver price, even while hidden.
     */
    private JointPositionCloseDialog sellDialog;
    public JointPurchaseDialog modifyDialog;
    /**
     * Set only through setSuperOrder; when non-null it adds nrphone and nrorderid to close and
     * modify requests and forces the joint close command.
     */
    private SuperiorBidBean superOrder;

    /**
     * Registered in registerNotify as the listener for AUTO_CLOSE_ORDER pushes; replies are
     * ignored unless the user is logged in and the code is CODE_OK.
     */
    private WPBResponseHandler autoCloseOrderResponseHandler = new WPBResponseHandler<OrderChangeBean>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String message, OrderChangeBean orderChangeBeans) {
            if (DataManager.getInstance().isLogin() && code == ResCode.CODE_OK) {
                Logger.e("auto close order: " + orderChangeBeans.toString());
                // Clears FLAG_GET_ORDER_LIST before asking for a fresh balance and order list,
                // matching what onClosePosition does after a manual close.
                StateManager.getInstance().removeFlag(StateManager.FLAG_GET_ORDER_LIST);
                WPBFacade.getInstance().request(WPBCmd.CUSTOMER_BALANCE, null, null);//更新可用资金
                WPBFacade.getInstance().request(WPBCmd.ORDER_LIST, null, null);

                //启动dialog
                if (!DeviceUtil.isApplicationBroughtToBackground(getContext())) {
                    if (BaseActivity.getTopActivity() instanceof MyJoinbuyActivity) {
                        AutoClosePositionDialog dialog = new AutoClosePositionDialog(getContext());
                        dialog.setData(orderChangeBeans);
                        dialog.show();
                    }
                }
                onAutoCloseOrderSucess();
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable throwable) {
        }
    };

    /**
     * Hook run after each accepted auto-close push, once balance and order list refreshes are
     * requested.
     */
    protected void onAutoCloseOrderSucess() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before accUser is read below, so unless the public field was set from outside
        // beforehand it is null there and the GET_LOGIN_USER_TOKEN listener gets registered.
        registerNotify();
        // Keeps a dialog that was already assigned to the public field rather than replacing it.
        if (modifyDialog == null) {
            modifyDialog = new JointPurchaseDialog(getActivity());
        }
        accUser = DataManager.getInstance().getAccUser();
        balance = DataManager.getInstance().getAvailableBalance();
    }

    /**
     * Registered in registerNotify. On each state change it asks CustomerAssetManager for the
     * balance while balance is still null, then passes the change on to the fragment's own
     * onStateChanged.
     */
    protected StateManager.StateChangeListener stateChangeListener = new StateManager.StateChangeListener() {
        @Override
        public void onStateChanged(StateManager stateManager, int stateFlags) {
            if (balance == null)
                CustomerAssetManager.getInstance().registerAndRefresh(this, new CustomerAssetManager.OnGetBalanceListener() {
                    @Override
                    public void onGetBalance(CustomerAssetManager customerAssetManager, boolean customerBalanceReceived, boolean hasOrder, BigDecimal totalBalance, BigDecimal availableBalance) {
                        if (customerBalanceReceived)
                            balance = customerAssetManager.getTotalBalance();
                    }
                });
            // The qualifier is needed: an unqualified call inside this anonymous class would
            // resolve to the listener's own onStateChanged and call itself forever.
            JointBaseFragment.this.onStateChanged(stateManager, stateFlags);
        }
    };

    protected void onStateChanged(StateManager stateManager, int stateFlags) {

    }

    protected void querySilverPrice(WPBCmd command, int code, String msg, SilverPrice silverPrice) {

    }

    /**
     * Serves both the one-time QUERY_SILVER_QUOTE reply and RECEIVE_SILVER_QUOTE pushes. The
     * modify dialog is updated only while showing; the querySilverPrice hook is called every time.
     */
    private WPBResponseHandler querySilverQuoteResponseHandler = new WPBResponseHandler<SilverPrice>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String msg, SilverPrice silverPrice) {
            if (sellDialog != null) {
                sellDialog.setSilverPrice(silverPrice.getPrice());
            }
            if (modifyDialog != null && modifyDialog.isShowing()) {
                modifyDialog.setSilverPrice(silverPrice.getPrice());
            }
            querySilverPrice(command, code, msg, silverPrice);
        }

        @Override
        public void onFailure(WPBCmd command, Throwable throwable) {

        }
    };

    /**
     * Called from onCreate; every registration and request is owned by this fragment. Each kind of
     * data is both requested now and subscribed to, so subclasses get an immediate value and later
     * updates.
     */
    public void registerNotify() {
        if (accUser == null) {
            WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.GET_LOGIN_USER_TOKEN, this);

        }
        WPBFacade.getInstance().registerNotify(this, WPBCmd.AUTO_CLOSE_ORDER, autoCloseOrderResponseHandler);
        WPBFacade.getInstance().request(this, WPBCmd.QUERY_SILVER_QUOTE, null, querySilverQuoteResponseHandler);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_SILVER_QUOTE, querySilverQuoteResponseHandler);
        WPBFacade.getInstance().request(this, WPBCmd.ORDER_LIST, null, orderListResponseHandler);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.ORDER_LIST, orderListResponseHandler);
        StateManager.getInstance().addStateChangeListener(this, stateChangeListener);
        WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.USER_CLOSE_POSITION_SUCCESS, this);
    }


    /**
     * Empty by default; receives GET_LOGIN_USER_TOKEN and USER_CLOSE_POSITION_SUCCESS, registered
     * in registerNotify.
     */
    @Override
    public void onEvent(EventEmitter.EventKey key, Object data) {
    }

    public void setSuperOrder(SuperiorBidBean superOrder) {
        this.superOrder = superOrder;
    }

    /**
     * Forwards replies while logged in regardless of the result code, so onOrderStateChange
     * overrides must check code themselves.
     */
    protected WPBResponseHandler orderListResponseHandler = new WPBResponseHandler<ResultListBean<Order>>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String message, ResultListBean<Order> result) {
            if (DataManager.getInstance().isLogin()) {
                onOrderStateChange(command, code, message, result);
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    protected void onOrderStateChange(WPBCmd command, int code, String message, ResultListBean<Order> result) {

    }

    /**
     * The confirm listener is attached once, at creation; it dismisses the dialog before
     * closePosition starts the request. A call while the dialog is already showing does nothing.
     */
    public void showClosePositionDialog() {
        if (sellDialog == null) {
            sellDialog = new JointPositionCloseDialog(getActivity());
            sellDialog.setOnConfirmListener(new JointPositionCloseDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    closePosition();
                }
            });
        }
        if (!sellDialog.isShowing()) {
            sellDialog.show();
            // Price and order are set after show(). With no first order the dialog opens without
            // one.
            sellDialog.setSilverPrice(DataManager.getInstance().getSilverPrice());
            Order order = DataManager.getInstance().getFirstOrder();
            if (order != null)
                sellDialog.setOrder(order);
        }
    }

    /**
     * Does nothing when DataManager has no first order.
     */
    protected void closePosition() {
        Order order = DataManager.getInstance().getFirstOrder();
        if (order != null) {
            // Captured as final so the response handler below can decide whether to emit the close
            // event.
            final int orderType = WPBUtil.getOrderType(order);

            JSONObject json = new JSONObject();
            try {
                json.put("orderId", String.valueOf(order.getOrderId()));
                if (superOrder != null) {
                    json.put("nrphone", superOrder.phone);
                    json.put("nrorderid", superOrder.reOrderId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //  合买平仓
            boolean closeByJointPurchase = false;
            // && binds tighter than ||, so any superOrder forces the joint close. Otherwise all
            // three must hold: FLAG_GET_SUPERIOR_QUALIFICATION set, couponFlag 0 and buyMoney at
            // least 200. With the flag set and no coupon, buyMoney 200 goes joint and 199 goes to
            // CLOSE_ORDER.
            if (superOrder != null
                    || ((StateManager.getInstance().getFlags() & StateManager.FLAG_GET_SUPERIOR_QUALIFICATION) != 0 && order.getCouponFlag() == 0) && (order.getBuyMoney() >= 200)) {
                closeByJointPurchase = true;
            }
            // The handler's onStart and onFinish bracket the request with the loading dialog, so
            // it is hidden on success and failure alike.
            WPBFacade.getInstance().request(this, closeByJointPurchase ? WPBCmd.CLOSE_POSITION_BY_JOINT_PURCHASE : WPBCmd.CLOSE_ORDER, json, new WPBResponseHandler<JSONObject>() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(WPBCmd command, int code, String message, JSONObject result) {
                    if (code == ResCode.CODE_OK) {
                        if (orderType == 2) {
                            // The data passed with the event is this response handler, not the
                            // fragment, since this here names the anonymous handler.
                            WPBApp.getInstance().getEventEmitter().emit(WPBEvent.USER_CLOSE_POSITION_SUCCESS, this);
                        }
                        onClosePosition();
                    } else {
                        showLongToast(message);
                    }
                }

                @Override
                public void onFailure(WPBCmd command, Throwable throwable) {
                    showLongToast("网络异常,平仓失败!");
                }

                @Override
                public void onFinish() {
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Clearing the flag and the cached order list stops the closed order from being read as the
     * first order before a new list arrives. Overrides that skip super lose this reset and the
     * balance refresh.
     */
    protected void onClosePosition() {
        StateManager.getInstance().removeFlag(StateManager.FLAG_GET_ORDER_LIST);
        DataManager.getInstance().setOrderList(null);
        WPBFacade.getInstance().request(WPBCmd.CUSTOMER_BALANCE, null, null);//刷新余额
    }

    /**
     * Silently does nothing when there is no first order.
     */
    protected void loadOrderDetail(final boolean isShowLoadingDialog) {
        Order firstOrder = DataManager.getInstance().getFirstOrder();
        if (firstOrder != null) {
            loadOrderDetail(isShowLoadingDialog, firstOrder.getOrderId());
        }
    }

    /**
     * isShowLoadingDialog 为 true 时显示加载框并回调 onOrderDetailSucess，为 false 时只回调 onBackOrderDetailSucess
     */
    protected void loadOrderDetail(final boolean isShowLoadingDialog, int orderId) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", String.valueOf(orderId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WPBFacade.getInstance().request(this, WPBCmd.ORDER_DETAIL, json, new WPBResponseHandler<ResultBean<OrderDetail>>() {
            @Override
            public void onStart() {
                if (isShowLoadingDialog) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(WPBCmd command, int code, String message, ResultBean<OrderDetail> resultOrderDetail) {
                // In silent mode a non-OK code or a network failure produces no toast and no
                // callback.
                if (code == ResCode.CODE_OK) {
                    OrderDetail result = resultOrderDetail.getResult();
                    if (isShowLoadingDialog) {
                        onOrderDetailSucess(result);
                    } else {
                        onBackOrderDetailSucess(result);
                    }
                } else {
                    if (isShowLoadingDialog) {
                        showLongToast(message);
                    }
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable throwable) {
                if (isShowLoadingDialog) {
                    showLongToast("订单信息加载失败，请检查网络....");
                }
            }

            @Override
            public void onFinish() {
                if (isShowLoadingDialog) {
                    hideLoadingDialog();
                }
            }
        });
    }

    protected void onBackOrderDetailSucess(OrderDetail orderDetail) {

    }


    protected void onOrderDetailSucess(OrderDetail detail) {
        // Returning while the dialog is open keeps its listener and order data from being replaced
        // mid-edit.
        if (modifyDialog.isShowing())
            return;

        modifyDialog.setOnConfirmListener(new JointPurchaseDialog.ConfirmListener() {
            @Override
            public void submitOrder() {
                // Limits are read from the dialog at confirm time, so they reflect what the user
                // last entered.
                float toplimit = modifyDialog.getToplimit();
                float bottomlimit = modifyDialog.getBottomlimit();
                modifyOrder(toplimit, bottomlimit);
            }
        });
        modifyDialog.show();
        modifyDialog.setBalance(balance);
        modifyDialog.setOrderChange(detail);
    }

    /**
     * firstOrder is captured when the request is built; if it is gone, the server still gets
     * orderId 0 and no local order is updated.
     */
    protected void modifyOrder(final float toplimit, final float bottomlimit) {
        final Order firstOrder = DataManager.getInstance().getFirstOrder();
        JSONObject json = new JSONObject();
        try {
            // An order closed meanwhile is sent as 0, so the server's answer tells the user.
            json.put("orderId", "" + (firstOrder == null ? 0 : firstOrder.getOrderId()));
            json.put("toplimit", String.valueOf(toplimit));
            json.put("bottomlimit", String.valueOf(bottomlimit));
            if (superOrder != null) {
                json.put("nrphone", superOrder.phone);
                json.put("nrorderid", superOrder.reOrderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WPBFacade.getInstance().request(this, WPBCmd.MODIFY_PROFIT_BY_JOINT_PURCHASE, json, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(WPBCmd command, int code, String message, JSONObject result) {
                if (code == ResCode.CODE_OK) {
                    // The cached order gets the new limits at once, so screens reading DataManager
                    // see them before the refreshed ORDER_LIST arrives.
                    if (firstOrder != null) {
                        firstOrder.setTopLimit(toplimit);
                        firstOrder.setBottomLimit(bottomlimit);
                    }

                    // Passes no handler; the request only triggers a refresh.
                    WPBFacade.getInstance().request(WPBCmd.ORDER_LIST, null, null);
                    onModifyOrderSucess();
                } else {
                    showLongToast(message);
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable throwable) {
                showLongToast("网络异常");
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
            }
        });
    }

    protected void onModifyOrderSucess() {

    }
}
