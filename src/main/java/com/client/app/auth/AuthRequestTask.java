/*
 * Runnable that posts the form from AuthState to /login on the server chosen by the SERVER setting
 * and reads the JSON answer. For codes 0 and -12 it fills the shared statics AuthState.authInfo,
 * SessionHolder.current, ConfigHolder.configJson and SettingsHelper.updateInfo. Every parsed code
 * is saved under PageIndex.loginCodeKey. It always ends by sending the code to SopCast.handler, so
 * the result is handled on the main thread.
 */
package com.client.app.auth;

import app.AppConstants;
import app.PageIndex;
import app.data.SettingsHelper;
import app.util.PageCleaner;

import com.client.app.Logger;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;
import org.sopcast.android.SopCast;
import org.sopcast.android.beans.AuthInfo;

// Signs in at the chosen server, keeps the answer, then hands its code to SopCast.handler
public class AuthRequestTask implements Runnable {
    public final HttpParams params;

    public AuthRequestTask(AuthState state, HttpParams params) {
        this.params = params;
    }

    @Override
    public void run() {
        // Stays -1 if connecting, reading or parsing fails; onSignIn treats that as a failed
        // sign-in.
        int code = -1;
        try {
            // SERVER defaults to 0, the first entry of AppConstants.servers.
            URL url = new URL(AppConstants.servers[PageCleaner.get("SERVER", 0)] + "/login");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(this.params.encode().getBytes(StandardCharsets.UTF_8));
            }
            String body;
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token.
                body = in.useDelimiter("\\A").next();
            }
            JSONObject answer = new JSONObject(body);
            code = answer.getInt("code");
            if (code == 0 || code == -12) {
                Gson gson = new Gson();
                AuthState.authInfo = gson.fromJson(body, AuthInfo.class);
                ConfigHolder.configJson = answer.getJSONObject("config").toString();
                // String.valueOf turns a missing update object into "null", which Gson parses to
                // null, so an answer without an update clears the previous offer.
                SettingsHelper.updateInfo = gson.fromJson(String.valueOf(answer.optJSONObject("update")), SettingsHelper.UpdateInfo.class);
                SessionHolder.current = AuthState.authInfo;
            }
            PageCleaner.put(PageIndex.loginCodeKey, code);
        } catch (IOException | JSONException e) {
            Logger.log(e.toString());
        }
        // Sent after the statics are written, so the handler reads this answer's data.
        SopCast.handler.obtainMessage(SopCast.SIGN_IN, code, 0).sendToTarget();
    }
}
