/*
 * Flat record of one published bid plus the user's relation to it: times, direction, position
 * change, prices and the user's own linked order. Several int fields are codes, documented beside
 * them. superiorBidVo nests a trimmed copy of the same record, with some field types changed.
 * toString logs the scalar fields but leaves out superiorBidVo, statusType and jointEnable.
 */
package com.dx168.dxmob.bean;

public class SuperiorBidBean {

    public String username;
    public String headImage;
    public String nickname;
    public int superiorStatus;
    public long createTime;//创建时间戳,毫秒，使用的时候请注意除以1000
    public String superiorTitle;//牛人标题
    public int direction;//买涨买跌 买跌:0 买涨:1
    public String phone;
    public int way;//头寸类型： 1加仓，2减仓,3清仓
    public String position;//头寸百分比
    public double stopProfitRate;//止盈目标,精确到 .000
    public double openPrice;//建仓均价,精确到.000
    public double stopLossRate;//止损线,精确到.000
    public String note;//牛人留言
    public int refBidId; //减仓的话 关联加仓的订单 
    public long closeTime;//平仓时间戳,毫秒，使用的时候请注意除以1000
    public double closePrice;//平仓价格,精确到 .000
    public String business;//牛人简介
    /**
     * A decimal here, while SuperiorBidVo.weight is an int, so copying between them drops any
     * fractional part.
     */
    public double weight; //0.1的小数点格式
    public String reOrderId;//关联掘金的orderId
    public boolean buyFlag;//是否购买 true or false；
    public boolean hmOrderFlag;//是否掘金（是否有人购买）
    public String userCreateOrderId;//用户创建的orderId；
    public boolean userCloseBidFlag;//上面的userCreateOrderId是否可平仓
    public int bidId;//买单id,关联当前订单的唯一标识
    public double profitMoney;//收益。 当买入掘金订单需要返还；
    public int joinPeopleNum;
    /**
     * Joint-buy state of this row for the user; JoinbuyAdapter sets HAS_JOINT_BUY (3) after a buy.
     */
    public int statusType;
    /**
     * Nested record in which position is an int rather than this class's String. It has no rates,
     * note, business text or buy flags.
     */
    public SuperiorBidVo superiorBidVo;

    /**
     * Starts false, and nothing inside this class changes it.
     */
    public boolean jointEnable = false;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SuperiorBidBean{");
        sb.append("username='").append(username).append('\'');
        sb.append(", headImage='").append(headImage).append('\'');
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", superiorStatus=").append(superiorStatus);
        sb.append(", createTime=").append(createTime);
        sb.append(", superiorTitle='").append(superiorTitle).append('\'');
        sb.append(", direction=").append(direction);
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", way=").append(way);
        sb.append(", position='").append(position).append('\'');
        sb.append(", stopProfitRate=").append(stopProfitRate);
        sb.append(", openPrice=").append(openPrice);
        sb.append(", stopLossRate=").append(stopLossRate);
        sb.append(", note='").append(note).append('\'');
        // refBidId is an int but is quoted like the string fields, so logs show refBidId='12'.
        sb.append(", refBidId='").append(refBidId).append('\'');
        sb.append(", closeTime=").append(closeTime);
        sb.append(", business='").append(business).append('\'');
        sb.append(", closePrice=").append(closePrice);
        sb.append(", weight=").append(weight);
        sb.append(", reOrderId='").append(reOrderId).append('\'');
        sb.append(", buyFlag=").append(buyFlag);
        sb.append(", hmOrderFlag=").append(hmOrderFlag);
        sb.append(", userCreateOrderId='").append(userCreateOrderId).append('\'');
        sb.append(", userCloseBidFlag=").append(userCloseBidFlag);
        sb.append(", bidId=").append(bidId);
        sb.append(", profitMoney=").append(profitMoney);
        sb.append(", joinPeopleNum=").append(joinPeopleNum);
        sb.append('}');
        return sb.toString();
    }

    /**
     * A non-static inner class, so building one needs an enclosing SuperiorBidBean instance.
     */
    public class SuperiorBidVo {
        public String username;
        public String headImage;
        public String nickname;
        public int superiorStatus;
        public long createTime;//创建时间戳,毫秒，使用的时候请注意除以1000
        public String superiorTitle;//牛人标题
        public int direction;//买涨买跌 买跌:0 买涨:1
        public String phone;
        public int way;//头寸类型： 1加仓，2减仓,3清仓
        /**
         * An int here, while the outer class keeps position as a String.
         */
        public int position;//头寸百分比
        public double openPrice;//建仓均价,精确到.000
        public double closePrice;//平仓价格,精确到 .000
        public boolean hmOrderFlag;//是否掘金（是否有人购买）
        public int bidId;//买单id,关联当前订单的唯一标识
        public String reOrderId;//关联掘金的orderId
        public int refBidId;
        public long closeTime;//平仓时间戳,毫秒，使用的时候请注意除以1000
        public int weight;//重量

    }

}
