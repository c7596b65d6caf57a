// Stand-in for the okgo HTTP library, which no registry here serves: only what this app calls.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    // Nothing is cached here
    public GetRequest<T> cacheMode(CacheMode mode) {
        return this;
    }

    // Downloads on a background thread into the callback's file; the callback runs on the main thread
    public void execute(FileCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable result;
            // Unlike OkGo, this stub reports no download progress to the callback.
            try (InputStream in = new URL(this.url).openStream(); OutputStream out = new FileOutputStream(callback.file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                result = () -> callback.onSuccess(callback.file);
            } catch (IOException e) {
                result = () -> callback.onError(e);
            }
            main.post(result);
        }).start();
    }
}
