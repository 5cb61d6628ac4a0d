/*
 * Response record with a code, a message and a DataBean that holds a featured SuperiorBidBean, a
 * user's own bid and a list of further bids.
 */
package com.dx168.dxmob.bean;

import java.util.List;

public class JoinbuyBean {

    public DataBean data;
    public int code;
    public String msg;

    /**
     * msg is left out of the printed form; data prints through DataBean.toString, or as null.
     */
    @Override
    public String toString() {
        return "JoinbuyBean{" +
                "data=" + data +
                ", code=" + code +
                '}';
    }

    public static class DataBean {
        //居中大的展示数据
        public SuperiorBidBean superiorBid;
        /**
         * userBid is a separate slot from superiorBid, even though both use the same type.
         */
        public SuperiorBidBean userBid;
        //居中小的展示数据
        public List<SuperiorBidBean> superiorBids;

        /**
         * Prints the list through List.toString, which calls each element's toString; a null list
         * prints as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "superiorBid=" + superiorBid +
                    ", userBid=" + userBid +
                    ", superiorBids=" + superiorBids +
                    '}';
        }
    }
}
