// Stand-in for the Umeng feedback SDK: one reply of a feedback conversation.
package com.umeng.fb.model;

public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";
    public static final String STATUS_SENDING = "sending";
    public static final String STATUS_SENT = "sent";
    public static final String STATUS_NOT_SENT = "not_sent";

    public String reply_id;
    public String content;
    public String type;
    public String status;
    public long created_at;
}
