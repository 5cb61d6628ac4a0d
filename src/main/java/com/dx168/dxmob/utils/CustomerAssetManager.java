/*
 * Lazily created singleton that computes a user's balances from DataManager and pushes them to
 * listeners keyed by a group object. It listens to StateManager. When login, available balance and
 * order list are all loaded, and there is an order but no silver quote yet, it requests the quote
 * instead of notifying. In every other case it notifies all listeners, but each listener is called
 * only while isEnable sees all three flags. The total adds the first order's profit at the current
 * silver price, plus its buy cost when no ticket was used.
 */
package com.dx168.dxmob.utils;

import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.Order;
import com.dx168.framework.utils.Logger;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerAssetManager {
    private static CustomerAssetManager INSTANCE;
    /**
     * Keyed by group, so registering the same group again replaces its listener.
     */
    private Map<Object, OnGetBalanceListener> mListenerMap = new ConcurrentHashMap<Object, OnGetBalanceListener>();
    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    private CustomerAssetManager() {
        // Field initializers run before the constructor body, so stateChangeListener is already
        // non-null here.
        StateManager.getInstance().addStateChangeListener(this, stateChangeListener);
    }

    StateManager.StateChangeListener stateChangeListener = new StateManager.StateChangeListener() {

        @Override
        public void onStateChanged(StateManager stateManager, int state) {
            // With all three flags set, an order present and no silver price, only the quote
            // request is sent and no listener is called.
            if ((state & StateManager.FLAG_LOGIN) != 0 && (state & StateManager.FLAG_GET_AVAILABLE_BALANCE) != 0 && (state & StateManager.FLAG_GET_ORDER_LIST) != 0) {
                //如果用户登录 & 有订单 & 白银未报价，先查询白银报价
                if (DataManager.getInstance().getFirstOrder() != null && DataManager.getInstance().getSilverPrice() == null) {
                    WPBFacade.getInstance().request(WPBCmd.QUERY_SILVER_QUOTE, null, null);
                } else {
                    fire();
                }
            } else {
                fire();
            }
        }
    };

    /**
     * synchronized, so two concurrent first calls cannot create two instances.
     */
    public synchronized static CustomerAssetManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CustomerAssetManager();
        }
        return INSTANCE;
    }

    private void fire() {
        for (OnGetBalanceListener l : mListenerMap.values()) {
            fire(l);
        }
    }

    /**
     * 手动刷新账户信息
     */
    public void refresh() {
        // Only sends the requests. refresh itself calls no listener.
        WPBFacade.getInstance().request(WPBCmd.CUSTOMER_BALANCE, null, null);
        WPBFacade.getInstance().request(WPBCmd.ORDER_LIST, null, null);
    }

    public boolean hasOrder() {
        Order order = DataManager.getInstance().getFirstOrder();
        if (order == null) return false;
        return true;
    }

    public BigDecimal getTotalBalance() {
        BigDecimal totalBalance = DataManager.getInstance().getAvailableBalance();
        // A null available balance is returned as null. Without an order, the total equals the
        // available balance.
        if (totalBalance != null && hasOrder()) {
            BigDecimal silverPrice = DataManager.getInstance().getSilverPrice();
            if (silverPrice == null) {
                // A missing price falls back to zero and is logged, so profit is computed at price
                // 0.
                silverPrice = BigDecimal.ZERO;
                Logger.e("getTotalBalance has order; silverPrice == null");
            }
            Order order = DataManager.getInstance().getFirstOrder();
            if (order.isUseTicket()) {
                // With a ticket only the profit is added, otherwise the buy cost as well. Example:
                // available 100, profit 5 and buy cost 20 give 105 with a ticket and 125 without.
                // new BigDecimal(double) keeps the double's exact binary value.
                totalBalance = totalBalance.add(new BigDecimal(order.calcProfit(silverPrice.doubleValue())));
            } else {
                totalBalance = totalBalance.add(new BigDecimal(order.calcProfit(silverPrice.doubleValue())))
                        .add(new BigDecimal(order.getBuyCost()));
            }
        }
        return totalBalance;
    }

    public String getFormatTotalBalance() {
        BigDecimal totalBalance = getTotalBalance();
        // The "0.00" pattern gives two decimals, for example 125.456 becomes "125.46". A null
        // total gives the "-.---" placeholder.
        return totalBalance != null ? FORMAT.format(totalBalance) : "-.---";
    }

    public BigDecimal getAvailableBalance() {
        return DataManager.getInstance().getAvailableBalance();
    }

    public String getFormatAvailableBalance() {
        BigDecimal availableBalance = getAvailableBalance();
        return availableBalance != null ? FORMAT.format(availableBalance) : "-.---";
    }

    /**
     * 注册监听器，注册后会立即回调一次
     *
     * @param group    一些可识别的对象，用于区分是哪个Activity或Fragment，不能为null
     * @param listener 监听器，不能为null
     */
    public void register(Object group, OnGetBalanceListener listener) {
        if (group == null)
            throw new IllegalArgumentException("group can not be null!");
        if (listener == null)
            throw new IllegalArgumentException("listener can not be null!");

        // The listener is stored and then called at once, but only if isEnable holds.
        mListenerMap.put(group, listener);
        fire(listener);
    }

    private void fire(OnGetBalanceListener listener) {
        if (isEnable()) {
            Logger.e("asset manager fire enable");
            // isEnable has already required FLAG_GET_AVAILABLE_BALANCE, so in this branch the
            // second argument is always true.
            listener.onGetBalance(this, (StateManager.getInstance().getFlags() & StateManager.FLAG_GET_AVAILABLE_BALANCE) != 0, hasOrder(), getTotalBalance(), getAvailableBalance());
        } else {
            Logger.e("asset manager fire disable");
        }
    }

    public void registerAndRefresh(Object group, OnGetBalanceListener listener) {
        register(group, listener);
        // Registers first so the listener gets the current values at once, then asks for fresh
        // data.
        refresh();
    }

    /**
     * 解除注册
     *
     * @param group 注册时的group
     */
    public void unregister(Object group) {
        // Removing a group that was never registered does nothing.
        mListenerMap.remove(group);
    }


    public interface OnGetBalanceListener {
        /**
         * @param isLogin          是否已经登录
         * @param hasOrder         是否有订单
         * @param totalBalance     总资产（包括浮动盈亏）
         * @param availableBalance 可用余额
         */
        void onGetBalance(CustomerAssetManager assetManager, boolean isLogin, boolean hasOrder, BigDecimal totalBalance, BigDecimal availableBalance);
    }

    private boolean isEnable() {
        int state = StateManager.getInstance().getFlags();
        // All three bits must be set. Example: logged in with a balance but no order list gives
        // false.
        if ((state & StateManager.FLAG_LOGIN) != 0
                && (state & StateManager.FLAG_GET_AVAILABLE_BALANCE) != 0
                && (state & StateManager.FLAG_GET_ORDER_LIST) != 0)
            return true;
        else
            return false;
    }
}
