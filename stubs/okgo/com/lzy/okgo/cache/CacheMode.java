// Stand-in for the okgo HTTP library, which no registry here serves: only what this app calls.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * OkGo also has other modes, such as DEFAULT.
     */
    NO_CACHE
}
