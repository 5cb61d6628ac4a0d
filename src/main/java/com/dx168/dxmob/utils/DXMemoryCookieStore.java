/*
 * Implements the OkHttp helper library's CookieStore with a map from host to a list of cookies.
 * Every method synchronizes on the store, so concurrent requests see consistent lists. add
 * replaces same-named cookies, get prunes expired ones as it reads, and nothing is written to
 * disk, so cookies last only as long as this object.
 */
package com.dx168.dxmob.utils;

import com.zhy.http.okhttp.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies in memory, kept per host; a cookie with the name of a held one replaces it.
 */
public class DXMemoryCookieStore implements CookieStore {

    private final Map<String, List<Cookie>> allCookies = new HashMap<>();

    @Override
    public synchronized void add(HttpUrl uri, List<Cookie> cookies) {
        List<Cookie> hostCookies = allCookies.get(uri.host());
        if (hostCookies == null) {
            hostCookies = new ArrayList<>();
            allCookies.put(uri.host(), hostCookies);
        }
        // For each incoming cookie, any held cookie with that name is removed first and the new
        // one is appended. For example, a host holding sid and lang that receives a new sid ends
        // up with lang, then the new sid. Matching is by name only, within the host.
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = hostCookies.iterator();
            while (it.hasNext()) {
                if (it.next().name().equals(cookie.name())) {
                    it.remove();
                }
            }
            hostCookies.add(cookie);
        }
    }

    /**
     * The host's cookies that have not expired.
     */
    @Override
    public synchronized List<Cookie> get(HttpUrl uri) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> hostCookies = allCookies.get(uri.host());
        if (hostCookies != null) {
            // Reading also prunes: cookies whose expiresAt is before now are deleted from the
            // stored list, not just left out of the result.
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = hostCookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        for (List<Cookie> hostCookies : allCookies.values()) {
            result.addAll(hostCookies);
        }
        return result;
    }

    @Override
    public synchronized boolean remove(HttpUrl uri, Cookie cookie) {
        List<Cookie> hostCookies = allCookies.get(uri.host());
        return hostCookies != null && hostCookies.remove(cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        allCookies.clear();
        return true;
    }
}
