/*
 * Flat record of one trade or account entry. It combines order fields like Order's with balance,
 * money, payment type, state and remark. It has no methods, so every field is read and written
 * directly.
 */
package com.dx168.dxmob.bean;

public class TradeRecordBean {

    public String addTime;

    public double balance;

    public String belongsid;

    public int buyDirection;

    /**
     * An int here, whereas Order.buyMoney is a double.
     */
    public int buyMoney;

    public double buyPrice;

    public int count;

    public int couponFlag;

    public double fee;

    public boolean isOpen;

    public int mid;

    public String mobile;

    public double money;

    public int orderId;

    public int orderType;

    public int payType;

    public double plAmount;

    public String proDesc;

    public int productId;

    public int reType;

    public String remark;

    public double sellPrice;

    public String sellTime;

    public String spec;

    public int state;

    public int weight;

}
