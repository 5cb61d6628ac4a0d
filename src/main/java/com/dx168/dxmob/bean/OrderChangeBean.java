/*
 * Gson target for an order-change payload with upper-case keys. Each @SerializedName maps one key
 * onto a public field. toString prints all fields after the class name for logging. Unlike Order,
 * buyMoney is an int here. The payload also carries a DEFICITPRICE value that Order has no field
 * for.
 */
package com.dx168.dxmob.bean;

import com.google.gson.annotations.SerializedName;

public class OrderChangeBean {

    @SerializedName("ADDTIME")
    public String addTime;
    @SerializedName("BUYDIRECTION")
    public int buyDirection;
    /**
     * Declared int, so Gson fails on a fractional BUYMONEY value instead of rounding it.
     */
    @SerializedName("BUYMONEY")
    public int buyMoney;
    @SerializedName("BUYPRICE")
    public double buyPrice;
    @SerializedName("COUNT")
    public int count;
    @SerializedName("COUPONFLAG")
    public int couponFlag;
    @SerializedName("DEFICITPRICE")
    public double deficitPrice;
    @SerializedName("ORDERID")
    public int orderId;
    @SerializedName("ORDERNUM")
    public String orderNum;
    @SerializedName("ORDERTYPE")
    public int orderType;
    @SerializedName("PLAMOUNT")
    public double plamount;
    @SerializedName("PRODUCTID")
    public int productId;
    @SerializedName("SELLPRICE")
    public double sellPrice;
    @SerializedName("SELLTIME")
    public String sellTime;
    @SerializedName("WID")
    public String wid;

    /**
     * The class name comes first, so these log lines can be told apart from Order's, which have no
     * prefix.
     */
    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append(OrderChangeBean.class.getSimpleName())
                .append(" addTime = ").append(addTime)
                .append(" , buyDirection = ").append(buyDirection)
                .append(" , buyMoney = ").append(buyMoney)
                .append(" , buyPrice = ").append(buyPrice)
                .append(" , count = ").append(count)
                .append(" , couponFlag = ").append(couponFlag)
                .append(" , deficitPrice = ").append(deficitPrice)
                .append(" , orderId = ").append(orderId)
                .append(" , orderNum = ").append(orderNum)
                .append(" , orderType = ").append(orderType)
                .append(" , plamount = ").append(plamount)
                .append(" , productId = ").append(productId)
                .append(" , sellPrice = ").append(sellPrice)
                .append(" , sellTime = ").append(sellTime)
                .append(" , wid = ").append(wid);

        return msg.toString();
    }

}
