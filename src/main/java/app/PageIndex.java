/*
 * Page positions and one preference key shared by the pages.
 */
package app;

public class PageIndex {
    /**
     * Positions in the user page's login pager; SopCast.onSignIn moves to index 1 on success.
     */
    public static final Integer[] pageIndexes = {0, 1};
    /**
     * The preference key under which AuthRequestTask saves every parsed sign-in code.
     */
    public static final String loginCodeKey = "LOGIN_CODE";
    public static final int userPage = 0;
    public static final int homePage = 1;
    public static final int channelPage = 2;
    public static final int settingsPage = 3;
    public static final int favoritePage = 4;
    public static final int historyPage = 5;
    public static final int accountPage = 6;
}
