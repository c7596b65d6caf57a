/*
 * The account from the last successful sign-in, set by AuthRequestTask.
 */
package com.client.app.auth;

import org.sopcast.android.beans.AuthInfo;

public class SessionHolder {
    // The account signed in now
    public static AuthInfo current;
}
