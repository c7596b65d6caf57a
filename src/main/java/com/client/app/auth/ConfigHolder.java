/*
 * The config text of the last sign-in answer and one shared AuthState.
 */
package com.client.app.auth;

public class ConfigHolder {
    // The config of the last sign-in answer, as JSON
    public static String configJson;
    public static final AuthState authState = new AuthState();
}
