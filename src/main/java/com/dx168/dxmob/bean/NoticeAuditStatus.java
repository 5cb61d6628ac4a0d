/*
 * Notice subclass that adds a status string. writeToParcel writes the base fields first and then
 * status, and the Parcel constructor reads them back in that order through super(in).
 */
package com.dx168.dxmob.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 认证信息通过与否
 */

public class NoticeAuditStatus extends Notice implements Parcelable {

    public String status;

    public NoticeAuditStatus(String title, String message, int dataType, String status) {
        super(title, message, dataType);
        this.status = status;
    }

    protected NoticeAuditStatus(Parcel in) {
        super(in);
        // Must come after super(in), because status follows the base fields in the parcel.
        status = in.readString();
    }

    /**
     * Own CREATOR, so unparcelling yields a NoticeAuditStatus with status restored rather than a
     * plain Notice.
     */
    public static final Creator<NoticeAuditStatus> CREATOR = new Creator<NoticeAuditStatus>() {
        @Override
        public NoticeAuditStatus createFromParcel(Parcel in) {
            return new NoticeAuditStatus(in);
        }

        @Override
        public NoticeAuditStatus[] newArray(int size) {
            return new NoticeAuditStatus[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
