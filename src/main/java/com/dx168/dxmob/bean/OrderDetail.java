/*
 * Extends Order with a contract name, an order balance and a profit/loss percentage, and inherits
 * every order field and calculation. plPercent is kept as text, so no arithmetic is done on it
 * here.
 */
package com.dx168.dxmob.bean;

/**
 * 订单详情封装类
 */
public class OrderDetail extends Order {
    //合约名称
    private String contract;

    //订单余额
    private double orderBalance;

    //盈亏百分比
    private String plPercent;

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public double getOrderBalance() {
        return orderBalance;
    }

    public void setOrderBalance(double orderBalance) {
        this.orderBalance = orderBalance;
    }

    public String getPlPercent() {
        return plPercent;
    }

    public void setPlPercent(String plPercent) {
        this.plPercent = plPercent;
    }

    /**
     * Appends its block right after Order.toString with no separator, giving output such as "...
     * superiorOrderId = xOrderDetail{...}".
     */
    @Override
    public String toString() {
        return super.toString() + "OrderDetail{" +
                "contract='" + contract + '\'' +
                ", orderBalance=" + orderBalance +
                ", plPercent='" + plPercent + '\'' +
                '}';
    }
}
