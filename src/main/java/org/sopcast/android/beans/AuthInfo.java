/*
 * Gson target for the sign-in answer; field names match the JSON keys exactly, including the
 * capitals of EndTime.
 */
package org.sopcast.android.beans;

// The account of a sign-in answer
public class AuthInfo {
    public UserBean user;
    public ServiceBean service;

    public static class UserBean {
        public String user_name;
        public int user_status;
        // End of the service, ms; 0: no limit
        public long EndTime;
    }

    public static class ServiceBean {
        public int type;
    }
}
