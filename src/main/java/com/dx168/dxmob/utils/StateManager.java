/*
 * Keeps a bit set of app state flags, such as socket connection, login and received data, and
 * notifies registered listeners of every change. The constructor registers the sources that set
 * these flags: socket connect/close callbacks, login/logout events, and server pushes for ticket
 * count, balance and order list. addFlag and removeFlag update the bits under a lock and post the
 * new value to each listener through the Handler. A listener also gets the current flags right
 * after it registers. init must be called before getInstance, which otherwise throws.
 */
package com.dx168.dxmob.utils;

import android.content.Context;
import android.os.Handler;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.ResultBean;
import com.dx168.dxmob.bean.ResultListBean;
import com.dx168.dxmob.bean.TicketCountListInfo;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.framework.dxsocket.tcp.ConnectionListener;
import com.dx168.dxmob.rpc.dxsocket.tcp.SocketConnection;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StateManager {

    /**
     * Each flag is one bit, so flags combine with | and are tested with &; for example, connected
     * plus logged in is 0x1 | 0x2 = 0x3.
     */
    public static final int FLAG_SOCKET_CONNECTED = 0x1;
    public static final int FLAG_LOGIN = 0x1 << 1;
    public static final int FLAG_GET_SILVER_PRICE = 0x1 << 2;
    public static final int FLAG_GET_TICKET_COUNT = 0x1 << 3;
    public static final int FLAG_GET_AVAILABLE_BALANCE = 0x1 << 4;
    public static final int FLAG_GET_ORDER_LIST = 0x1 << 5;

    /**
     * Bits 6 to 10 are not changed anywhere in this class; callers change them through the public
     * addFlag and removeFlag.
     */
    public static final int FLAG_LOGIN_PROCESS = 0x1 << 6;
    public static final int FLAG_INPUT_PWD_PROCESS = 0x1 << 7;
    public static final int FLAG_REGISTER_PROCESS = 0x1 << 8;
    public static final int FLAG_GET_EASEMOB_INFO = 0x1 << 9;
    public static final int FLAG_GET_SUPERIOR_QUALIFICATION = 0x1 << 10;

    private static final String TAG = StateManager.class.getSimpleName();


    private static StateManager instance;

    /**
     * Serialises flag updates, so each change and the posting of its notifications happen as one
     * step.
     */
    private Object lock = new Object();

    /**
     * Current flag bits; getFlags reads this without taking the lock.
     */
    private int mFlags;

    //回调接口列表
    private List<StateCallbackContext> mCallbackContextList = Collections.synchronizedList(new LinkedList<StateCallbackContext>());

    /**
     * Created during init on the thread that calls it, so listener callbacks run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();

    private StateManager() {
        //初始化登录状态
        if (DataManager.getInstance().isLogin()) {
            // No listener can be registered yet, so this only sets the bit.
            addFlag(FLAG_LOGIN);
        }

        // Every registration uses this instance as its key.
        WPBFacade.getInstance().addConnectionListener(this, mConnectionListener);
        WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.LOGIN, mOnEventListener);
        WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.LOGOUT, mOnEventListener);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.TICKET_COUNT, ticketCountResponseHandler);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.CUSTOMER_BALANCE, balanceResponseHandler);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.ORDER_LIST, orderListResponseHandler);
    }


    /**
     * context is not used; each call replaces the stored instance with a new one.
     */
    public static void init(Context context) {
        instance = new StateManager();
    }

    public static StateManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("StateManager not init;  StateManager.init(Context context)");
        }
        return instance;
    }

    public void addFlag(int flag) {
        synchronized (lock) {
            // OR sets the bit; for example, 0x1 plus FLAG_LOGIN (0x2) gives 0x3. Listeners are
            // notified even when the bit was already set.
            mFlags = mFlags | flag;
            fireStateChanged(mFlags);
        }
    }

    public void removeFlag(int flag) {
        synchronized (lock) {
            // AND with the inverted bit clears it; for example, 0x3 without FLAG_SOCKET_CONNECTED
            // (0x1) gives 0x2.
            mFlags = mFlags & (~flag);
            fireStateChanged(mFlags);
        }
    }

    public int getFlags() {
        return mFlags;
    }

    /**
     * group is the key that removeByGroup compares by identity, so it must be the same object
     * later.
     */
    public void addStateChangeListener(Object group, StateChangeListener listener) {
        if (group == null) {
            throw new IllegalArgumentException("group can not be null!");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null!");
        }

        StateCallbackContext callbackContext = new StateCallbackContext(group, listener);
        mCallbackContextList.add(callbackContext);
        // The new listener gets the current flags at once, posted like any other change.
        callbackContext.fire(StateManager.this, mFlags);
        Logger.e(TAG, "addStateChangeListener: " + callbackContext);
    }

    public void removeByGroup(Object group) {
        if (group != null) {
            // Matches are collected first and removed in one call, so the scan never runs over a
            // list that is shrinking; == means only the same group object matches.
            List<StateCallbackContext> prepareDelList = new ArrayList<>();
            for (int i = 0; i < mCallbackContextList.size(); i++) {
                StateCallbackContext callbackContext = mCallbackContextList.get(i);
                if (callbackContext.group == group) {
                    prepareDelList.add(callbackContext);
                }
            }

            Logger.e(TAG, "removeByGroup before: " + mCallbackContextList.toString());

            mCallbackContextList.removeAll(prepareDelList);

            Logger.e(TAG, "removeByGroup after: " + mCallbackContextList.toString());
        }
    }

    /**
     * Called under the lock, so callbacks are posted in the same order as the changes. The list's
     * own lock keeps removeByGroup from shrinking it during the scan.
     */
    private void fireStateChanged(int flags) {
        Logger.e(TAG, "fire flags mCallbackContextList: " + mCallbackContextList);
        // Locking the synchronized list for the whole loop keeps its size fixed while get(i) walks
        // it.
        synchronized (mCallbackContextList) {
            for (int i = 0; i < mCallbackContextList.size(); i++) {
                StateCallbackContext callbackContext = mCallbackContextList.get(i);
                callbackContext.fire(StateManager.this, flags);
            }
        }
    }


    /**
     * Pairs a listener with its group and posts each notification to mHandler, so onStateChanged
     * runs on that looper rather than on the thread that changed the flags.
     */
    private class StateCallbackContext {
        public Object group;
        public StateChangeListener listener;

        public StateCallbackContext(Object group, StateChangeListener listener) {
            this.group = group;
            this.listener = listener;
        }

        /**
         * flags is captured when the notification is posted, so each callback sees the value from
         * its own change even if more changes follow.
         */
        public void fire(final StateManager manager, final int flags) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(manager, flags);
                }
            });
        }

        @Override
        public String toString() {
            return "StateCallbackContext{" +
                    "group=" + group +
                    ", listener=" + listener +
                    '}';
        }
    }

    public interface StateChangeListener {
        void onStateChanged(StateManager manager, int flags);
    }

    /**
     * Connection changes take effect after 200 ms, and a newer event cancels the older event's
     * Timer. For example, a close followed by a connect within 200 ms leaves the flag set.
     */
    private ConnectionListener mConnectionListener = new ConnectionListener() {
        private Timer timer;

        @Override
        public void connected(SocketConnection connection) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    addFlag(FLAG_SOCKET_CONNECTED);
                }
            }, 200);
        }

        @Override
        public void reconnectingIn(int time) {

        }

        @Override
        public void connectionClosed() {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    removeFlag(FLAG_SOCKET_CONNECTED);
                }
            }, 200);
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    removeFlag(FLAG_SOCKET_CONNECTED);
                }
            }, 200);
        }
    };

    /**
     * Sets FLAG_GET_TICKET_COUNT only while logged in and when code is CODE_OK; the response body
     * is not stored here.
     */
    private WPBResponseHandler ticketCountResponseHandler = new WPBResponseHandler<TicketCountListInfo>() {
        @Override
        public void onSuccess(WPBCmd command, int code, final String msg, final TicketCountListInfo responseBody) {
            if (DataManager.getInstance().isLogin()) {
                if (code == ResCode.CODE_OK) {
                    addFlag(FLAG_GET_TICKET_COUNT);
                }
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable error) {

        }
    };

    /**
     * The balance is stored in DataManager before the flag is set, so listeners woken by the flag
     * can read it.
     */
    private WPBResponseHandler balanceResponseHandler = new WPBResponseHandler<ResultBean<BigDecimal>>() {
        @Override
        public void onSuccess(WPBCmd command, int code, final String msg, final ResultBean<BigDecimal> responseBody) {
            if (DataManager.getInstance().isLogin()) {
                if (code == ResCode.CODE_OK) {
                    DataManager.getInstance().setAvailableBalance(responseBody.getResult());
                    addFlag(FLAG_GET_AVAILABLE_BALANCE);
                }
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable error) {
        }
    };

    /**
     * Follows the balance handler's order: it stores the order list and then sets
     * FLAG_GET_ORDER_LIST.
     */
    private WPBResponseHandler orderListResponseHandler = new WPBResponseHandler<ResultListBean<Order>>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String msg, ResultListBean<Order> response) {
            if (DataManager.getInstance().isLogin()) {
                if (code == ResCode.CODE_OK) {
                    DataManager.getInstance().setOrderList(response.getResult());
                    Logger.e(TAG, "订单信息已返回 add FLAG_GET_ORDER_LIST");
                    addFlag(FLAG_GET_ORDER_LIST);
                }
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable error) {

        }
    };

    /**
     * Logout clears the login flag and three data flags one at a time, so listeners get four
     * notifications; the last one has all four bits cleared.
     */
    private EventEmitter.OnEventListener mOnEventListener = new EventEmitter.OnEventListener() {
        @Override
        public void onEvent(EventEmitter.EventKey event, Object data) {
            if (event == WPBEvent.LOGIN) {
                StateManager.this.addFlag(FLAG_LOGIN);
            } else if (event == WPBEvent.LOGOUT) {
                StateManager.this.removeFlag(FLAG_LOGIN);
                StateManager.this.removeFlag(FLAG_GET_TICKET_COUNT);
                StateManager.this.removeFlag(FLAG_GET_AVAILABLE_BALANCE);
                StateManager.this.removeFlag(FLAG_GET_ORDER_LIST);
            }
        }
    };

}
