/*
 * Writes debug-level lines to Logcat under the tag App.
 */
package com.client.app;

import android.util.Log;

public class Logger {
    public static void log(String text) {
        Log.d("App", text);
    }
}
