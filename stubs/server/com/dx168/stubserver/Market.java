// Stand-in for the app's trading servers (test class path only): the silver quote, its minute bars,
// the day's figures and the K-line bars, all built from the server's own ticks.
package com.dx168.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import static com.dx168.stubserver.TradingServer.obj;
import static com.dx168.stubserver.TradingServer.put;

class Market {
    static final long MINUTE = 60 * 1000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;
    /** A trading day runs from 06:00 to 04:00 the next morning. */
    static final long DAY_OPEN = 6 * HOUR;
    static final long TICK = 3000;
    static final int HISTORY_DAYS = 90;
    static final double CENTER = 4.0, LOW = 3.2, HIGH = 4.8, SIGMA = 0.0006, PULL = 0.000003;

    static class Bar {
        long t;
        double o, h, l, c, v;
    }

    private final Random rnd;
    final List<Bar> bars = new ArrayList<Bar>();
    double price;
    double lastPrice;
    long lastTime;
    int state = 1;

    Market(Random rnd, long now) {
        this.rnd = rnd;
        price = CENTER + (rnd.nextDouble() - 0.5) * 0.2;
        price = round(price);
        int perMinute = (int) (MINUTE / TICK);
        int minutes = (int) (HISTORY_DAYS * DAY / MINUTE);
        // The same walk run backwards from the current price, then read forwards.
        Bar[] history = new Bar[minutes];
        long first = now / MINUTE * MINUTE - (long) minutes * MINUTE;
        double p = price;
        for (int m = minutes - 1; m >= 0; m--) {
            Bar b = new Bar();
            b.t = first + m * MINUTE;
            b.c = p;
            b.h = p;
            b.l = p;
            for (int k = 0; k < perMinute; k++) {
                p = step(p);
                b.h = Math.max(b.h, p);
                b.l = Math.min(b.l, p);
            }
            b.o = p;
            b.v = 20 + rnd.nextInt(180);
            history[m] = b;
        }
        for (Bar b : history) {
            bars.add(b);
        }
        lastPrice = price;
        lastTime = now;
    }

    static double round(double p) {
        return Math.round(p * 1000) / 1000.0;
    }

    double step(double p) {
        double n = p + rnd.nextGaussian() * SIGMA + (CENTER - p) * PULL;
        if (n > HIGH) {
            n = 2 * HIGH - n;
        } else if (n < LOW) {
            n = 2 * LOW - n;
        }
        return round(n);
    }

    /** One live tick: the walk moves while the market is open. */
    void tick(long now) {
        apply(now, state == 1 ? step(price) : price, 0);
    }

    void apply(long now, double p, double volume) {
        lastPrice = price;
        price = round(p);
        lastTime = now;
        long minute = now / MINUTE * MINUTE;
        Bar b = bars.isEmpty() ? null : bars.get(bars.size() - 1);
        if (b == null || b.t < minute) {
            b = new Bar();
            b.t = minute;
            b.o = price;
            b.h = price;
            b.l = price;
            bars.add(b);
        }
        b.h = Math.max(b.h, price);
        b.l = Math.min(b.l, price);
        b.c = price;
        b.v += volume + rnd.nextInt(10);
    }

    void addVolume(double v) {
        if (!bars.isEmpty()) {
            bars.get(bars.size() - 1).v += v;
        }
    }

    static long offset(long t) {
        return TimeZone.getDefault().getOffset(t);
    }

    static long epochDay(long t) {
        return Math.floorDiv(t + offset(t) - DAY_OPEN, DAY);
    }

    static long dayStartOf(long epochDay) {
        long t = epochDay * DAY + DAY_OPEN;
        return t - offset(t);
    }

    static long dayStart(long t) {
        return dayStartOf(epochDay(t));
    }

    static long bucket(String type, long t) {
        long d = epochDay(t);
        if ("k1d".equals(type)) {
            return dayStartOf(d);
        } else if ("k1w".equals(type)) {
            return dayStartOf(d - Math.floorMod(d + 3, 7));
        } else if ("k1M".equals(type)) {
            return dayStartOf(LocalDate.ofEpochDay(d).withDayOfMonth(1).toEpochDay());
        }
        long len = MINUTE;
        if ("k5m".equals(type)) {
            len = 5 * MINUTE;
        } else if ("k15m".equals(type)) {
            len = 15 * MINUTE;
        } else if ("k30m".equals(type)) {
            len = 30 * MINUTE;
        } else if ("k1h".equals(type)) {
            len = HOUR;
        } else if ("k4h".equals(type)) {
            len = 4 * HOUR;
        }
        long start = dayStartOf(d);
        return start + (t - start) / len * len;
    }

    /** First bar index whose time is at or after t. */
    int indexOf(long t) {
        int lo = 0, hi = bars.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (bars.get(mid).t < t) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    double preClose(long now) {
        int i = indexOf(dayStart(now));
        return i > 0 ? bars.get(i - 1).c : bars.get(0).o;
    }

    JsonObject kline(String type, String query, long from, int count, long now) {
        if (count <= 0) {
            count = 200;
        }
        boolean avg = "avg".equals(type);
        int lo, hi = bars.size();
        if (avg) {
            lo = indexOf(dayStart(now));
            hi = "HISTORY".equals(query) ? lo : hi;
        } else if ("FUTURE".equals(query)) {
            lo = indexOf(from);
        } else {
            // NORMAL: the newest `count` bars; HISTORY: the `count` bars before `from`.
            hi = "HISTORY".equals(query) ? indexOf(from) : hi;
            lo = hi;
            for (int n = 0; lo > 0; lo--) {
                if ((lo == hi || bucket(type, bars.get(lo - 1).t) != bucket(type, bars.get(lo).t)) && ++n > count) {
                    break;
                }
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        Bar cur = null;
        long key = 0;
        double sum = 0, weight = 0;
        for (int i = lo; i <= hi; i++) {
            Bar b = i < hi ? bars.get(i) : null;
            long k = b == null ? -1 : avg ? b.t : bucket(type, b.t);
            if (cur != null && k != key && (!avg || key >= from)) {
                out.add(bar(key, cur, weight == 0 ? cur.c : sum / weight));
            }
            if (b == null) {
                break;
            }
            if (cur == null || k != key) {
                cur = new Bar();
                key = k;
                cur.o = b.o;
                cur.h = b.h;
                cur.l = b.l;
                if (!avg) {
                    sum = 0;
                    weight = 0;
                }
            }
            cur.h = Math.max(cur.h, b.h);
            cur.l = Math.min(cur.l, b.l);
            cur.c = b.c;
            cur.v += b.v;
            // Bars average their closes; the day line averages by volume from the day's start.
            sum += avg ? b.c * b.v : b.c;
            weight += avg ? b.v : 1;
        }
        if (avg && "NORMAL".equals(query) && out.size() > count) {
            out = out.subList(out.size() - count, out.size());
        }
        JsonArray data = new JsonArray();
        double prev = avg ? preClose(now) : 0;
        for (JsonObject o : out) {
            double close = o.get("close").getAsDouble();
            prev = prev == 0 ? o.get("open").getAsDouble() : prev;
            put(o, "updrop", round(close - prev), "percent", String.format("%.2f%%", (close - prev) / prev * 100));
            prev = avg ? prev : close;
            data.add(o);
        }
        JsonObject info = obj("start", avg ? dayStart(now) : bucket(type, bars.get(0).t), "preClose", preClose(now));
        return put(TradingServer.ok(), "info", info, "data", data);
    }

    private static JsonObject bar(long t, Bar b, double avg) {
        return obj("tradeDate", t, "open", b.o, "high", b.h, "low", b.l, "close", b.c, "avg", Math.round(avg * 10000) / 10000.0,
                "volume", b.v);
    }

    JsonObject quote() {
        JsonObject r = TradingServer.ok();
        put(r, "result", String.format("%.3f", price), "lasttime", TradingServer.time(lastTime),
                "lastprice", String.format("%.3f", lastPrice));
        return r;
    }

    /** The day's figures (OptData). */
    JsonObject optData(long now) {
        int i = indexOf(dayStart(now));
        double open = i < bars.size() ? bars.get(i).o : price, high = price, low = price, sum = 0, vol = 0;
        for (int k = i; k < bars.size(); k++) {
            Bar b = bars.get(k);
            high = Math.max(high, b.h);
            low = Math.min(low, b.l);
            sum += b.c * b.v;
            vol += b.v;
        }
        double pre = preClose(now);
        JsonObject o = obj("id", 1, "name", "白银", "sid", "PMEC.AG100", "open", open, "close", price, "now", price,
                "high", high, "low", low, "sell", price, "buy", price, "preclose", pre,
                "amplitude", String.format("%.2f%%", (high - low) / pre * 100), "updrop", round(price - pre),
                "percent", String.format("%.2f%%", (price - pre) / pre * 100),
                "pricetime", TradingServer.time(lastTime), "updatetime", TradingServer.time(now),
                "avg", vol == 0 ? price : Math.round(sum / vol * 1000) / 1000.0, "nickname", "现货白银",
                "status", state == 1 ? 1 : -1);
        JsonObject r = TradingServer.ok();
        put(r, "result", o);
        return r;
    }

    JsonObject marketState(long now) {
        long start = dayStart(now);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonObject r = TradingServer.ok();
        put(r, "state", state, "tradedate", day.format(new Date(start)), "starttime", TradingServer.time(start),
                "endtime", TradingServer.time(start + DAY - 2 * HOUR),
                "lasttradedate", day.format(new Date(start - DAY)));
        return r;
    }
}
