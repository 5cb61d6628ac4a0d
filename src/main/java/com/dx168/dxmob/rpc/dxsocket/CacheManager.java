/*
 * Keeps one shared instance holding a ConcurrentHashMap, so put and clear can be called from
 * several threads; that map rejects null keys and values with a NullPointerException.
 */
package com.dx168.dxmob.rpc.dxsocket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private Map mCacheMap;

    private CacheManager() {
        mCacheMap = new ConcurrentHashMap();
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public String get(Object key) {
        mCacheMap.get(key);
        return null;
    }

    public void put(Object key, Object value) {
        mCacheMap.put(key, value);
    }

    public void clear() {
        mCacheMap.clear();
    }
}
