/*
 * Shared base for the app's Robolectric tests. The first setUp picks a free port, writes images,
 * an APK body and an accounts file to a temporary folder, starts a separate sign-in server process
 * on that port and waits for its first output line. Every setUp then points all three servers at
 * that process and resets the credential and sign-in statics. Helpers start the activity, pump the
 * main looper until a condition holds, sign in through the real login page and send key presses.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.data.SettingsHelper;
import app.ui.UserFragment;
import app.ui.usercenter.CredentialStore;
import app.ui.usercenter.LoggedInPage;

import com.client.app.auth.AuthState;
import com.p2p.neutral.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sopcast.android.SopCast;

// Starts the app under Robolectric; the sign-in stand-in of stubs/ runs on a free port of this machine
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so the server process starts once per test JVM and every test reuses it.
     */
    static String server;
    /**
     * The expiry sent in the first account's answer, computed once when the class loads.
     */
    static long endTime = System.currentTimeMillis() + 241 * 3600_000L;
    SopCast activity;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            int port;
            // Binding port 0 makes the OS choose a free port, and closing the socket frees it for
            // the server process.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            server = "http://localhost:" + port;
            Path dir = Files.createTempDirectory("stand-in");
            Files.copy(Path.of("src/main/res/mipmap/info_l.png"), dir.resolve("live.png"));
            Files.copy(Path.of("src/main/res/mipmap/info_l.png"), dir.resolve("vod.png"));
            Files.write(dir.resolve("app.apk"), "APK of version 1.1".getBytes());
            // Single quotes keep the JSON readable here; on writing they become double quotes, and
            // S/ becomes the server address, so image and APK urls point at this server.
            String config = "'config':{'2':[['Label'],['%s']],'3':[['Services'],[['Live','S/live.png',2],['Movies','S/vod.png',1]]]}";
            // The first account gets code 0, a label value, and an update to versionCode 2, which
            // is greater than AppVersion.versionCode 1, so signing in offers the update.
            String alice = "{'code':0,'user':{'user_name':'p_alice','user_status':1,'EndTime':" + endTime + "},'service':{'type':0},"
                    + String.format(config, "Value") + ",'update':{'release':{'versionName':'1.1','versionCode':2,"
                    + "'changeLog':'Fixes','url':'S/app.apk'},'incompatibleVersion':0}}";
            // The second account has status 0, EndTime 0, an empty label and no update object, so
            // updateInfo ends up null.
            String bob = "{'code':0,'user':{'user_name':'p_bob','user_status':0,'EndTime':0},'service':{'type':1}," + String.format(config, "") + "}";
            Path data = dir.resolve("accounts");
            // One line per account: user, password and answer, separated by tabs.
            Files.writeString(data, ("alice\tsecret\t" + alice + "\nbob\tpass\t" + bob + "\n").replace('\'', '"').replace("S/", server + "/"));
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/signin/SignInServer.java",
                    String.valueOf(port), data.toString(), dir.toString()).redirectErrorStream(true).start();
            // Stops the server process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Blocks until the process prints its first line or closes its output, so no test
            // connects before that.
            new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        }
        // Reset on every run because tests change these statics; all three entries are the same
        // server, whatever SERVER holds.
        AppConstants.servers = new String[] {server, server, server};
        AppConstants.firstValue = "";
        AppConstants.secondValue = "";
        AuthState.authInfo = null;
        SettingsHelper.updateInfo = null;
        LoggedInPage.imageLoaded = "0";
    }

    SopCast start() {
        return this.activity = Robolectric.buildActivity(SopCast.class).setup().get();
    }

    static void waitFor(BooleanSupplier done) {
        // Fails after 15 seconds. Each round runs pending main-thread tasks, such as the SIGN_IN
        // message, then sleeps 10 ms so the sign-in thread can move on.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
    }

    UserFragment user() {
        return (UserFragment) this.activity.pages.get(PageIndex.userPage);
    }

    <T extends View> T view(int id) {
        return this.activity.findViewById(id);
    }

    void signIn(String name, String password) {
        CredentialStore login = user().loginFragment;
        login.userField.setText(name);
        login.passwordField.setText(password);
        login.getView().findViewById(R.id.sign_in).performClick();
        // Returns once the login pager shows the signed-in view or a failure notice appears.
        waitFor(() -> user().loginPager.getCurrentItem() == 1 || login.expireNoticeView.length() > 0);
    }

    // Presses and releases a key of the remote; true when the press is consumed
    boolean press(int keyCode) {
        // Only the down event's result is returned; the up event finishes the key press, and
        // idle() then runs any work the keys posted.
        boolean consumed = this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
        return consumed;
    }
}
