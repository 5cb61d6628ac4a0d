// Stand-in for the app's trading servers (test class path only): one in-memory server on loopback that
// speaks the app's socket protocol (TCP, ephemeral port) and serves its HTTP endpoints and pages
// (127.0.0.1:18080). SMS and withdraw codes are printed on the console in place of a phone.
package com.dx168.stubserver;

import com.dx168.stubserver.Model.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TradingServer {
    /** The port the loopback environment names; a manual run beside tests can move it with -Dstubserver.port. */
    public static final int HTTP_PORT = Integer.getInteger("stubserver.port", 18080);
    private static TradingServer instance;

    final List<Link> links = new CopyOnWriteArrayList<Link>();
    final Exchange ex;
    final Joint joint;
    private final HttpApi http;
    private final Map<String, String> dispatches = new HashMap<String, String>();
    private ServerSocket httpSocket;
    private ServerSocket tcp;
    private ScheduledExecutorService timer;
    private ExecutorService pool;
    volatile boolean living = true;

    private TradingServer() {
        ex = new Exchange(this, new Random(), now());
        joint = new Joint(ex);
        http = new HttpApi(this, ex, joint);
    }

    /** Starts the server once per JVM and returns it; later calls return the running one. */
    public static synchronized TradingServer start() {
        if (instance == null) {
            TradingServer s = new TradingServer();
            try {
                s.open();
            } catch (Exception e) {
                s.stop();
                throw new IllegalStateException("trading server could not start", e);
            }
            instance = s;
            System.out.println("[TradingServer] demo account " + Exchange.DEMO[0] + ", trade password " + Exchange.DEMO[1]);
        }
        return instance;
    }

    private void open() throws Exception {
        final ThreadFactory daemons = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        };
        pool = Executors.newCachedThreadPool(daemons);
        tcp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        httpSocket = new ServerSocket();
        httpSocket.setReuseAddress(true);
        httpSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 50);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                acceptHttp();
            }
        });
        pool.execute(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        });
        timer = Executors.newSingleThreadScheduledExecutor(daemons);
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick(null);
            }
        }, Market.TICK, Market.TICK, TimeUnit.MILLISECONDS);
    }

    private void acceptHttp() {
        while (!httpSocket.isClosed()) {
            try {
                final Socket s = httpSocket.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        http.serve(s);
                    }
                });
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void accept() {
        while (!tcp.isClosed()) {
            try {
                Socket s = tcp.accept();
                s.setTcpNoDelay(true);
                Link l = new Link(this, s);
                links.add(l);
                l.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.shutdownNow();
        }
        try {
            if (httpSocket != null) {
                httpSocket.close();
            }
            if (tcp != null) {
                tcp.close();
            }
        } catch (IOException e) {
            // already closed
        }
        for (Link l : links) {
            l.close();
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        synchronized (TradingServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** One price step (or the given price), then limit checks, expert orders and the quote push. */
    private void tick(Double price) {
        String quote;
        synchronized (ex) {
            if (price == null) {
                ex.market.tick(now());
            } else {
                ex.market.apply(now(), price, 0);
            }
            ex.checkLimits();
            ex.runBots();
            joint.audit();
            quote = ex.market.quote().toString();
        }
        pushAll(30002, quote);
    }

    // ---- links ----

    String onPacket(Link link, int cmd, String body) {
        JsonObject q;
        try {
            JsonElement e = new JsonParser().parse(body);
            q = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            q = new JsonObject();
        }
        synchronized (ex) {
            try {
                return ex.handle(link, cmd, q).toString();
            } catch (RuntimeException e) {
                e.printStackTrace();
                return fail(500, String.valueOf(e)).toString();
            }
        }
    }

    /** The query for the price is answered by a push too, which is all a caller without a handler gets. */
    void afterPacket(Link link, int cmd) {
        if (cmd == 31001) {
            String quote;
            synchronized (ex) {
                quote = ex.market.quote().toString();
            }
            link.push(30002, quote);
        }
    }

    void onLinkClosed(Link l) {
        links.remove(l);
    }

    void pushUser(User u, int cmd, String body) {
        for (Link l : links) {
            if (l.user == u) {
                l.push(cmd, body);
            }
        }
    }

    void pushAll(int cmd, String body) {
        for (Link l : links) {
            l.push(cmd, body);
        }
    }

    String newDispatch(String key) {
        String k = md5("ks" + key + now() + ex.rnd.nextLong());
        dispatches.put(k, key);
        return k;
    }

    String dispatched(String keyString) {
        return dispatches.get(keyString);
    }

    String baseUrl() {
        return "http://127.0.0.1:" + HTTP_PORT;
    }

    String webBase() {
        return baseUrl() + "/web";
    }

    // ---- accessors for tests and runs ----

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public int httpPort() {
        return HTTP_PORT;
    }

    /** The last SMS code sent to the phone (also printed on the console), or null. */
    public String lastSmsCode(String phone) {
        synchronized (ex) {
            return http.lastSms.get(phone);
        }
    }

    /** The withdraw verification code last sent to the phone, or null. */
    public String lastVerificationCode(String phone) {
        synchronized (ex) {
            User u = ex.users.get(phone);
            return u == null ? null : u.withdrawCode;
        }
    }

    /** The registered user (live record; read it for balance, tickets, orders' owner, session), or null. */
    public User user(String phone) {
        synchronized (ex) {
            return ex.users.get(phone);
        }
    }

    /** Registers a user as the register page does, without a page or link (session left closed). */
    public User registerUser(String phone, String password) {
        synchronized (ex) {
            User u = ex.createUser(phone, password);
            ex.giveTickets(u, 1, 2, "注册赠送", 0, null);
            ex.giveTickets(u, 2, 1, "注册赠送", 0, null);
            return u;
        }
    }

    public List<Model.Order> orders() {
        synchronized (ex) {
            return new java.util.ArrayList<Model.Order>(ex.orders);
        }
    }

    /** Opens a cash position as BUY_WITH_MONEY does (dir 2 up, 1 down; limits as shares of the money) and returns the reply. */
    public String buy(String phone, int productId, int count, int dir, double top, double bottom) {
        synchronized (ex) {
            return ex.buy(ex.users.get(phone), obj("productId", productId, "sl", count, "type", String.valueOf(dir),
                    "toplimit", top, "bottomlimit", bottom), 11000).toString();
        }
    }

    public double price() {
        synchronized (ex) {
            return ex.market.price;
        }
    }

    /** Moves the price to the given value at once: limits are checked and the quote is pushed. */
    public void setPrice(double price) {
        tick(price);
    }

    /** 0 prepare, 1 open (the default), 2 closed; pushed to every link. */
    public void setMarketState(int state) {
        String body;
        synchronized (ex) {
            ex.market.state = state;
            body = ex.market.marketState(now()).toString();
        }
        pushAll(40001, body);
    }

    /** Opens the user's trading session as the login page does: links keyed by the phone act as him and get LOGIN. */
    public void openSession(String phone) {
        synchronized (ex) {
            ex.openSession(ex.users.get(phone), null);
        }
    }

    /** Closes the user's trading session; his next trading command is answered with 1078. */
    public void expireSession(String phone) {
        synchronized (ex) {
            User u = ex.users.get(phone);
            if (u != null) {
                u.sessionOpen = false;
            }
        }
    }

    /** Marks a phone as registered at another member unit (handshake answers 1080). */
    public void registerElsewhere(String phone) {
        synchronized (ex) {
            ex.elsewhere.add(phone);
        }
    }

    /** Gives tickets (couponId 1 = 8元, 2 = 80元, 3 = 200元) and pushes RECEIVE_TICKET_CHANGE. */
    public void giveTickets(String phone, int couponId, int num, String remark) {
        synchronized (ex) {
            ex.giveTickets(ex.users.get(phone), couponId, num, remark, 1, "");
        }
    }

    /** Ends the audit of an expert name at once. */
    public void auditSuperior(String phone, boolean pass) {
        synchronized (ex) {
            User u = ex.users.get(phone);
            u.supStatus = pass ? 2 : 3;
            u.supUpdated = now();
        }
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    // ---- shared helpers ----

    /** Wall time; read through Clock so that a test clock that replaces System.currentTimeMillis does not reach it. */
    static long now() {
        return Clock.systemUTC().millis();
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static JsonObject ok() {
        return fail(200, "");
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** A JSON object of key, value pairs; values are numbers, strings, booleans, JSON elements or null. */
    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean
                    ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static double num(JsonObject q, String key) {
        JsonElement e = q.get(key);
        try {
            return e == null || !e.isJsonPrimitive() ? 0
                    : ((JsonPrimitive) e).isNumber() ? e.getAsDouble() : Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String mask(String phone) {
        return phone != null && phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
    }

    public static void main(String[] args) throws InterruptedException {
        TradingServer s = start();
        System.out.println("[TradingServer] HTTP " + s.baseUrl() + "  TCP 127.0.0.1:" + s.tcpPort());
        Thread.currentThread().join();
    }
}
