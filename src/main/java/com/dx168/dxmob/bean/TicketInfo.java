/*
 * Plain bean with a coupon id and an end time, kept as a string.
 */
package com.dx168.dxmob.bean;

/**
 * One ticket of the TICKET_LIST reply.
 */
public class TicketInfo {
    private int couponId;
    private String endTime;

    public int getCouponId() {
        return couponId;
    }

    public String getEndTime() {
        return endTime;
    }
}
