/*
 * List response of per-coupon-type counts built on ResultListBean, so getResult() returns the
 * TicketCountInfo list. getTotalSize adds up every entry's num. getTicketCountInfoByType returns
 * the first entry whose COUPONID matches. Both treat a null list as empty, returning 0 and null
 * respectively.
 */
package com.dx168.dxmob.bean;

import com.dx168.framework.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketCountListInfo extends ResultListBean<TicketCountListInfo.TicketCountInfo> {

    public int getTotalSize() {
        int size = 0;
        List<TicketCountInfo> list = getResult();
        if (list != null) {
            for (TicketCountInfo info : list) {
                // Example: entries with num 2 and 3 give a total of 5.
                size += info.num;
            }
        }

        return size;
    }

    /**
     * Linear scan that stops at the first match, so later entries of the same type are ignored.
     * Returns null when nothing matches.
     */
    public TicketCountInfo getTicketCountInfoByType(int type) {
        TicketCountInfo info = null;
        List<TicketCountInfo> list = getResult();
        if (list != null) {
            int size = list.size();

            for (int i = 0; i < size; i++) {
                try {
                    TicketCountInfo temp = list.get(i);
                    if (temp.couponid == type) {
                        info = temp;
                        break;
                    }
                } catch (NullPointerException e) {
                }
            }
        }

        // Logs at error level on every call, whether or not an entry was found.
        Logger.e("ticket type: " + type + " ,info: " + info);
        return info;
    }

    public static class TicketCountInfo {

        @SerializedName("COUPONID") public int couponid;
        @SerializedName("NUM") public int num;

        public TicketCountInfo() {
        }

        /**
         * Builds an entry directly, without going through Gson.
         */
        public TicketCountInfo(int couponid,int num) {
            this.couponid = couponid;
            this.num = num;
        }
        @Override
        public String toString() {
            StringBuilder msg = new StringBuilder();
            msg.append(" couponid = ").append(couponid)
                    .append(" , num = ").append(num);

            return msg.toString();
        }
    }

}
