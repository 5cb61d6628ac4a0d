/*
 * Record of one coupon change. getAmountByCouponId maps coupon ids 1, 2 and 3 to the amount
 * strings "8", "80" and "200".
 */
package com.dx168.dxmob.bean;

public class TicketChangeBean {

    public int couponId;
    public int num;
    public String time;
    public String startTime;
    public String endTime;
    public String remark;
    public int channel;
    public String friend;
    public String code;

    public String getAmountByCouponId() {
        // Any other id, including 0, yields an empty string rather than null, so callers can
        // concatenate the result directly.
        String amount = "";
        if (couponId == 1) {
            amount = "8";
        } else if (couponId == 2) {
            amount = "80";
        } else if (couponId == 3) {
            amount = "200";
        }

        return amount;
    }
}
