/*
 * Serializable response record with a code, a message and a DataBean of public stats for one
 * entry: accuracy and earnings rates, follower counts, timestamps as long values, profile strings
 * and type codes. The nested class is Serializable as well, so the whole object can be serialized.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;

public class JointMyIssue implements Serializable{

    public DataBean data;
    public int code;
    public String msg;

    /**
     * Static nested class, so it can be built on its own, for example by a JSON mapper, without an
     * outer instance.
     */
    public static class DataBean implements Serializable {

        public double accuracyRate;
        public int agreeStatus;
        public int attentionNum;
        public long createTime;
        public double followMakeMoney;
        public int generalFollowBuyNum;
        public String headImage;
        public int id;
        public int joinRank;
        public double recentAccuracyRate;
        public double recentEarningsRate;
        public double highestProfit;
        public int seniorFollowBuyNum;
        /**
         * Starts at -4, while every other int field here starts at 0; an unassigned status
         * therefore reads as -4.
         */
        public int status=-4;
        public int sortValue;
        public String tag;
        public String title;
        public long updateTime;
        public String username;

        public String nickname;
        public int business;
        public int type;
    }
}
