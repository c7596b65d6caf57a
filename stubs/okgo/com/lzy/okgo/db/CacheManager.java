// Stand-in for the okgo HTTP library, which no registry here serves: only what this app calls.
package com.lzy.okgo.db;

// This stand-in caches no answers, so there is nothing to clear
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
