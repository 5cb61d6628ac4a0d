// Stand-in for the app's trading servers (test class path only): the HTTP endpoints (dispatch, SMS,
// account, tools, live) and the web pages (register, login, recharge, agreements) on one port.
package com.dx168.stubserver;

import com.dx168.stubserver.Model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.dx168.stubserver.Joint.acc;
import static com.dx168.stubserver.TradingServer.md5;
import static com.dx168.stubserver.TradingServer.now;
import static com.dx168.stubserver.TradingServer.obj;
import static com.dx168.stubserver.TradingServer.put;

/**
 * Answers HTTP on one connection at a time: serve reads a single request and writes the reply, and
 * handle strips any known base prefix, merges the query and urlencoded form body, and routes the
 * request while holding the Exchange lock. Each handler builds a JSON or HTML Reply from sessions,
 * SMS codes and uploaded images kept only in memory, so they are lost on restart. Login follows an
 * order: sms issues a code, checkCode turns it into a sign stored on the Exchange, and appLogin
 * sets the cookie only for a user whose trading session is open. After that, the token or cookie
 * names the viewer for the account and joint-purchase calls.
 */
class HttpApi {
    static final String[] BASES = {"/provider", "/socket", "/tools-apis", "/acs-apis", "/jry-device", "/live-apis", "/web"};
    static final String COOKIE = "wpb_sid";
    static final String RC4_KEY = "RC4_KEY_PLACEHOLDER";
    /** Banners: id, title, group that sees it, colour. Group 1 everyone, 2 visitors, 3 account holders. */
    static final Object[][] BANNERS = {
            {1, "新用户注册送银元券", "2", 0xE8453C},
            {2, "充值入金 即刻交易", "3", 0xF4A31B},
            {3, "白银行情每日解读", "1", 0x2D7FD3}};

    private final TradingServer server;
    private final Exchange ex;
    private final Joint joint;
    /** acc tokens (login cookie and AccUser.token) to phone. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String[]> smsTokens = new HashMap<String, String[]>();
    final Map<String, String> lastSms = new HashMap<String, String>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private int visitorCount;

    static class Request {
        String method;
        String path;
        String query;
        final Map<String, String> headers = new HashMap<String, String>();
        byte[] body = new byte[0];

        String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    static class Reply {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<String, String>();
    }

    HttpApi(TradingServer server, Exchange ex, Joint joint) {
        this.server = server;
        this.ex = ex;
        this.joint = joint;
    }

    /** Serves one request on the connection and closes it (HTTP/1.1, "Connection: close"). */
    void serve(Socket socket) {
        try {
            socket.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            Request req = new Request();
            String[] first = line(in).split(" ");
            if (first.length < 2) {
                return;
            }
            req.method = first[0];
            int qm = first[1].indexOf('?');
            req.path = URLDecoder.decode(qm < 0 ? first[1] : first[1].substring(0, qm), "UTF-8");
            req.query = qm < 0 ? null : first[1].substring(qm + 1);
            for (String l = line(in); !l.isEmpty(); l = line(in)) {
                int c = l.indexOf(':');
                if (c > 0) {
                    req.headers.put(l.substring(0, c).trim().toLowerCase(), l.substring(c + 1).trim());
                }
            }
            if ("chunked".equalsIgnoreCase(req.header("Transfer-Encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n = chunk(in); n > 0; n = chunk(in)) {
                    b.write(readN(in, n));
                    line(in);
                }
                req.body = b.toByteArray();
            } else if (req.header("Content-Length") != null) {
                req.body = readN(in, Integer.parseInt(req.header("Content-Length")));
            }
            Reply r = handle(req);
            StringBuilder head = new StringBuilder("HTTP/1.1 " + r.status + (r.status == 302 ? " Found" : r.status == 200 ? " OK" : " Error"));
            head.append("\r\nContent-Type: ").append(r.type).append("\r\nContent-Length: ").append(r.body.length)
                    .append("\r\nConnection: close\r\n");
            for (Map.Entry<String, String> e : r.headers.entrySet()) {
                head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            OutputStream out = socket.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(req.method)) {
                out.write(r.body);
            }
            out.flush();
        } catch (Exception e) {
            // client went away or sent something that is not HTTP
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("eof");
            } else if (c != '\r') {
                b.write(c);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int chunk(InputStream in) throws IOException {
        return Integer.parseInt(line(in).split(";")[0].trim(), 16);
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, k; off < n; off += k) {
            if ((k = in.read(b, off, n - off)) < 0) {
                throw new IOException("eof");
            }
        }
        return b;
    }

    Reply handle(Request req) {
        Reply r;
        try {
            String path = req.path;
            for (String b : BASES) {
                if (path.startsWith(b + "/")) {
                    path = path.substring(b.length());
                    break;
                }
            }
            Map<String, String> q = form(req.query);
            String ctype = req.header("Content-Type");
            if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(form(new String(req.body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/img/")) {
                r = image(path.substring(5));
            } else {
                synchronized (ex) {
                    r = route(path, q, req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = json(acc(500, String.valueOf(e), null));
            r.status = 500;
        }
        return r;
    }

    private Reply route(String path, Map<String, String> q, Request h) {
        User viewer = viewer(q, h);
        if (path.equals("/config")) {
            return dispatch(q);
        } else if (path.equals("/verify/dx168/sms-verify/send")) {
            return sms(q.get("phone"));
        } else if (path.equals("/api/check/tokenAndCode")) {
            return checkCode(q.get("phone"), q.get("tokenId"), q.get("code"));
        } else if (path.equals("/api/visit")) {
            String name = "visitor" + (++visitorCount);
            return json(put(acc(1, "", null), "username", name, "token", newToken(name)));
        } else if (path.equals("/api/wpb/app/login")) {
            return appLogin(q, viewer);
        } else if (path.equals("/api/getUser")) {
            if (viewer == null) {
                return json(acc(40001, "登录已失效", null));
            }
            return json(put(acc(1, "", null), "user", obj("username", viewer.phone, "token", tokenOf(q, h),
                    "nickname", viewer.nickname, "headImage", viewer.headImage, "userType", 1)));
        } else if (path.equals("/api/wpb/app/getImInfo")) {
            User u = ex.users.get(q.get("username"));
            return json(put(imInfo(q.get("username"), u == null ? 0 : u.id), "code", 1, "msg", ""));
        } else if (path.equals("/api/editUserInfo")) {
            if (viewer == null) {
                return json(acc(40001, "登录已失效", null));
            }
            String nick = q.get("nickname");
            if (nick != null && (nick.trim().isEmpty() || nick.trim().length() > 12)) {
                return json(acc(40001, "昵称须为1-12个字", null));
            }
            if (nick != null) {
                viewer.nickname = nick.trim();
            }
            if (q.get("headImage") != null) {
                viewer.headImage = q.get("headImage");
            }
            return json(acc(1, "", null));
        } else if (path.equals("/api/fl/uploadImage")) {
            return upload(h.body, h.header("Content-Type"));
        } else if (path.equals("/api/app/push/wpb/getBannerOrPopup")) {
            return banners(q.get("type"), q.get("groups"));
        } else if (path.equals("/fragAjax/wpbAppFrag")) {
            return invitation();
        } else if (path.equals("/api/app/indexLive")) {
            return live();
        } else if (path.equals("/api/wpb/hm/jointPurchaseInfo")) {
            return json(joint.jointPurchaseInfo());
        } else if (path.equals("/api/wpb/hm/superior/list")) {
            return json(joint.superiorList(viewer, parseInt(q.get("pageSize")), q.get("positionUsername")));
        } else if (path.equals("/api/wpb/hm/jointPurchaseDetail")) {
            User e = ex.users.get(q.get("username"));
            return json(e == null ? acc(40001, "达人不存在", null) : acc(1, "", joint.detail(e, viewer, true)));
        } else if (path.equals("/api/wpb/hm/superior/get")) {
            return json(joint.superiorGet(ex.users.get(q.get("username"))));
        } else if (path.startsWith("/api/wpb/hm/superior/")) {
            User u = viewer != null ? viewer : ex.users.get(q.get("username"));
            String op = path.substring("/api/wpb/hm/superior/".length());
            if (op.equals("acceptLegalAgreement")) {
                return json(joint.accept(u, q.get("isAccept")));
            } else if (op.equals("cancle")) {
                return json(joint.cancel(u));
            } else if (op.equals("createName")) {
                return json(joint.createName(u, q.get("name")));
            } else if (u == null) {
                return json(acc(40001, "请先登录", null));
            } else if (op.equals("settlement")) {
                return json(joint.settlement(u));
            } else if (op.equals("rankList")) {
                return json(joint.rankList(u));
            }
        } else if (path.startsWith("/api/wpb/hm/")) {
            if (viewer == null) {
                return json(acc(40001, "请先登录", null));
            } else if (path.equals("/api/wpb/hm/user/latestPosition")) {
                return json(joint.latestPosition(viewer));
            } else if (path.equals("/api/wpb/hm/user/attention/position/list")) {
                return json(joint.positionList(viewer));
            } else if (path.equals("/api/wpb/hm/attention/add") || path.equals("/api/wpb/hm/attention/del")) {
                return json(joint.attention(viewer, q.get("su"), path.endsWith("add")));
            }
        } else if (path.endsWith(".html") || path.endsWith(".do") || path.endsWith(".action")) {
            return web(path, q);
        }
        Reply r = json(acc(404, "no such endpoint: " + path, null));
        r.status = 404;
        return r;
    }

    // ---- helpers ----

    static Reply json(JsonObject o) {
        Reply r = new Reply();
        r.body = o.toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Reply html(String title, String content) {
        Reply r = new Reply();
        r.type = "text/html;charset=utf-8";
        r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                // skip a malformed pair
            }
        }
        return m;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private String newToken(String seed) {
        return md5(seed + now() + ex.rnd.nextLong());
    }

    private String tokenOf(Map<String, String> q, Request h) {
        String t = q.get("token");
        if (t != null && tokens.containsKey(t)) {
            return t;
        }
        String c = h.header("Cookie");
        if (c != null) {
            for (String part : c.split("[;,]")) {
                part = part.trim();
                if (part.startsWith(COOKIE + "=")) {
                    return part.substring(COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    /** The logged-in user named by the token parameter or the login cookie. */
    private User viewer(Map<String, String> q, Request h) {
        String t = tokenOf(q, h);
        return t == null || !tokens.containsKey(t) ? null : ex.users.get(tokens.get(t));
    }

    // ---- endpoints ----

    private Reply dispatch(Map<String, String> q) {
        String key = q.get("key") == null ? "" : q.get("key");
        JsonObject o = obj("code", 200, "msg", "", "keyseq", 1, "key", key, "encryptflag", 0,
                "websocketip", "127.0.0.1", "websocketport", server.tcpPort(), "url", "",
                "keyString", server.newDispatch(key), "visitor", key.isEmpty());
        return json(o);
    }

    private Reply sms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return json(obj("state", "手机号码格式不正确"));
        }
        String code = String.format("%06d", ex.rnd.nextInt(1000000)), id = newToken(phone);
        long now = now();
        smsTokens.put(id, new String[]{phone, code, String.valueOf(now)});
        lastSms.put(phone, code);
        // No text message is ever sent: the code is only printed to standard output and kept in
        // lastSms, whereas a real SMS verification service delivers it to the phone.
        System.out.println("[TradingServer] SMS code for " + phone + ": " + code);
        JsonObject t = obj("id", id, "usage", "wpb", "phone", phone, "expiryTimeMillis", now + 10 * Market.MINUTE);
        return json(obj("state", "SUCCESS", "data", obj("token", t)));
    }

    private Reply checkCode(String phone, String tokenId, String code) {
        String[] t = tokenId == null ? null : smsTokens.get(tokenId);
        if (t == null || !t[0].equals(phone) || !t[1].equals(code)
                || now() - Long.parseLong(t[2]) > 10 * Market.MINUTE) {
            return json(acc(40001, "验证码错误", null));
        }
        smsTokens.remove(tokenId);
        String sign = md5(phone + ":" + tokenId);
        ex.signs.put(phone, sign);
        return json(put(acc(1, "", null), "phone", sign));
    }

    /** p/t carry the phone enciphered with RC4 (hex); a user whose trading session is open gets a login cookie. */
    private Reply appLogin(Map<String, String> q, User viewer) {
        User u = null;
        for (String v : q.values()) {
            for (String c : new String[]{rc4Hex(v, RC4_KEY), rc4Hex(v, ""), v}) {
                User cand = c == null ? null : ex.users.get(c);
                if (cand != null && ex.live(cand)) {
                    u = cand;
                }
            }
        }
        if (u == null && viewer != null && ex.live(viewer)) {
            u = viewer;
        }
        if (u == null) {
            return json(acc(40001, "登录已失效,请重新登录", null));
        }
        String token = newToken(u.phone);
        tokens.put(token, u.phone);
        Reply r = json(put(imInfo(u.phone, u.id), "code", 1, "msg", "", "username", u.phone));
        r.headers.put("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        return r;
    }

    /** RC4 over hex text; an empty key leaves the bytes as they are. */
    static String rc4Hex(String hex, String key) {
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return null;
        }
        byte[] d = new byte[hex.length() / 2];
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        if (k.length > 0) {
            int[] s = new int[256];
            for (int i = 0; i < 256; i++) {
                s[i] = i;
            }
            for (int i = 0, j = 0; i < 256; i++) {
                j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
                int t = s[i];
                s[i] = s[j];
                s[j] = t;
            }
            for (int n = 0, i = 0, j = 0; n < d.length; n++) {
                i = (i + 1) & 0xff;
                j = (j + s[i]) & 0xff;
                int t = s[i];
                s[i] = s[j];
                s[j] = t;
                d[n] ^= s[(s[i] + s[j]) & 0xff];
            }
        }
        return new String(d, StandardCharsets.UTF_8);
    }

    private JsonObject imInfo(String username, int id) {
        JsonObject s = obj("serviceId", "wpbkefu", "crmCustomerId", id, "nickname", "在线客服",
                "headImage", server.baseUrl() + "/tools-apis/img/service.png");
        return obj("hxUsername", "wpb_" + username, "hxPassword", md5("im:" + username).substring(0, 12),
                "hxServiceId", "wpbkefu", "crmCustomerId", id, "hxUUID", md5("uuid:" + username), "serviceInfo", s);
    }

    private Reply upload(byte[] body, String ctype) {
        int b = ctype == null ? -1 : ctype.indexOf("boundary=");
        if (b < 0) {
            return json(acc(40001, "请上传图片", null));
        }
        String boundary = "--" + ctype.substring(b + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                String data = part.substring(head + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                String name = "u" + ex.id() + ".jpg";
                images.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                return json(put(acc(1, "", null), "path", server.baseUrl() + "/tools-apis/img/" + name));
            }
        }
        return json(acc(40001, "请上传图片", null));
    }

    private Reply image(String name) throws IOException {
        Reply r = new Reply();
        byte[] b;
        synchronized (ex) {
            b = images.get(name);
        }
        if (b == null && name.matches("[a-z0-9]+\\.png")) {
            int rgb = name.equals("invite.png") ? 0xF25A4C : 0x9A9A9A;
            for (Object[] banner : BANNERS) {
                rgb = name.equals("banner" + banner[0] + ".png") ? (Integer) banner[3] : rgb;
            }
            BufferedImage img = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 720, 300);
            g.setColor(new Color(255, 255, 255, 90));
            for (int x = -300; x < 720; x += 90) {
                g.fillPolygon(new int[]{x, x + 40, x + 340, x + 300}, new int[]{300, 300, 0, 0}, 4);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
            synchronized (ex) {
                images.put(name, b);
            }
        }
        r.status = b == null ? 404 : 200;
        r.type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        r.body = b == null ? new byte[0] : b;
        return r;
    }

    private Reply banners(String type, String groups) {
        JsonArray vos = new JsonArray();
        String g = "," + (groups == null ? "" : groups.replace(" ", "")) + ",";
        for (Object[] b : BANNERS) {
            if ("3".equals(type) && g.contains("," + b[2] + ",")) {
                vos.add(obj("id", b[0], "title", b[1], "imageUrl", server.baseUrl() + "/tools-apis/img/banner" + b[0] + ".png",
                        "jumpUrl", server.webBase() + "/banner/" + b[0] + ".html", "jumpType", 1));
            }
        }
        return json(put(acc(1, "", null), "vos", vos));
    }

    private Reply invitation() {
        JsonObject d = obj("title", "邀请好友 领银元券", "content", "好友通过你的链接注册, 你得80元银元券一张",
                "url", server.webBase() + "/invite.html", "imageUrl", server.baseUrl() + "/tools-apis/img/invite.png",
                "backgroundColor", "F25A4C", "sharedButtonBackgroundColor", "FFD64F",
                "sharedButtonTextColor", "333333", "buttonText", "立即邀请好友", "ruleButtonTextColor", "FFFFFF",
                "ruleHowToJoin", "点击立即邀请, 把专属链接分享给好友",
                "ruleJoinCondition", "好友在链接页留下手机号, 并在" + Exchange.TICKET_DAYS + "天内用该手机号注册",
                "ruleJoinReward", "每邀请一位好友注册, 得80元银元券一张, 有效期" + Exchange.TICKET_DAYS + "天");
        return json(acc(1, "", d));
    }

    private Reply live() {
        JsonObject d = obj("living", server.living, "livingInfo", server.living ? "直播中: 白银行情实时解读" : "",
                "videoId", "wpb-live-1", "ext", obj("viewInWpb", true));
        return json(obj("code", 0, "data", d));
    }

    // ---- web pages ----

    private Reply web(String path, Map<String, String> q) {
        String token = q.get("token"), mobile = q.get("mobile"), kind = path.substring(1, path.indexOf('.'));
        Exchange.Page p = ex.page(token, kind);
        if (path.equals("/login.html") || path.equals("/register.html") || path.equals("/recharge.html")) {
            return p == null ? html("页面已失效", "<p id=\"result\">页面已失效, 请返回重试</p>")
                    : formPage(kind, token, p.phone, null);
        } else if (path.equals("/login.do") || path.equals("/register.do") || path.equals("/recharge.do")) {
            String err = kind.equals("login") ? ex.webLogin(token, mobile, q.get("password"))
                    : kind.equals("register") ? ex.webRegister(token, mobile, q.get("password"))
                    : ex.webRecharge(token, q.get("amount"));
            if (err != null) {
                return p == null ? html("失败", "<p id=\"result\">" + err + "</p>") : formPage(kind, token, p.phone, err);
            } else if (kind.equals("recharge")) {
                Reply r = html("充值", "");
                r.status = 302;
                r.headers.put("Location", server.webBase() + "/callback.action?result=ok");
                return r;
            }
            return html("成功", "<p id=\"result\">" + (kind.equals("login") ? "登录成功" : "注册成功") + "</p>");
        } else if (path.equals("/callback.action")) {
            boolean ok = "ok".equals(q.get("result"));
            return html("充值结果", "<p id=\"result\">" + (ok ? "充值成功" : "充值未完成") + "</p>");
        } else if (path.equals("/invite.html")) {
            return formPage("invite", q.get("username"), null, null);
        } else if (path.equals("/invite.do")) {
            boolean okPhone = mobile != null && mobile.matches("1\\d{10}") && !ex.users.containsKey(mobile)
                    && ex.users.containsKey(token) && !mobile.equals(token);
            if (okPhone) {
                ex.invitedBy.put(mobile, token);
            }
            return html("邀请注册", "<p id=\"result\">" + (okPhone ? "已领取, 用该手机号注册即得奖励" : "手机号无效或已注册")
                    + "</p>");
        } else if (path.startsWith("/banner/")) {
            int id = parseInt(kind.substring(7));
            String title = id >= 1 && id <= BANNERS.length ? (String) BANNERS[id - 1][1] : "活动";
            return html(title, "<h3>" + title + "</h3><p>注册即得8元银元券两张、80元银元券一张, 另送" + (int) Exchange.START_BALANCE
                    + "元体验资金。</p><button id=\"go\" onclick=\"WebViewJavascriptBridge.callHandler('ytx:navigate',"
                    + "JSON.stringify({type:" + (id == 1 ? 104 : id == 2 ? 105 : 103) + "}),function(){})\">去看看</button>");
        } else if (path.equals("/purchase/index.html")) {
            String go = q.get("goto");
            return "xize".equals(go) ? html("结算细则", "<p>每周一06:00起7天为一个结算周期; 每有一位用户参与您"
                    + "发布的合买计一次跟买, 当日发布的合买单盈亏合计为正计一个盈利日。</p>")
                    : "yinsi".equals(go) ? html("隐私条款", "<p>您的手机号仅用于登录与交易通知, 在合买大厅中以昵称展示。</p>")
                    : html("合买发布协议", "<p>发布合买后, 您的建仓方向、价格、止盈止损将展示给关注您的用户, "
                    + "他们可参与合买; 您可随时取消发布。</p>");
        }
        Reply r = html("404", "<p>not found</p>");
        r.status = 404;
        return r;
    }

    /** A form page posting to /web/KIND.do with the page token, the phone and the one field the user fills in. */
    private Reply formPage(String kind, String token, String phone, String err) {
        String title = kind.equals("login") ? "登录" : kind.equals("register") ? "设置交易密码"
                : kind.equals("recharge") ? "充值" : "邀请注册";
        String field = kind.equals("recharge") ? "amount" : kind.equals("invite") ? "" : "password";
        return html(title, "<h3>" + title + "</h3>" + (err == null ? "" : "<p id=\"error\" style=\"color:red\">" + err + "</p>")
                + "<form action=\"" + server.webBase() + "/" + kind + ".do\" method=\"post\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + esc(token) + "\">"
                + (phone == null ? "<p>手机号 <input name=\"mobile\" type=\"tel\"></p>"
                : "<p>手机号 <input name=\"mobile\" value=\"" + esc(phone) + "\" readonly></p>")
                + (field.isEmpty() ? "" : "<p>" + (field.equals("amount") ? "金额(元)" : "6位数字交易密码")
                + " <input name=\"" + field + "\""
                + (field.equals("amount") ? " type=\"number\"" : " type=\"password\" maxlength=\"6\"") + "></p>")
                + "<p><input type=\"submit\" value=\"确定\"></p></form>");
    }

}
