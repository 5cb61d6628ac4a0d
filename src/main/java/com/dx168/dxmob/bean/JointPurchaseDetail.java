/*
 * Serializable detail record with profile strings, accuracy and earnings rates, follow counts, a
 * join count and a list of JointPurchaseInfo rows. Fields are protected, so subclasses can read
 * them directly, while other code goes through the getters and setters. The row list is stored by
 * reference: setUserHmRecordList keeps the caller's list, and getUserHmRecordList returns that
 * same list. As a result, changes made through either side are seen by both.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 联合下单的详情
 */

public class JointPurchaseDetail implements Serializable {
    /**
     * Protected rather than private, so subclasses and classes in this package can reach the
     * fields without accessors.
     */
    protected String nickname;
    //准点率
    protected double accuracyRate;
    protected double highestProfit;
    protected int attentionNum;

    protected String title;//个性签名
    protected String tag;//所处通道
    protected String headImage;//头像
    /**
     * Kept as a String here, whereas JointMyIssue.DataBean stores updateTime as a long. Values
     * moved between the two need conversion.
     */
    protected String updateTime;
    //联合喊单的接口有这个字段
    protected double recentAccuracyRate;
    //联合下单的次数
    protected int jointCount;
    //联合的直客的详情
    protected List<JointPurchaseInfo> userHmRecordList;
    protected String username;//手机号
    //跟单赚钱
    protected double followMakeMoney;
    //该账号跟买数
    protected int generalFollowBuyNum;
    //该账号直客跟买数
    protected int seniorFollowBuyNum;
    //近期收益率
    protected double recentEarningsRate;
    //是否显示价格
    protected boolean followFlag;

    /**
     * Returns the stored list itself, or null if none was set; no empty-list default is supplied.
     */
    public List<JointPurchaseInfo> getUserHmRecordList() {
        return userHmRecordList;
    }

    /**
     * Assigns the reference without copying, so later edits to the caller's list show through the
     * getter.
     */
    public void setUserHmRecordList (List<JointPurchaseInfo> userHmRecordList) {
        this.userHmRecordList = userHmRecordList;
    }

    public double getAccuracyRate() {
        return accuracyRate;
    }

    public void setAccuracyRate(double accuracyRate) {
        this.accuracyRate = accuracyRate;
    }

    public double getHighestProfit() {
        return highestProfit;
    }

    public void setHighestProfit(double highestProfit) {
        this.highestProfit = highestProfit;
    }

    /**
     * Boolean accessor named isFollowFlag; the flag stays false until set.
     */
    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stays 0.0 when the source data does not carry this value.
     */
    public double getRecentAccuracyRate() {
        return recentAccuracyRate;
    }

    public void setRecentAccuracyRate(double recentAccuracyRate) {
        this.recentAccuracyRate = recentAccuracyRate;
    }

    /**
     * jointCount is stored separately and is not derived from the size of userHmRecordList, so the
     * two can differ.
     */
    public int getJointCount() {
        return jointCount;
    }

    public void setJointCount(int jointCount) {
        this.jointCount = jointCount;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public double getFollowMakeMoney() {
        return followMakeMoney;
    }

    public void setFollowMakeMoney(double followMakeMoney) {
        this.followMakeMoney = followMakeMoney;
    }

    public int getGeneralFollowBuyNum() {
        return generalFollowBuyNum;
    }

    public void setGeneralFollowBuyNum(int generalFollowBuyNum) {
        this.generalFollowBuyNum = generalFollowBuyNum;
    }

    public int getSeniorFollowBuyNum() {
        return seniorFollowBuyNum;
    }

    public void setSeniorFollowBuyNum(int seniorFollowBuyNum) {
        this.seniorFollowBuyNum = seniorFollowBuyNum;
    }

    public double getRecentEarningsRate() {
        return recentEarningsRate;
    }

    public void setRecentEarningsRate(double recentEarningsRate) {
        this.recentEarningsRate = recentEarningsRate;
    }

    /**
     * Prints only nickname, followMakeMoney and title. followMakeMoney is a double but is wrapped
     * in quotes, so 12.5 prints as followMakeMoney='12.5'.
     */
    @Override
    public String toString() {
        return "JointPurchaseDetail{" +
                "nickname='" + nickname + '\'' +
                ", followMakeMoney='" + followMakeMoney + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
