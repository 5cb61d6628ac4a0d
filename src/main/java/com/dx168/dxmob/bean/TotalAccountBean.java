/*
 * Aggregate follow counts and winning days for the query window between queryStartTime and
 * queryEndTime.
 */
package com.dx168.dxmob.bean;

public class TotalAccountBean {

    public long queryStartTime;
    public long queryEndTime;
    public int totalGeneralFollowNum;
    public int totalSeniorFollowNum;
    public int winningDays;
}
