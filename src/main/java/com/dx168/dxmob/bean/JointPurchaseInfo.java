/*
 * Five public strings per row, profit money included, so no number parsing happens here.
 */
package com.dx168.dxmob.bean;

/**
 * 表格中的数据展示
 */

public class JointPurchaseInfo {
    public String nickname;
    public String position;
    public String createTime;
    public String profitMoney;
    public String superiorNickname;

    /**
     * Prints all five fields, but in a different order from their declaration: superiorNickname
     * comes second and createTime last.
     */
    @Override
    public String toString() {
        return "JointPurchaseInfo{" +
                "nickname='" + nickname + '\'' +
                ", superiorNickname='" + superiorNickname + '\'' +
                ", position='" + position + '\'' +
                ", profitMoney='" + profitMoney + '\'' +
                ", createTime ;='" + createTime + '\'' +
                '}';
    }
}
