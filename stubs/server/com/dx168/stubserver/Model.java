// Stand-in for the app's trading servers (test class path only): the records the server keeps in memory.
package com.dx168.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Model {

    /** One tradable product: a unit of `weight` grams bought for `price` yuan. */
    public static class Product {
        public final int id;
        public final int price;
        public final int weight;
        public final double fee;
        public final int couponId;
        public final String name;

        Product(int id, int price, int weight, double fee, int couponId, String name) {
            this.id = id;
            this.price = price;
            this.weight = weight;
            this.fee = fee;
            this.couponId = couponId;
            this.name = name;
        }

        public String spec() {
            return (weight / 1000.0) + "千克";
        }
    }

    public static class Card {
        public String bankName;
        public String cardName;
        public String cardNum;
        public String province;
        public String city;
        public String subBranch;
    }

    public static class User {
        public int id;
        public String phone;
        public String password;
        public String nickname;
        public String headImage = "";
        public double balance;
        public boolean sessionOpen;
        public long lastActive;
        public Card card;
        public String withdrawCode;
        public long withdrawCodeTime;
        public final Set<String> follows = new LinkedHashSet<String>();
        public final List<Ticket> tickets = new ArrayList<Ticket>();
        public final List<Flow> flows = new ArrayList<Flow>();
        /** Expert (publisher) record: -3..-1 cancelled, 0 wait confirm, 1 wait audit, 2 passed, 3 refused. */
        public int supStatus;
        public int agreeStatus;
        public String title = "";
        public String tag = "";
        public long supUpdated;

        public boolean isExpert() {
            return supStatus == 2;
        }

        public boolean canPublish() {
            return supStatus == 2 && agreeStatus == 1;
        }
    }

    public static class Ticket {
        public int id;
        public int couponId;
        public long start;
        public long end;
        public String remark;
        public int channel;
        public boolean used;
    }

    public static class Flow {
        public double money;
        public double balance;
        /** "1" money out, "2" money in. */
        public String reType;
        public String remark;
        public long time;
    }

    public static class Order {
        public int id;
        public String num;
        public User user;
        public Product product;
        /** 2 up, 1 down. */
        public int dir;
        public int count;
        public double buyMoney;
        public double fee;
        public double buyPrice;
        public double top;
        public double bottom;
        public boolean ticket;
        public long addTime;
        public boolean open = true;
        public double sellPrice;
        public long sellTime;
        public double pl;
        /** 3 manual, 4 take profit, 5 stop loss, 6 wiped out. */
        public int closeType;
        /** Published by an expert for others to join. */
        public boolean published;
        /** The expert order this one joined, or null. */
        public Order joined;

        /** Profit at a price, before the floor a ticket order has at 0. */
        public double rawProfit(double price) {
            int d = dir == 2 ? 1 : -1;
            return Math.round((price - buyPrice) * d * product.weight * count * 100) / 100.0;
        }

        public double profitAt(double price) {
            double p = rawProfit(price);
            return ticket && p < 0 ? 0 : p;
        }
    }
}
