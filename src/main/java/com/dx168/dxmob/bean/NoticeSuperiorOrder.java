/*
 * Notice subclass that adds direction, open price and position time, all strings, written to the
 * parcel after the base fields and read back in the same order.
 */
package com.dx168.dxmob.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeSuperiorOrder extends Notice implements Parcelable {

    public String direction;
    public String openPrice;
    public String positionTime;

    /**
     * Runs the implicit no-argument super constructor and then assigns title, message and dataType
     * directly. The result matches super(title, message, dataType), since that constructor only
     * sets those three fields.
     */
    public NoticeSuperiorOrder(String title, String message, int dataType, String direction, String openPrice, String positionTime) {
        this.title = title;
        this.message = message;
        this.dataType = dataType;
        this.direction = direction;
        this.openPrice = openPrice;
        this.positionTime = positionTime;
    }

    protected NoticeSuperiorOrder(Parcel in) {
        super(in);
        direction = in.readString();
        openPrice = in.readString();
        positionTime = in.readString();
    }

    /**
     * Own CREATOR, so unparcelling yields a NoticeSuperiorOrder with its three extra strings
     * instead of a plain Notice.
     */
    public static final Creator<NoticeSuperiorOrder> CREATOR = new Creator<NoticeSuperiorOrder>() {
        @Override
        public NoticeSuperiorOrder createFromParcel(Parcel in) {
            return new NoticeSuperiorOrder(in);
        }

        @Override
        public NoticeSuperiorOrder[] newArray(int size) {
            return new NoticeSuperiorOrder[size];
        }
    };

    /**
     * Writes the base fields first, then direction, openPrice and positionTime. The Parcel
     * constructor must read them in exactly this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(direction);
        dest.writeString(openPrice);
        dest.writeString(positionTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
