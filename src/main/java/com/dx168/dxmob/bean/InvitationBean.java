/*
 * Response-shaped record with a numeric code, a message and an InviateDate payload of display
 * strings: share content, title, link, image, colours, button text and rule texts. All fields are
 * public and are assigned directly.
 */
package com.dx168.dxmob.bean;

public class InvitationBean {

    public int code;
    public InviateDate data;
    public String msg;


    /**
     * Declared without static, so each InviateDate is tied to an enclosing InvitationBean. Outside
     * the outer class it is created with outer.new InviateDate(), not with a standalone new
     * InviateDate().
     */
    public class InviateDate {

        public String content;
        public String title;
        public String url;
        public String imageUrl;
        public String backgroundColor;
        public String sharedButtonBackgroundColor;
        public String sharedButtonTextColor;
        public String buttonText;
        public String ruleButtonTextColor;
        public String ruleHowToJoin;
        public String ruleJoinCondition;
        public String ruleJoinReward;

        /**
         * Prints all twelve fields in declaration order, with each value in single quotes.
         */
        @Override
        public String toString() {
            return "InviateDate{" +
                    "content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", backgroundColor='" + backgroundColor + '\'' +
                    ", sharedButtonBackgroundColor='" + sharedButtonBackgroundColor + '\'' +
                    ", sharedButtonTextColor='" + sharedButtonTextColor + '\'' +
                    ", buttonText='" + buttonText + '\'' +
                    ", ruleButtonTextColor='" + ruleButtonTextColor + '\'' +
                    ", ruleHowToJoin='" + ruleHowToJoin + '\'' +
                    ", ruleJoinCondition='" + ruleJoinCondition + '\'' +
                    ", ruleJoinReward='" + ruleJoinReward + '\'' +
                    '}';
        }
    }

}
