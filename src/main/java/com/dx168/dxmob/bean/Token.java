/*
 * Holds one token's state: its usage, ip and phone, a quota with its used count, millisecond
 * timestamps and intervals, and expired and exhausted flags. toString lists every field for
 * logging.
 */
package com.dx168.dxmob.bean;

public class Token {

    public String id;
    public String usage;
    public String ip;
    public String phone;
    public int quota;
    public int used;
    /**
     * Like the other *Millis fields, this is in milliseconds. The bean never compares these
     * values, so expired and exhausted are kept as given rather than derived here.
     */
    public long minSendingIntervalMillis;
    public long createTimeMillis;
    public long lastSendingTimeMillis;
    public long expiryTimeMillis;
    public boolean expired;
    public boolean exhausted;

    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append(" id = ").append(id)
                .append(" usage = ").append(usage)
                .append(" ip = ").append(ip)
                .append(" phone = ").append(phone)
                .append(" quota = ").append(quota)
                .append(" used = ").append(used)
                .append(" minSendingIntervalMillis = ").append(minSendingIntervalMillis)
                .append(" createTimeMillis = ").append(createTimeMillis)
                .append(" lastSendingTimeMillis = ").append(lastSendingTimeMillis)
                .append(" expiryTimeMillis = ").append(expiryTimeMillis)
                .append(" expired = ").append(expired)
                .append(" exhausted = ").append(exhausted);

        return msg.toString();
    }
}
