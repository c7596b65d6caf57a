/*
 * App-wide defaults kept in mutable statics. CredentialStore overwrites firstValue and secondValue
 * with the typed user name and password, and AuthState reads them back to build the sign-in form
 * for the server picked from servers.
 */
package app;

public class AppConstants {
    public static Boolean defaultAutoStart = false;
    /**
     * The player index SopCast.Controller falls back to when SP_PLAYER has never been saved.
     */
    public static int defaultPlayer = 0;
    public static boolean showServerSwitch = true;
    public static boolean showVodConn = true;
    public static boolean showAbout = true;
    public static boolean showServicePeriod = true;
    public static boolean logoutEnabled = true;
    public static String userPrefix = "p_";
    public static String firstValue = "";
    public static String secondValue = "";
    public static String fourthValue = "";
    // Sign-in servers (main, backup 1, backup 2), picked by the SERVER setting
    public static String[] servers = {"http://localhost:8080", "http://localhost:8081", "http://localhost:8082"};
}
