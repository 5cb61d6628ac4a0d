/*
 * Public-field record of one funds movement: order ids, amount, balance, a type string, order
 * number, remark, time text, and payment and order type codes.
 */
package com.dx168.dxmob.bean;

public class FundsFlowBean {
    public int orderId;
    public double money;
    public double balance;
    //回款 subcommission 购买  purchase 提现 withdraw
    public String reType;
    public String orderNum;
    public String remark;
    public String addTime;
    public int payType;
    public int orderType;
    public int moneyLogId;
}
