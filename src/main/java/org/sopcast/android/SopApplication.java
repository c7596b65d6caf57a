/*
 * Keeps the running Application in a static so helpers such as PageCleaner and CacheHelper can
 * reach a Context; it stays null until onCreate runs.
 */
package org.sopcast.android;

import android.app.Application;

public class SopApplication extends Application {
    public static SopApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
