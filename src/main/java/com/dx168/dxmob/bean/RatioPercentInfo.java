/*
 * Gson target pairing a code with long and short values, all kept as strings.
 */
package com.dx168.dxmob.bean;

import com.google.gson.annotations.SerializedName;

public class RatioPercentInfo {

    public String code;
    @SerializedName("long") 
    public String mLong;
    @SerializedName("short")
    public String mShort;

    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append(RatioPercentInfo.class.getSimpleName())
                .append(" code = ").append(code)
                .append(" , mLong = ").append(mLong)
                .append(" , mShort = ").append(mShort);

        return msg.toString();
    }
}
