/*
 * Lists the socket commands as enum constants, each pairing a numeric code with a description that
 * is often empty. getValue and fromValue convert between a constant and its code, which is how
 * BaseResponseHandler maps the framework's commands onto this enum.
 */
package com.dx168.dxmob.rpc.dxsocket;

public enum Command implements com.dx168.framework.dxsocket.Command {
    /**
     * Returned by fromValue for any code not listed below, so a caller receiving it should treat
     * it as a catch-all rather than a real request.
     */
    UNKNOWN(-1, ""),
    CLEAR_USER_ONLINE(100, ""),

    //长连接系列
    HEARTBEAT(3101, ""),
    CLOSE_CLIENT(9977, ""),
    QUERY_TOKEN(9988, ""),
    HTTPS_LOGIN(9997, ""),
    USER_EXIT(9998, ""),
    WEBSOCKET(9999, "websocket连接包"),

    //推送
    REGISTER(20001, "注册通知"),
    LOGIN(20002, "登录通知"),
    DEPOSIT_NOTIFY(20003, "充值通知"),
    CANCEL_OPTION_GUIDE(21000, ""),

    //账户查询系列
    CUSTOMER_INFO(10000, "个人信息"),
    CUSTOMER_BALANCE(10001, "查询账户资金"),
    STATEMENT_LIST(10002, "资金流水"),
    STATEMENT_DETAIL(10003, "单笔流水明细"),
    TRANSACTION_LIST(10004, ""),
    TRANSACTION_DETAIL(10005, ""),
    ORDER_LIST(10006, "查询持仓单"),
    ORDER_DETAIL(10007, ""),
    TICKET_LIST(10008, ""),
    QUERY_QUOTE(10009, ""),
    K_LINE(10010, ""),
    VERIFICATION_CODE(10011, ""),
    PRODUCT_LIST(10012, ""),
    QUERY_ID_REGIST(10013, ""),
    TICKET_COUNT(10014, "查询银元券数量"),
    OUT_INPUT_STATEMENT_LIST(10015, ""),
    ORDER_STATEMENT_LIST(10016, ""),

    BUY_WITH_MONEY(11000, ""),
    BUY_WITH_TICKET(11001, "银元券建仓"),
    UPDATE_LIMITS(11002, ""),
    CLOSE_ORDER(11003, ""),
    DEPOSIT(11004, ""),
    WITHDRAW(11005, ""),
    WIDTHDRAW_WITH_CARD(11009, "绑定卡提现"),
    QUERY_CARD_LIST(10021, "查询绑定卡信息"),

    //自动平仓通知
    AUTO_CLOSE_ORDER(30001, "自动平仓通知"),
    RECEIVE_SILVER_QUOTE(30002, "白银行情最新价通知"),
    SYNCHRONIZED_CLOSE_ORDER(30003, ""),
    RECEIVE_OIL_QUOTE(30004, ""),

    QUERY_SILVER_QUOTE(31001, "请求白银行情最新价"),
    QUERY_OIL_QUOTE(31002, ""),

    //行情通知
    RECEIVE_MARKET_STATE(40001, "交易状态通知"),
    RECEIVE_TICKET_CHANGE(40002, "体验券更新通知"),
    BLANKLIST_UPDATE(40003, ""),
    SEND_TICKET(40004, "发送体验券"),
    RECEIVE_RATIO_PERCENT(40005, ""),

    //接口查询系列
    QUERY_MARKET_STATE(41001, "查询交易状态"),
    QUERY_MARKET_STATISTICS(41002, ""),
    RANK_IN_FRIENDS_SHARES(41003, ""),

    //短信接口
    REGIST_CODE(41014, "注册"),
    LOGIN_CODE(41015, "登录"),
    HAVE_TO_LOGIN_CODE(41016, ""),
    RECHARGE_CODE(41017, "充值"),
    RECHARGE_WITH_CARD_CODE(11008, "充值并绑卡"),

    //优化
    CUSTOMER_BALANCE_T(15001, "账户资金"),

    //获取用户多空比
    GET_RATIO_PERCENT(41005, "查询用户多空比请求"),

    //查询用户盈亏数据
    QUERY_USER_PROFIT(41013, "查询用户盈亏数据");

    private int value;
    private String desc;

    Command(int v, String d) {
        this.value = v;
        this.desc = d;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

    /**
     * Scans every constant in declaration order; no code appears twice, so the first match is the
     * only one. For example fromValue(10001) returns CUSTOMER_BALANCE, while fromValue(12345)
     * matches nothing and returns UNKNOWN.
     */
    public static Command fromValue(int value) {
        Command[] commands = values();
        for (Command command : commands) {
            if (command.getValue() == value) {
                return command;
            }
        }
        return UNKNOWN;
    }

    /**
     * Shows the code and the quoted description, for example value=10001 for CUSTOMER_BALANCE;
     * constants with an empty description print desc=''.
     */
    @Override
    public String toString() {
        return "Command{" +
                "value=" + value +
                ", desc='" + desc + '\'' +
                '}';
    }
}
