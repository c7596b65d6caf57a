/*
 * Holds the signed-in account and builds the sign-in form from the credentials now in
 * AppConstants, so those must be set before a request is built.
 */
package com.client.app.auth;

import app.AppConstants;

import com.lzy.okgo.model.HttpParams;

import org.sopcast.android.beans.AuthInfo;

public class AuthState {
    public static AuthInfo authInfo;

    public static HttpParams buildParams(AuthState state) {
        HttpParams params = new HttpParams();
        params.put("username", AppConstants.firstValue);
        params.put("password", AppConstants.secondValue);
        return params;
    }
}
