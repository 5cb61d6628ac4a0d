// Stand-in for the app's trading servers (test class path only): accounts, trading sessions,
// orders, tickets, funds flow and bank cards, and the socket commands that reach them.
package com.dx168.stubserver;

import com.dx168.stubserver.Model.Card;
import com.dx168.stubserver.Model.Flow;
import com.dx168.stubserver.Model.Order;
import com.dx168.stubserver.Model.Product;
import com.dx168.stubserver.Model.Ticket;
import com.dx168.stubserver.Model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static com.dx168.stubserver.TradingServer.fail;
import static com.dx168.stubserver.TradingServer.md5;
import static com.dx168.stubserver.TradingServer.now;
import static com.dx168.stubserver.TradingServer.num;
import static com.dx168.stubserver.TradingServer.obj;
import static com.dx168.stubserver.TradingServer.ok;
import static com.dx168.stubserver.TradingServer.put;
import static com.dx168.stubserver.TradingServer.round2;
import static com.dx168.stubserver.TradingServer.str;
import static com.dx168.stubserver.TradingServer.time;

class Exchange {
    static final Product[] PRODUCTS = {
            new Product(4, 8, 100, 0.6, 1, "8元"),
            new Product(10, 80, 1000, 6, 2, "80元"),
            new Product(11, 200, 4000, 24, 3, "200元")};
    static final double START_BALANCE = 1000;
    static final long SESSION_IDLE = 12 * Market.HOUR;
    static final long TICKET_DAYS = 7;
    /** A registered account (phone, trade password) that the README's scripts log in with; it follows BOTS[0]. */
    static final String[] DEMO = {"13800138000", "123456"};
    static final String[][] BOTS = {{"13900000001", "银河老李", "趋势跟随"}, {"13900000002", "稳健小王", "短线波段"}};

    static class Page {
        String kind;
        Link link;
        String phone;
        long created;
    }

    final TradingServer server;
    final Market market;
    final Random rnd;
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final List<Order> orders = new ArrayList<Order>();
    final Set<String> elsewhere = new HashSet<String>();
    final Map<String, Page> pages = new HashMap<String, Page>();
    final Map<String, String> signs = new HashMap<String, String>();
    final Map<String, String> invitedBy = new HashMap<String, String>();
    private int nextId = 1;

    Exchange(TradingServer server, Random rnd, long now) {
        this.server = server;
        this.rnd = rnd;
        market = new Market(rnd, now);
        for (String[] b : BOTS) {
            User u = createUser(b[0], String.valueOf(100000 + rnd.nextInt(900000)));
            u.nickname = b[1];
            u.title = b[2];
            u.tag = "白银";
            u.supStatus = 2;
            u.agreeStatus = 1;
            flow(u, 100000, true, "入金");
        }
        // the demo account follows the first expert bot (the hall where users follow is not in this version)
        createUser(DEMO[0], DEMO[1]).follows.add(BOTS[0][0]);
    }

    int id() {
        return nextId++;
    }

    // ---- accounts ----

    User createUser(String phone, String password) {
        User u = new User();
        u.id = id();
        u.phone = phone;
        u.password = password;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.supUpdated = now();
        users.put(phone, u);
        flow(u, START_BALANCE, true, "开户赠金");
        return u;
    }

    boolean live(User u) {
        return u.sessionOpen && now() - u.lastActive < SESSION_IDLE;
    }

    /** Opens the user's trading session; the page's link and every link keyed by the phone act as the user. */
    void openSession(User u, Link pageLink) {
        u.sessionOpen = true;
        u.lastActive = now();
        if (pageLink != null) {
            pageLink.key = u.phone;
        }
        String body = put(ok(), "mobile", u.phone).toString();
        for (Link l : server.links) {
            if (u.phone.equals(l.key) && l.ready) {
                l.user = u;
                l.push(20002, body);
            }
        }
    }

    void flow(User u, double money, boolean in, String remark) {
        money = round2(money);
        u.balance = round2(u.balance + (in ? money : -money));
        Flow f = new Flow();
        f.money = money;
        f.balance = u.balance;
        f.reType = in ? "2" : "1";
        f.remark = remark;
        f.time = now();
        u.flows.add(f);
    }

    void giveTickets(User u, int couponId, int num, String remark, int channel, String friend) {
        long now = now();
        Ticket last = null;
        for (int i = 0; i < num; i++) {
            Ticket t = new Ticket();
            t.id = id();
            t.couponId = couponId;
            t.start = now;
            t.end = Market.dayStart(now) + TICKET_DAYS * Market.DAY;
            t.remark = remark;
            t.channel = channel;
            u.tickets.add(t);
            last = t;
        }
        if (last != null) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            server.pushUser(u, 40002, put(ok(), "couponId", couponId, "num", num, "time", time(now),
                    "startTime", day.format(new Date(last.start)),
                    "endTime", day.format(new Date(last.end)), "remark", remark, "channel", channel,
                    "friend", friend == null ? "" : friend).toString());
        }
    }

    List<Ticket> validTickets(User u, int couponId) {
        List<Ticket> r = new ArrayList<Ticket>();
        long now = now();
        for (Ticket t : u.tickets) {
            if (!t.used && t.end > now && t.couponId == couponId) {
                r.add(t);
            }
        }
        return r;
    }

    String newPage(String kind, Link link, String phone) {
        Page p = new Page();
        p.kind = kind;
        p.link = link;
        p.phone = phone;
        p.created = now();
        String t = md5(kind + phone + p.created + rnd.nextLong()).substring(0, 20);
        pages.put(t, p);
        return server.webBase() + "/" + kind + ".html?token=" + t;
    }

    Page page(String token, String kind) {
        Page p = pages.get(token);
        return p != null && p.kind.equals(kind) && now() - p.created < Market.HOUR ? p : null;
    }

    /** Register page submit; returns an error text or null. */
    String webRegister(String token, String mobile, String password) {
        Page p = page(token, "register");
        if (p == null || !p.phone.equals(mobile)) {
            return "页面已失效,请返回重试";
        } else if (users.containsKey(mobile)) {
            return "该手机号已注册";
        } else if (password == null || !password.matches("\\d{6}")) {
            return "交易密码须为6位数字";
        }
        pages.remove(token);
        User u = createUser(mobile, password);
        openSession(u, p.link);
        giveTickets(u, 1, 2, "注册赠送", 0, null);
        giveTickets(u, 2, 1, "注册赠送", 0, null);
        User inviter = users.get(invitedBy.remove(mobile));
        if (inviter != null) {
            giveTickets(inviter, 2, 1, "邀请好友注册奖励", 1, TradingServer.mask(mobile));
        }
        return null;
    }

    String webLogin(String token, String mobile, String password) {
        Page p = page(token, "login");
        User u = users.get(mobile);
        if (p == null || !p.phone.equals(mobile) || u == null) {
            return "页面已失效,请返回重试";
        } else if (!u.password.equals(password)) {
            return "交易密码错误";
        }
        pages.remove(token);
        openSession(u, p.link);
        return null;
    }

    String webRecharge(String token, String amount) {
        Page p = page(token, "recharge");
        double money;
        try {
            money = round2(Double.parseDouble(amount));
        } catch (Exception e) {
            money = 0;
        }
        if (p == null || users.get(p.phone) == null) {
            return "页面已失效,请返回重试";
        } else if (money <= 0 || money > 1000000) {
            return "请输入正确的充值金额";
        }
        pages.remove(token);
        flow(users.get(p.phone), money, true, "充值");
        return null;
    }

    // ---- socket commands ----

    JsonObject handle(Link link, int cmd, JsonObject q) {
        switch (cmd) {
            case 9999:
                return handshake(link, q);
            case 3101:
                return ok();
            case 10012:
                return products();
            case 31001:
                return market.quote();
            case 41001:
                return market.marketState(now());
            case 10009:
                return market.optData(now());
            case 10010:
                return market.kline(str(q, "lineType"), str(q, "queryType"), (long) num(q, "from"), (int) num(q, "count"), now());
            case 41005:
                return ratio();
            case 41013:
                return userProfits();
            case 41015: {
                String mobile = str(q, "mobile").isEmpty() ? link.key : str(q, "mobile");
                return users.containsKey(mobile) ? put(ok(), "url", newPage("login", link, mobile))
                        : fail(1075, "该手机号尚未注册");
            }
            case 41014: {
                String mobile = str(q, "mobile");
                if (users.containsKey(mobile)) {
                    return fail(1076, "该手机号已注册");
                } else if (mobile.isEmpty() || !str(q, "md5code").equals(signs.get(mobile))) {
                    return fail(500, "短信校验已失效,请重新获取验证码");
                }
                return put(ok(), "url", newPage("register", link, mobile));
            }
        }
        User u = link.user;
        if (u == null) {
            return users.containsKey(link.key) ? fail(1078, "交易登录已过期") : fail(401, "请先登录");
        } else if (!live(u)) {
            u.sessionOpen = false;
            return fail(1078, "交易登录已过期");
        }
        u.lastActive = now();
        switch (cmd) {
            case 10001:
                return put(ok(), "result", u.balance);
            case 10006:
                return result(openOrders(u));
            case 10007:
                return orderDetail(u, (int) num(q, "orderId"));
            case 10014:
                return ticketCount(u);
            case 10008:
                return ticketList(u, (int) num(q, "couponId"), (int) num(q, "pageNo"), (int) num(q, "pageSize"));
            case 11000:
            case 11001:
            case 11011:
                return buy(u, q, cmd);
            case 11002:
            case 11012:
                return limits(u, q);
            case 11003:
            case 11013:
                return close(u, q);
            case 10015:
                return flows(u, (int) num(q, "pageNo"), (int) num(q, "pageSize"));
            case 10016:
                return records(u, (int) num(q, "pageNo"), (int) num(q, "pageSize"));
            case 10021:
                return card(u);
            case 10011:
                return verificationCode(u, str(q, "me"));
            case 11009:
                return withdraw(u, q);
            case 41017:
                return put(ok(), "url", newPage("recharge", link, u.phone));
            default:
                return fail(404, "未知命令 " + cmd);
        }
    }

    private JsonObject handshake(Link link, JsonObject q) {
        String key = str(q, "key");
        link.user = null;
        link.key = key;
        link.ready = true;
        String groups = "1,2";
        JsonObject r;
        User u = users.get(key);
        if (!key.equals(server.dispatched(str(q, "keyString")))) {
            r = fail(500, "keyString无效");
        } else if (key.isEmpty()) {
            r = ok();
        } else if (elsewhere.contains(key)) {
            r = fail(1080, "该手机号已在其他会员单位注册");
        } else if (u == null) {
            r = fail(1075, "该手机号尚未注册");
        } else if (live(u)) {
            link.user = u;
            u.lastActive = now();
            groups = "1,3";
            r = ok();
        } else {
            // the account's groups already: the link stays on them when the web login opens the session
            u.sessionOpen = false;
            groups = "1,3";
            r = fail(1078, "交易登录已过期");
        }
        put(r, "groups", groups);
        return r;
    }

    private JsonObject products() {
        JsonArray a = new JsonArray();
        for (Product p : PRODUCTS) {
            a.add(obj("productId", p.id, "name", p.name, "price", p.price, "weight", p.weight, "fee", p.fee,
                    "plRatio", p.weight / 1000.0, "couponId", p.couponId, "contract", "AG100", "spec", p.spec()));
        }
        return obj("status", true, "code", "200", "msg", "", "result", a);
    }

    static JsonObject result(JsonElement e) {
        return put(ok(), "result", e);
    }

    Product product(int id) {
        for (Product p : PRODUCTS) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    Order openOrder(User u) {
        for (Order o : orders) {
            if (o.open && o.user == u) {
                return o;
            }
        }
        return null;
    }

    JsonArray openOrders(User u) {
        JsonArray a = new JsonArray();
        for (Order o : orders) {
            if (o.open && o.user == u) {
                a.add(orderJson(o));
            }
        }
        return a;
    }

    JsonObject orderJson(Order o) {
        return obj("orderId", o.id, "orderNum", o.num, "productId", o.product.id, "buyDirection", o.dir,
                "buyMoney", o.buyMoney, "buyPrice", o.buyPrice, "count", o.count, "couponFlag", o.ticket ? 1 : 0,
                "fee", o.fee, "topLimit", o.top, "bottomLimit", o.bottom,
                "plAmount", o.open ? o.profitAt(market.price) : o.pl, "plRatio", o.product.weight / 1000.0,
                "price", o.product.price, "proDesc", o.product.name + "/" + o.product.spec(),
                "spec", o.product.spec(), "weight", o.product.weight, "wid", "W" + o.user.id,
                "addTime", time(o.addTime), "sellPrice", o.sellPrice, "sellTime", o.open ? "" : time(o.sellTime),
                "orderType", o.closeType, "superiorOrderId", o.joined == null ? "" : String.valueOf(o.joined.id));
    }

    private JsonObject orderDetail(User u, int id) {
        Order o = order(id);
        if (o == null || o.user != u) {
            return fail(500, "订单不存在");
        }
        JsonObject j = orderJson(o);
        double pl = o.open ? o.profitAt(market.price) : o.pl;
        put(j, "contract", "AG100", "orderBalance", round2((o.ticket ? 0 : o.buyMoney) + pl),
                "plPercent", String.format("%.2f%%", pl / o.buyMoney * 100));
        return result(j);
    }

    private JsonObject ticketCount(User u) {
        JsonArray a = new JsonArray();
        for (Product p : PRODUCTS) {
            a.add(obj("COUPONID", p.couponId, "NUM", validTickets(u, p.couponId).size()));
        }
        return result(a);
    }

    private JsonObject ticketList(User u, int couponId, int from, int to) {
        List<Ticket> list = validTickets(u, couponId);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(list.size(), to); i++) {
            Ticket t = list.get(i);
            a.add(obj("id", t.id, "couponId", t.couponId, "startTime", day.format(new Date(t.start)),
                    "endTime", day.format(new Date(t.end)), "remark", t.remark));
        }
        return result(a);
    }

    // ---- trading ----

    JsonObject buy(User u, JsonObject q, int cmd) {
        Product p = product((int) num(q, "productId"));
        int sl = (int) num(q, "sl");
        String type = str(q, "type");
        double top = num(q, "toplimit"), bottom = num(q, "bottomlimit");
        boolean ticket = cmd == 11001 || "1".equals(str(q, "isJuan"));
        if (market.state != 1) {
            return fail(500, "当前休市,不能建仓");
        } else if (openOrder(u) != null) {
            return fail(500, "您已有持仓单,请平仓后再建仓");
        } else if (p == null || sl <= 0 || !("1".equals(type) || "2".equals(type))
                || top < 0 || top > 1 || bottom < 0 || bottom > 1) {
            return fail(500, "下单参数错误");
        }
        Order joined = null;
        boolean published = false;
        if (cmd == 11011 && !str(q, "nrorderid").isEmpty()) {
            joined = order((int) num(q, "nrorderid"));
            if (joined == null || !joined.open || !joined.published || !joined.user.phone.equals(str(q, "nrphone"))) {
                return fail(500, "达人此单已平仓");
            }
        } else if (cmd == 11011 && u.canPublish() && !ticket) {
            published = true;
        }
        List<Ticket> tickets = validTickets(u, p.couponId);
        double money = p.price * sl, fee = ticket ? 0 : round2(p.fee * sl);
        if (ticket && (tickets.size() < sl || num(q, "couponId") != p.couponId)) {
            return fail(500, "银元券数量不足");
        } else if (!ticket && u.balance < money + fee) {
            return fail(500, "可用余额不足,请先充值");
        }
        Order o = new Order();
        o.id = id();
        o.num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + o.id;
        o.user = u;
        o.product = p;
        o.dir = Integer.parseInt(type);
        o.count = sl;
        o.buyMoney = money;
        o.fee = fee;
        o.buyPrice = market.price;
        o.top = top;
        o.bottom = bottom;
        o.ticket = ticket;
        o.addTime = now();
        o.published = published;
        o.joined = joined;
        if (ticket) {
            for (int i = 0; i < sl; i++) {
                tickets.get(i).used = true;
            }
        } else {
            flow(u, money, false, "建仓 " + p.name + "×" + sl);
            flow(u, fee, false, "建仓手续费");
        }
        orders.add(o);
        market.addVolume(p.weight * sl / 1000.0);
        server.pushAll(40005, ratio().toString());
        return ok();
    }

    private JsonObject limits(User u, JsonObject q) {
        Order o = order((int) num(q, "orderId"));
        double top = num(q, "toplimit"), bottom = num(q, "bottomlimit");
        if (o == null || o.user != u || !o.open) {
            return fail(500, "订单不存在或已平仓");
        } else if (top < 0 || top > 1 || bottom < 0 || bottom > 1) {
            return fail(500, "止盈止损参数错误");
        }
        o.top = top;
        o.bottom = bottom;
        return ok();
    }

    private JsonObject close(User u, JsonObject q) {
        Order o = order((int) num(q, "orderId"));
        if (o == null || o.user != u || !o.open) {
            return fail(500, "订单不存在或已平仓");
        } else if (market.state != 1) {
            return fail(500, "当前休市,不能平仓");
        }
        settle(o, 3);
        return ok();
    }

    void settle(Order o, int type) {
        // A wiped-out order closes at the price where its money is used up (its DEFICITPRICE).
        double price = type != 6 ? market.price
                : Market.round(o.buyPrice - (o.dir == 2 ? 1 : -1) * o.buyMoney / (o.product.weight * o.count));
        double raw = o.rawProfit(price);
        o.open = false;
        o.sellPrice = price;
        o.sellTime = now();
        o.closeType = type;
        o.pl = o.ticket ? Math.max(raw, 0) : Math.max(raw, -o.buyMoney);
        if (!o.ticket && o.buyMoney + o.pl > 0) {
            flow(o.user, o.buyMoney + o.pl, true, "平仓回款");
        } else if (o.ticket && o.pl > 0) {
            flow(o.user, o.pl, true, "银元券建仓收益");
        }
        market.addVolume(o.product.weight * o.count / 1000.0);
        server.pushAll(40005, ratio().toString());
    }

    /** Runs after each price change: stop-profit, stop-loss and wiped-out orders close at the price. */
    void checkLimits() {
        for (Order o : new ArrayList<Order>(orders)) {
            if (!o.open) {
                continue;
            }
            double raw = o.rawProfit(market.price);
            int type = 0;
            if (raw <= -o.buyMoney) {
                type = 6;
            } else if (o.top > 0 && raw >= o.top * o.buyMoney) {
                type = 4;
            } else if (o.bottom > 0 && raw <= -o.bottom * o.buyMoney) {
                type = 5;
            }
            if (type != 0) {
                settle(o, type);
                server.pushUser(o.user, 30001, put(ok(), "ADDTIME", time(o.addTime), "BUYDIRECTION", o.dir,
                        "BUYMONEY", (int) o.buyMoney, "BUYPRICE", o.buyPrice, "COUNT", o.count, "COUPONFLAG", o.ticket ? 1 : 0,
                        "DEFICITPRICE", Market.round(o.buyPrice - (o.dir == 2 ? 1 : -1) * o.buyMoney / (o.product.weight * o.count)),
                        "ORDERID", o.id, "ORDERNUM", o.num, "ORDERTYPE", type, "PLAMOUNT", o.pl,
                        "PRODUCTID", o.product.id, "SELLPRICE", o.sellPrice, "SELLTIME", time(o.sellTime),
                        "WID", "W" + o.user.id).toString());
            }
        }
    }

    /** Expert accounts run by the server: each opens a published order at once, then now and then when it holds none. */
    void runBots() {
        if (market.state != 1) {
            return;
        }
        for (String[] b : BOTS) {
            User u = users.get(b[0]);
            if (u != null && u.canPublish() && openOrder(u) == null && (!traded(u) || rnd.nextInt(40) == 0)) {
                int n = market.bars.size();
                double before = market.bars.get(Math.max(0, n - 6)).c;
                JsonObject q = obj("productId", "11", "type", market.price >= before ? "2" : "1", "isJuan", "0",
                        "sl", "10", "toplimit", "0.2", "bottomlimit", "0.2");
                buy(u, q, 11011);
            }
        }
    }

    private boolean traded(User u) {
        for (Order o : orders) {
            if (o.user == u) {
                return true;
            }
        }
        return false;
    }

    JsonObject ratio() {
        double up = 0, down = 0;
        for (Order o : orders) {
            if (o.open) {
                if (o.dir == 2) {
                    up += o.product.weight * o.count;
                } else {
                    down += o.product.weight * o.count;
                }
            }
        }
        int l = up + down == 0 ? 50 : (int) Math.round(up * 100 / (up + down));
        return put(ok(), "long", String.valueOf(l), "short", String.valueOf(100 - l));
    }

    private JsonObject userProfits() {
        List<Order> closed = new ArrayList<Order>();
        for (Order o : orders) {
            if (!o.open && o.pl >= 1) {
                closed.add(o);
            }
        }
        Collections.reverse(closed);
        JsonArray a = new JsonArray();
        for (Order o : closed.subList(0, Math.min(20, closed.size()))) {
            a.add(obj("mobile", TradingServer.mask(o.user.phone), "pl", (int) o.pl));
        }
        return result(a);
    }

    // ---- statements, card, withdraw ----

    private JsonObject flows(User u, int from, int to) {
        JsonArray a = new JsonArray();
        List<Flow> list = new ArrayList<Flow>(u.flows);
        Collections.reverse(list);
        for (int i = Math.max(0, from); i < Math.min(list.size(), to); i++) {
            Flow f = list.get(i);
            a.add(obj("money", f.money, "balance", f.balance, "reType", f.reType, "remark", f.remark, "addTime", time(f.time)));
        }
        return result(a);
    }

    private JsonObject records(User u, int from, int to) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders) {
            if (o.user == u) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(list.size(), to); i++) {
            Order o = list.get(i);
            a.add(obj("orderId", o.id, "addTime", time(o.addTime), "buyDirection", o.dir, "buyMoney", (int) o.buyMoney,
                    "buyPrice", o.buyPrice, "count", o.count, "couponFlag", o.ticket ? 1 : 0, "fee", o.fee,
                    "weight", o.product.weight, "orderType", o.closeType, "sellPrice", o.sellPrice,
                    "sellTime", o.open ? "" : time(o.sellTime)));
        }
        return result(a);
    }

    private JsonObject card(User u) {
        Card c = u.card;
        return c == null ? ok() : result(obj("bankName", c.bankName, "cardName", c.cardName, "cardNum", c.cardNum,
                "province", c.province, "city", c.city, "subBranch", c.subBranch));
    }

    private JsonObject verificationCode(User u, String phone) {
        if (!u.phone.equals(phone)) {
            return fail(500, "手机号与账户不符");
        }
        u.withdrawCode = String.format("%06d", rnd.nextInt(1000000));
        u.withdrawCodeTime = now();
        System.out.println("[TradingServer] withdraw code for " + phone + ": " + u.withdrawCode);
        return ok();
    }

    private JsonObject withdraw(User u, JsonObject q) {
        String cardNo = str(q, "cardNo");
        double money = round2(num(q, "txMoney") / 100);
        if (u.withdrawCode == null || now() - u.withdrawCodeTime > 10 * Market.MINUTE
                || !md5(cardNo + u.withdrawCode).equals(str(q, "code"))) {
            return fail(500, "验证码错误");
        } else if (cardNo.length() < 16 || (u.card != null && !u.card.cardNum.equals(cardNo))) {
            return fail(500, "银行卡号有误");
        } else if (money <= 0 || money > u.balance) {
            return fail(500, "可提现余额不足");
        }
        u.withdrawCode = null;
        if (u.card == null) {
            Card c = new Card();
            c.cardNum = cardNo;
            c.bankName = str(q, "bank");
            c.cardName = str(q, "account");
            c.province = str(q, "province");
            c.city = str(q, "city");
            c.subBranch = str(q, "subBank");
            u.card = c;
        }
        flow(u, money, false, "提现");
        return ok();
    }
}
