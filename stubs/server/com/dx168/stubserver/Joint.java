// Stand-in for the app's trading servers (test class path only): experts who publish orders, users who
// follow them and join their orders, and the figures derived from those orders.
package com.dx168.stubserver;

import com.dx168.stubserver.Model.Order;
import com.dx168.stubserver.Model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.dx168.stubserver.TradingServer.now;
import static com.dx168.stubserver.TradingServer.obj;
import static com.dx168.stubserver.TradingServer.put;
import static com.dx168.stubserver.TradingServer.time;

class Joint {
    static final int MAX_FOLLOWS = 10;
    static final long AUDIT_DELAY = 10 * 1000;

    private final Exchange ex;

    Joint(Exchange ex) {
        this.ex = ex;
    }

    static JsonObject acc(int code, String msg, JsonElement data) {
        JsonObject r = obj("code", code, "msg", msg);
        if (data != null) {
            put(r, "data", data);
        }
        return r;
    }

    /** An expert's name waits for the audit, which passes after a short delay. */
    void audit() {
        for (User u : ex.users.values()) {
            if (u.supStatus == 1 && now() - u.supUpdated >= AUDIT_DELAY) {
                u.supStatus = 2;
                u.supUpdated = now();
            }
        }
    }

    List<Order> published(User expert) {
        List<Order> r = new ArrayList<Order>();
        for (Order o : ex.orders) {
            if (o.published && o.user == expert) {
                r.add(o);
            }
        }
        return r;
    }

    List<Order> joins(Order bid) {
        List<Order> r = new ArrayList<Order>();
        for (Order o : ex.orders) {
            if (o.joined == bid) {
                r.add(o);
            }
        }
        return r;
    }

    int followers(User expert) {
        int n = 0;
        for (User u : ex.users.values()) {
            if (u.follows.contains(expert.phone)) {
                n++;
            }
        }
        return n;
    }

    /** SuperiorBidBean for an order (an expert's published one, or a user's joined one). */
    JsonObject bid(Order o, User viewer) {
        User u = o.user;
        List<Order> joins = joins(o);
        Order mine = null;
        for (Order j : joins) {
            if (j.user == viewer) {
                mine = j;
            }
        }
        JsonObject b = obj("username", u.phone, "phone", u.phone, "nickname", u.nickname, "headImage", u.headImage,
                "superiorStatus", u.supStatus, "superiorTitle", u.title, "createTime", o.addTime,
                "direction", o.dir == 2 ? 0 : 1, "way", o.open ? 1 : 3, "position", String.valueOf((int) o.buyMoney),
                "stopProfitRate", o.top, "stopLossRate", o.bottom, "openPrice", o.buyPrice, "closePrice", o.sellPrice,
                "closeTime", o.open ? 0 : o.sellTime, "refBidId", o.open ? 0 : o.id, "reOrderId", String.valueOf(o.id),
                "buyFlag", mine != null && mine.open, "joinPeopleNum", joins.size(),
                "profitMoney", o.open ? o.profitAt(ex.market.price) : o.pl);
        if (o.joined != null) {
            Order e = o.joined;
            put(b, "superiorBidVo", obj("username", e.user.phone, "nickname", e.user.nickname, "direction", e.dir == 2 ? 0 : 1,
                    "position", (int) e.buyMoney, "openPrice", e.buyPrice, "reOrderId", String.valueOf(e.id),
                    "refBidId", e.open ? 0 : e.id));
        }
        return b;
    }

    /** The followed expert's latest published order, or a row that says he holds none. */
    JsonObject latestBid(User expert, User viewer) {
        List<Order> pub = published(expert);
        if (!pub.isEmpty()) {
            return bid(pub.get(pub.size() - 1), viewer);
        }
        return obj("username", expert.phone, "phone", expert.phone, "nickname", expert.nickname,
                "headImage", expert.headImage, "superiorStatus", expert.supStatus, "superiorTitle", expert.title,
                "way", 0, "position", "0", "reOrderId", "");
    }

    JsonElement userBid(User viewer) {
        Order o = viewer == null ? null : ex.openOrder(viewer);
        return o != null && (o.joined != null || o.published) ? bid(o, viewer) : JsonNull.INSTANCE;
    }

    JsonObject latestPosition(User viewer) {
        JsonObject d = obj("superiorFlag", viewer.isExpert(), "canPublishFlag", viewer.canPublish(),
                "userBid", userBid(viewer));
        return acc(1, "", d);
    }

    JsonObject positionList(User viewer) {
        JsonArray list = new JsonArray();
        for (String phone : viewer.follows) {
            User e = ex.users.get(phone);
            if (e != null) {
                list.add(latestBid(e, viewer));
            }
        }
        Order o = ex.openOrder(viewer);
        JsonObject d = obj("superiorBid", o != null && o.joined != null ? bid(o.joined, viewer) : JsonNull.INSTANCE,
                "userBid", userBid(viewer), "superiorBids", list);
        return acc(1, "", d);
    }

    JsonObject attention(User viewer, String su, boolean add) {
        User e = ex.users.get(su);
        if (e == null || e == viewer || (add && !e.isExpert())) {
            return acc(40001, "关注对象无效", null);
        } else if (add && !viewer.follows.contains(su) && viewer.follows.size() >= MAX_FOLLOWS) {
            return acc(30014, "关注人数已达上限", null);
        }
        if (add) {
            viewer.follows.add(su);
        } else {
            viewer.follows.remove(su);
        }
        return acc(1, "", null);
    }

    /** JointPurchaseDetail: the expert and the figures derived from his published orders. */
    JsonObject detail(User e, User viewer, boolean records) {
        List<Order> closed = new ArrayList<Order>();
        for (Order o : published(e)) {
            if (!o.open) {
                closed.add(o);
            }
        }
        double highest = 0, recentPl = 0, recentMoney = 0, followMoney = 0;
        int general = 0, senior = 0;
        for (int i = 0; i < closed.size(); i++) {
            Order o = closed.get(i);
            highest = Math.max(highest, o.pl);
            if (i >= closed.size() - 10) {
                recentPl += o.pl;
                recentMoney += o.buyMoney;
            }
        }
        JsonArray list = new JsonArray();
        List<Order> followed = new ArrayList<Order>();
        for (Order f : ex.orders) {
            if (f.joined != null && f.joined.user == e) {
                followed.add(f);
                if (f.user.isExpert()) {
                    senior++;
                } else {
                    general++;
                }
                if (!f.open) {
                    followMoney += f.pl;
                }
            }
        }
        Collections.reverse(followed);
        for (Order f : followed.subList(0, Math.min(50, followed.size()))) {
            list.add(joinInfo(f));
        }
        JsonObject d = obj("username", e.phone, "nickname", e.nickname, "headImage", e.headImage, "title", e.title,
                "tag", e.tag, "attentionNum", followers(e), "accuracyRate", wins(closed),
                "recentEarningsRate", recentMoney == 0 ? 0 : Math.round(recentPl / recentMoney * 10000) / 10000.0,
                "highestProfit", highest, "followMakeMoney", TradingServer.round2(followMoney), "generalFollowBuyNum", general,
                "seniorFollowBuyNum", senior, "followFlag", viewer != null && viewer.follows.contains(e.phone));
        if (records) {
            put(d, "userHmRecordList", list);
        }
        return d;
    }

    /** Share of closed orders with a profit, 0..1. */
    static double wins(List<Order> closed) {
        int w = 0;
        for (Order o : closed) {
            if (o.pl > 0) {
                w++;
            }
        }
        return closed.isEmpty() ? 0 : Math.round(w * 10000.0 / closed.size()) / 10000.0;
    }

    JsonObject joinInfo(Order f) {
        return obj("nickname", f.user.nickname, "superiorNickname", f.joined.user.nickname,
                "position", String.valueOf((int) f.buyMoney), "createTime", time(f.addTime),
                "profitMoney", f.open ? "持仓中" : String.format("%.2f", f.pl));
    }

    List<User> experts() {
        List<User> r = new ArrayList<User>();
        for (User u : ex.users.values()) {
            if (u.isExpert()) {
                r.add(u);
            }
        }
        Collections.sort(r, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                int c = followers(b) - followers(a);
                return c != 0 ? c : a.phone.compareTo(b.phone);
            }
        });
        return r;
    }

    JsonObject superiorList(User viewer, int pageSize, String after) {
        List<User> all = experts();
        int i = 0;
        if (after != null && !after.isEmpty()) {
            while (i < all.size() && !all.get(i).phone.equals(after)) {
                i++;
            }
            i++;
        }
        JsonArray a = new JsonArray();
        for (; i < all.size() && a.size() < (pageSize <= 0 ? 10 : pageSize); i++) {
            a.add(detail(all.get(i), viewer, false));
        }
        return acc(1, "", a);
    }

    JsonObject superiorGet(User u) {
        if (u == null) {
            return acc(1, "", JsonNull.INSTANCE);
        }
        return acc(1, "", obj("username", u.phone, "nickname", u.nickname, "status", u.supStatus,
                "agreeStatus", u.agreeStatus, "title", u.title, "attentionNum", followers(u)));
    }

    JsonObject accept(User u, String isAccept) {
        if (u == null || !"true".equals(isAccept)) {
            return acc(40001, "请阅读并同意协议", null);
        }
        u.agreeStatus = 1;
        if (u.supStatus == 0 && !u.title.trim().isEmpty()) {
            u.supStatus = 2;
        }
        u.supUpdated = now();
        return acc(1, "", null);
    }

    JsonObject cancel(User u) {
        if (u == null || u.supStatus != 2) {
            return acc(40001, "当前不能取消发布", null);
        }
        u.supStatus = -1;
        u.supUpdated = now();
        return acc(1, "", null);
    }

    JsonObject createName(User u, String name) {
        name = name == null ? "" : name.trim();
        if (u == null || name.length() < 2 || name.length() > 12) {
            return acc(40001, "名称须为2-12个字", new JsonArray());
        }
        if (taken(name, u)) {
            JsonArray others = new JsonArray();
            for (String s : new String[]{name + "01", name + "888", "白银" + name, name + "说银"}) {
                if (!taken(s, u) && others.size() < 3) {
                    others.add(s);
                }
            }
            return acc(30015, "该名称已被使用", others);
        }
        u.title = name;
        u.supStatus = 1;
        u.supUpdated = now();
        return acc(1, "", new JsonArray());
    }

    private boolean taken(String name, User self) {
        for (User o : ex.users.values()) {
            if (o != self && name.equalsIgnoreCase(o.title)) {
                return true;
            }
        }
        return false;
    }

    /** This week's (Monday 06:00 on) joins of the expert's orders and his winning days. */
    JsonObject settlement(User u) {
        long d = Market.epochDay(now());
        long start = Market.dayStartOf(d - Math.floorMod(d + 3, 7)), end = start + 7 * Market.DAY;
        int general = 0, senior = 0;
        Map<Long, Double> dayPl = new TreeMap<Long, Double>();
        for (Order o : published(u)) {
            if (o.addTime < start || o.addTime >= end) {
                continue;
            }
            for (Order f : joins(o)) {
                if (f.user.isExpert()) {
                    senior++;
                } else {
                    general++;
                }
            }
            if (!o.open) {
                Long day = Market.epochDay(o.addTime);
                dayPl.put(day, (dayPl.containsKey(day) ? dayPl.get(day) : 0) + o.pl);
            }
        }
        int winning = 0;
        for (double pl : dayPl.values()) {
            if (pl > 0) {
                winning++;
            }
        }
        JsonObject r = obj("queryStartTime", start, "queryEndTime", end - 1, "totalGeneralFollowNum", general,
                "totalSeniorFollowNum", senior, "winningDays", winning);
        return acc(1, "", r);
    }

    /** Per trading day the expert published on: his bids and his rank by joins that day. */
    JsonObject rankList(User u) {
        Map<Long, List<Order>> byDay = new TreeMap<Long, List<Order>>(Collections.<Long>reverseOrder());
        for (Order o : published(u)) {
            Long day = Market.epochDay(o.addTime);
            if (!byDay.containsKey(day)) {
                byDay.put(day, new ArrayList<Order>());
            }
            byDay.get(day).add(0, o);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Long, List<Order>> e : byDay.entrySet()) {
            int mine = dayJoins(u, e.getKey()), rank = 1;
            for (User other : experts()) {
                if (other != u && dayJoins(other, e.getKey()) > mine) {
                    rank++;
                }
            }
            JsonArray bids = new JsonArray();
            for (Order o : e.getValue()) {
                bids.add(bid(o, u));
            }
            a.add(obj("ranking", rank, "rankDate", Market.dayStartOf(e.getKey()),
                    "winningFlag", rank == 1 && mine > 0, "bidList", bids));
        }
        return acc(1, "", a);
    }

    private int dayJoins(User expert, long day) {
        int n = 0;
        for (Order o : published(expert)) {
            if (Market.epochDay(o.addTime) == day) {
                n += joins(o).size();
            }
        }
        return n;
    }

    JsonObject jointPurchaseInfo() {
        List<Order> follows = new ArrayList<Order>();
        for (Order o : ex.orders) {
            if (o.joined != null) {
                follows.add(o);
            }
        }
        Collections.reverse(follows);
        JsonArray a = new JsonArray();
        for (Order f : follows.subList(0, Math.min(20, follows.size()))) {
            a.add(joinInfo(f));
        }
        return acc(1, "", a);
    }
}
