/*
 * Plain holder for one trading operation. It holds the direction, the user's avatar and name, buy
 * and sell positions and times, the payment, stop-loss and take-profit values, a hold flag and a
 * buy status. toString logs all of them.
 */
package com.dx168.dxmob.bean;

public class TodayOptBean {

    public String sellTime;

    /**
     * This method appears before most of the fields it prints. Java allows that because a field's
     * position in the class body does not limit its use inside methods.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TodayOptBean{");
        sb.append("buyDirection=").append(buyDirection);
        sb.append(", ivHead='").append(ivHead).append('\'');
        sb.append(", UserName='").append(userName).append('\'');
        sb.append(", buyPosition='").append(buyPosition).append('\'');
        sb.append(", buyTime='").append(buyTime).append('\'');
        sb.append(", sellPosition='").append(sellPosition).append('\'');
        sb.append(", sellTime='").append(sellTime).append('\'');
        sb.append(", pay=").append(pay);
        sb.append(", stopLoss=").append(stopLoss);
        sb.append(", takeProfit=").append(takeProfit);
        sb.append(", hasHoldPosition=").append(hasHoldPosition);
        sb.append(", buyStatus=").append(buyStatus);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Boxed Boolean, so it can be null, which toString prints as "null"; the primitive flags below
     * cannot.
     */
    public Boolean buyDirection;
    public String ivHead;
    public String userName;
    public String buyPosition;
    public String buyTime;
    public String sellPosition;
    /**
     * Boxed Double, so it may be null, unlike the other numeric fields.
     */
    public Double pay;
    public int stopLoss;
    public int takeProfit;
    public boolean hasHoldPosition;
    public int buyStatus;

}
