/*
 * Response wrapper whose data holds publish and superior flags, plus the user's latest bid as a
 * SuperiorBidBean.
 */
package com.dx168.dxmob.bean;

public class UserLatestPosition {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public boolean canPublishFlag;
        public boolean superiorFlag;
        public SuperiorBidBean userBid;

    }

}
