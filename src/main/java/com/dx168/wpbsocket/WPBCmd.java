/*
 * Lists the numeric command codes, each paired with a short description that may be empty. The
 * codes are exposed through the value and description getters of the Command interface. An
 * incoming code is turned back into a constant with fromValue, which scans every constant and
 * falls back to UNKNOWN when nothing matches. toString prints both fields of a constant.
 */
package com.dx168.wpbsocket;

import com.dx168.framework.dxsocket.Command;

public enum WPBCmd implements Command {

    /**
     * Result of fromValue for any code not declared below; its value of -1 and empty description
     * set it apart from every real command.
     */
    UNKNOWN(-1, ""),

    CLEAR_USER_ONLINE(100, ""),

    //心跳包
    HEARTBEAT(3101, "心跳"),

    //系统命令
    CLOSE_CLIENT(9977, ""),
    QUERY_TOKEN(9988, ""),
    HTTPS_LOGIN(9997, ""),
    USER_EXIT(9998, ""),
    WEBSOCKET(9999, "websocket连接包"),
    WEBSOCKET2(8888, "代替http请求的命令"),


    // 通知命令
    REGISTER(20001, "注册通知"),
    LOGIN(20002, "登录通知"),
    DEPOSIT_NOTIFY(20003, "充值通知"),
    CANCEL_OPTION_GUIDE(21000, ""),
    //========================= 业务命令 =========================

    // 查询个人信息
    CUSTOMER_INFO(10000, "个人信息"),
    // 查询资金
    CUSTOMER_BALANCE(10001, "查询账户资金"),
    // 资金流水
    STATEMENT_LIST(10002, "资金流水"),
    // 单笔流水明细
    STATEMENT_DETAIL(10003, "单笔流水明细"),
    TRANSACTION_LIST(10004, ""),
    TRANSACTION_DETAIL(10005, ""),

    // 2交易类
    // 查询订单
    ORDER_LIST(10006, "查询持仓单"),

    ORDER_DETAIL(10007, ""),
    TICKET_LIST(10008, ""),
    QUERY_QUOTE(10009, ""),
    // k线
    K_LINE(10010, ""),
    VERIFICATION_CODE(10011, ""),
    // 产品列表
    PRODUCT_LIST(10012, "下单配置信息"),
    QUERY_ID_REGIST(10013, ""),

    // 查询银元券数量
    TICKET_COUNT(10014, "查询银元券数量"),
    OUT_INPUT_STATEMENT_LIST(10015, ""),
    ORDER_STATEMENT_LIST(10016, ""),

    // 银元建仓
    BUY_WITH_MONEY(11000, ""),
    BUY_WITH_TICKET(11001, "银元券建仓"),
    UPDATE_LIMITS(11002, ""),
    CLOSE_ORDER(11003, ""),
    DEPOSIT(11004, ""),
    WITHDRAW(11005, ""),
    // 绑卡提现
    WIDTHDRAW_WITH_CARD(11009, "绑定卡提现"),
    CREATE_POSITION_BY_JOINT_PURCHASE(11011, "建仓(合买)"),
    MODIFY_PROFIT_BY_JOINT_PURCHASE(11012, "设置止盈止损(合买)"),
    CLOSE_POSITION_BY_JOINT_PURCHASE(11013, "手动平仓(合买)"),
    /**
     * Declaration order does not follow code order here or for RECHARGE_WITH_CARD_CODE, so lookups
     * must go by value and never by ordinal or position.
     */
    QUERY_CARD_LIST(10021, "查询绑定卡信息"),


    // 3 自动平仓通知服务
    AUTO_CLOSE_ORDER(30001, "自动平仓通知"),
    // 定时收到白银最新价
    RECEIVE_SILVER_QUOTE(30002, "白银行情最新价通知"),
    SYNCHRONIZED_CLOSE_ORDER(30003, ""),
    // 定时收到原油最新价
    RECEIVE_OIL_QUOTE(30004, ""),


    // 行情
    QUERY_SILVER_QUOTE(31001, "请求白银行情最新价"),
    QUERY_OIL_QUOTE(31002, ""),

    // 通知服务
    RECEIVE_MARKET_STATE(40001, "交易状态通知"),
    RECEIVE_TICKET_CHANGE(40002, "体验券更新通知"),
    BLANKLIST_UPDATE(40003, ""),
    SEND_TICKET(40004, "发送体验券"),

    RECEIVE_RATIO_PERCENT(40005, ""),

    QUERY_MARKET_STATE(41001, "查询开休市状态"),

    QUERY_MARKET_STATISTICS(41002, ""),

    // 好友排行榜
    RANK_IN_FRIENDS_SHARES(41003, ""),
    // 注册
    REGIST_CODE(41014, "注册"),
    // 登录
    LOGIN_CODE(41015, "登录"),
    // 身份验证
    HAVE_TO_LOGIN_CODE(41016, ""),
    RECHARGE_CODE(41017, "充值"),
    RECHARGE_WITH_CARD_CODE(11008, "充值并绑卡"),

    // 资金
    CUSTOMER_BALANCE_T(15001, "账户资金"),
    // 多空比
    GET_RATIO_PERCENT(41005, "查询用户多空比请求"),

    // 查询用户盈亏数据
    QUERY_USER_PROFIT(41013, "查询用户盈亏数据"),

    // ############################ 微盘宝 Start #########################
    // 大盘中微盘宝注册
    REGIST_FOR_DP(41027, "大盘中微盘宝注册"),

    // 中盘中微盘宝登录
    LOGIN_FOR_ZP(41025, "中盘中微盘宝登录"),
    // 中盘中微盘宝注册
    REGIST_FOR_ZP(41024, "中盘中微盘宝注册"),

    // 查询绑定卡信息
    QUERY_CARD_LIST_FOR_ZP(41022, "查询绑定卡信息"),

    // ############################ 微盘宝 End ###########################
    ;

    /**
     * Numeric code that fromValue compares against; every constant's code is distinct, and a new
     * constant must keep it that way.
     */
    private int value;
    private String desc;

    WPBCmd(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * Walks values() in declaration order, which copies the constant array on each call, and
     * returns the first constant whose code is equal. For example, fromValue(10012) returns
     * PRODUCT_LIST and fromValue(12345) returns UNKNOWN. If a code were ever duplicated, the
     * constant declared first would always win.
     */
    public static WPBCmd fromValue(int value) {
        for (WPBCmd e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        // Never returns null, so callers can switch on the result without a null check.
        return UNKNOWN;
    }

    @Override
    public String toString() {
        // For CLOSE_CLIENT this yields WPBCmd{value=9977, desc=''}.
        return "WPBCmd{" +
                "value=" + value +
                ", desc='" + desc + '\'' +
                '}';
    }
}
