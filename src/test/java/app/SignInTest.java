/*
 * Covers sign-in against the AppTest server: what the logged-in page shows for an enabled and for
 * a disabled account, a wrong password, the choice of server, signing in again from saved
 * credentials at the next start, and logout. The results are read from AuthState.authInfo,
 * SopCast.userName, PageCleaner's preferences and the views of the user page. Several tests set
 * shared static state such as AppConstants.servers and firstValue before calling start().
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.view.View;

import app.ui.usercenter.LoggedInPage;
import app.util.PageCleaner;

import com.client.app.auth.AuthState;
import com.p2p.neutral.R;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.sopcast.android.SopCast;

public class SignInTest extends AppTest {
    LoggedInPage page() {
        return user().loggedInPage;
    }

    @Test
    public void signInShowsTheAccount() {
        start();
        signIn("alice", "secret");
        LoggedInPage page = page();
        assertEquals("alice", page.usernameView.getText().toString());
        assertEquals("Enabled", page.userStatusView.getText().toString());
        // Expiry is shown as day-month-year and 24-hour time in the default locale, formatted from
        // the endTime that AppTest supplies.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(endTime), page.expireTimeView.getText().toString());
        assertEquals("10 days left", page.expireNoticeView.getText().toString());
        assertNotNull(page.providerIconView.getDrawable());
        assertEquals(View.VISIBLE, page.logoutButton.getVisibility());
        assertEquals("alice", SopCast.userName);
        // Five hours plus one minute from now, that is 18,060,000 ms ahead: the extra minute keeps
        // the remaining time above five hours while the test runs, so the notice reads 5 hours and
        // not 4.
        AuthState.authInfo.user.EndTime = System.currentTimeMillis() + 5 * 3600_000L + 60_000L;
        // Status -1 reads as Registered once refreshUserInfo picks up the changed fields.
        AuthState.authInfo.user.user_status = -1;
        page.refreshUserInfo();
        assertEquals("5 hours left", page.expireNoticeView.getText().toString());
        assertEquals("Registered", page.userStatusView.getText().toString());
    }

    @Test
    public void aDisabledDemoAccountWithoutLimit() {
        start();
        signIn("bob", "pass");
        LoggedInPage page = page();
        assertEquals("Disabled", page.userStatusView.getText().toString());
        assertEquals(Color.RED, page.userStatusView.getCurrentTextColor());
        assertEquals("No limit", page.expireTimeView.getText().toString());
        assertEquals("Demo service", page.expireNoticeView.getText().toString());
        // This account hides the info panel, and no dialog opens after its sign-in.
        assertEquals(View.GONE, page.infoPanel.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongPasswordKeepsTheLoginPage() {
        start();
        signIn("alice", "wrong");
        // Page 0 of the login pager is the login form; a failed sign-in stays there and leaves
        // authInfo null.
        assertEquals(0, user().loginPager.getCurrentItem());
        assertEquals(this.activity.getString(R.string.sign_in_failed), user().loginFragment.expireNoticeView.getText().toString());
        assertNull(AuthState.authInfo);
    }

    @Test
    public void signInGoesToTheChosenServer() {
        // Entries 0 and 2 point at localhost port 1 and not at the test server, so page 1 is
        // reached only if one click on the server row moved the choice from entry 0 to entry 1.
        AppConstants.servers = new String[] {"http://localhost:1", server, "http://localhost:1"};
        start();
        view(R.id.server_bg).performClick();
        signIn("alice", "secret");
        assertEquals(1, user().loginPager.getCurrentItem());
    }

    @Test
    public void savedCredentialsSignInAtStart() {
        start();
        signIn("alice", "secret");
        // Clears authInfo and firstValue so that a signed-in page after the second start() cannot
        // come from the first sign-in's state.
        AuthState.authInfo = null;
        AppConstants.firstValue = "";
        start();
        assertEquals(1, user().loginPager.getCurrentItem());
        // Sign-in at start finishes in the background, so the test polls instead of asserting at
        // once.
        waitFor(() -> AuthState.authInfo != null);
        waitFor(() -> "alice".contentEquals(page().usernameView.getText()));
    }

    @Test
    public void logoutForgetsTheAccountAndExits() {
        start();
        signIn("alice", "secret");
        // Replaces the security manager so that System.exit throws a SecurityException naming the
        // status instead of ending the test JVM; the empty checkPermission lets every other
        // operation through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            page().logoutButton.performClick();
            // Reached only if the logout click did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run without the throwing manager.
            System.setSecurityManager(null);
        }
        assertNull(AuthState.authInfo);
        // -65535 is the default passed to get, so getting it back shows that nothing else is
        // stored under loginCodeKey.
        assertEquals(-65535, PageCleaner.get(PageIndex.loginCodeKey, -65535).intValue());
        assertFalse(PageCleaner.prefs().contains("firstValue"));
        assertEquals(0, user().loginPager.getCurrentItem());
        assertEquals(0, user().loginFragment.userField.length());
    }
}
