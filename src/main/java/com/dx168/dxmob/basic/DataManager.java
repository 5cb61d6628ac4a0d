/*
 * Process-wide singleton holding session and market state. The constructor restores the login key
 * string, channel, account user, login user info and visitor info from ACache, and their setters
 * write through to the cache, removing the entry when given null. The remaining fields are
 * memory-only and are lost with the process. isLogin derives login solely from a non-empty key
 * string, and onLogout clears the user-specific parts.
 */
package com.dx168.dxmob.basic;

import android.text.TextUtils;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.IMInfo;
import com.dx168.dxmob.bean.LoginUserInfo;
import com.dx168.dxmob.bean.MarketState;
import com.dx168.dxmob.bean.OptData;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.TicketCountListInfo;
import com.dx168.dxmob.bean.VisitUserInfo;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.framework.utils.ACache;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The app's shared state. The login key, the logged-in and visitor users and the channel are kept
 * in the app's ACache and read back by a new instance; everything else lives in memory.
 */
public class DataManager {
    /**
     * Cache keys of the persisted fields; changing one leaves the value stored under the old key
     * unread.
     */
    private static final String KEY_KEY_STRING = "dm_key_string";
    private static final String KEY_CHANNEL = "dm_channel";
    private static final String KEY_ACC_USER = "dm_acc_user";
    private static final String KEY_LOGIN_USER_INFO = "dm_login_user_info";
    private static final String KEY_VISIT_USER_INFO = "dm_visit_user_info";

    private static DataManager instance;

    private String keyString;
    private String channel;
    private AccUser accUser;
    private LoginUserInfo loginUserInfo;
    private VisitUserInfo visitUserInfo;

    private IMInfo imInfo;
    private BigDecimal silverPrice;
    private BigDecimal availableBalance;
    private List<Order> orderList;
    private MarketState marketState;
    private TicketCountListInfo ticketCountListInfo;
    private OptData optData;
    private String websocketGroups;

    /**
     * Package-private; other classes get the shared instance through getInstance.
     */
    DataManager() {
        ACache cache = cache();
        keyString = cache.getAsString(KEY_KEY_STRING);
        channel = cache.getAsString(KEY_CHANNEL);
        Object object = cache.getAsObject(KEY_ACC_USER);
        // The instanceof checks turn a missing entry (null) or an object of another type into null
        // instead of failing on the cast.
        accUser = object instanceof AccUser ? (AccUser) object : null;
        object = cache.getAsObject(KEY_LOGIN_USER_INFO);
        loginUserInfo = object instanceof LoginUserInfo ? (LoginUserInfo) object : null;
        object = cache.getAsObject(KEY_VISIT_USER_INFO);
        visitUserInfo = object instanceof VisitUserInfo ? (VisitUserInfo) object : null;
    }

    /**
     * Created lazily on the first call; synchronized so concurrent first calls build only one
     * instance and read the cache once.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    private static ACache cache() {
        return WPBApp.getInstance().getACache();
    }

    /**
     * Null removes the key rather than storing it, so a restart restores null too; e.g.
     * setKeyString(null) deletes dm_key_string and the next instance sees isLogin() false.
     */
    private static void persist(String key, String value) {
        if (value == null) {
            cache().remove(key);
        } else {
            cache().put(key, value);
        }
    }

    /**
     * The same rule applies to serializable beans; the overload is picked by the static type, so
     * String values take the other method.
     */
    private static void persist(String key, Serializable value) {
        if (value == null) {
            cache().remove(key);
        } else {
            cache().put(key, value);
        }
    }

    public boolean isLogin() {
        // Both null and an empty string count as logged out.
        return !TextUtils.isEmpty(keyString);
    }

    /**
     * True while a login, password-input or registration flow is running.
     */
    public boolean isLoginProcess() {
        // Any one of the three flag bits being set makes the AND non-zero; e.g. flags holding only
        // FLAG_REGISTER_PROCESS return true, and flags holding none of the three return false.
        int processFlags = StateManager.FLAG_LOGIN_PROCESS | StateManager.FLAG_INPUT_PWD_PROCESS | StateManager.FLAG_REGISTER_PROCESS;
        return (StateManager.getInstance().getFlags() & processFlags) != 0;
    }

    public String getKeyString() {
        return keyString;
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
        persist(KEY_KEY_STRING, keyString);
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
        persist(KEY_CHANNEL, channel);
    }

    public AccUser getAccUser() {
        return accUser;
    }

    public void setAccUser(AccUser accUser) {
        this.accUser = accUser;
        persist(KEY_ACC_USER, accUser);
    }

    /**
     * Returns null instead of throwing when no account user is set.
     */
    public String getAccCookie() {
        return accUser == null ? null : accUser.getCookie();
    }

    public LoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    public void setLoginUserInfo(LoginUserInfo loginUserInfo) {
        this.loginUserInfo = loginUserInfo;
        persist(KEY_LOGIN_USER_INFO, loginUserInfo);
    }

    public VisitUserInfo getVisitUserInfo() {
        return visitUserInfo;
    }

    public void setVisitUserInfo(VisitUserInfo visitUserInfo) {
        this.visitUserInfo = visitUserInfo;
        persist(KEY_VISIT_USER_INFO, visitUserInfo);
    }

    public IMInfo getIMInfo() {
        return imInfo;
    }

    public void setIMInfo(IMInfo imInfo) {
        this.imInfo = imInfo;
    }

    public BigDecimal getSilverPrice() {
        return silverPrice;
    }

    public void setSilverPrice(BigDecimal silverPrice) {
        this.silverPrice = silverPrice;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    public Order getFirstOrder() {
        // Reads the field once into a local so the empty check and get(0) see the same list even
        // if setOrderList runs in between.
        List<Order> list = orderList;
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }

    public MarketState getMarketState() {
        return marketState;
    }

    public void setMarketState(MarketState marketState) {
        this.marketState = marketState;
    }

    public TicketCountListInfo getTicketCountListInfo() {
        return ticketCountListInfo;
    }

    public void setTicketCountListInfo(TicketCountListInfo ticketCountListInfo) {
        this.ticketCountListInfo = ticketCountListInfo;
    }

    public OptData getOptData() {
        return optData;
    }

    public void setOptData(OptData optData) {
        this.optData = optData;
    }

    public String getWebsocketGroups() {
        return websocketGroups;
    }

    public void setWebsocketGroups(String websocketGroups) {
        this.websocketGroups = websocketGroups;
    }

    /**
     * Forgets the logged-in user (memory and stored copies). Quote, market state, groups, channel
     * and the visitor stay.
     */
    public void onLogout() {
        // These three go through the setters so the cached copies are removed as well; the four
        // fields below are memory-only and are just nulled.
        setKeyString(null);
        setAccUser(null);
        setLoginUserInfo(null);
        imInfo = null;
        orderList = null;
        availableBalance = null;
        ticketCountListInfo = null;
    }
}
