/*
 * Main activity. On creation it records itself as the static instance, loads the header text and
 * background, creates the playback controller, restores saved keys and builds a four-page pager
 * driven by a group of radio tabs. Sign-in results come back through the static main-thread
 * handler, whose SIGN_IN message calls onSignIn on the current instance. onSignIn either shows a
 * failure on the login page or switches to the signed-in view, fills it from what the sign-in task
 * stored, and offers an update when the release is newer.
 */
package org.sopcast.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.AppConstants;
import app.AppVersion;
import app.PageIndex;
import app.adapter.PageAdapter;
import app.data.SettingsHelper;
import app.ui.MenuPanel;
import app.ui.SettingFragment;
import app.ui.TabPanel;
import app.ui.UserFragment;
import app.ui.usercenter.LoggedInPage;
import app.util.PageCleaner;

import com.client.app.Logger;
import com.client.app.auth.ConfigHolder;
import com.p2p.neutral.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sopcast.android.view.MyViewPager;

public class SopCast extends FragmentActivity {
    // SopCast.handler's message: a sign-in answer's code in arg1
    public static final int SIGN_IN = 1;
    /**
     * Set in onCreate and read by the handler, showToast and getInstance; null until the first
     * activity is created.
     */
    private static SopCast instance;
    /**
     * Runs on the main looper, so onSignIn can touch views although the sign-in ran on another
     * thread; messages that arrive before any instance exists are dropped.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == SIGN_IN && instance != null) {
            instance.onSignIn(message.arg1);
        }
        return true;
    });
    /**
     * Replaced by restartPlayer, so that a new Controller reads SP_PLAYER again.
     */
    public static Controller controller;
    /**
     * Entries stay in memory after flush writes them, so a later flush writes them again.
     */
    public static final DiskCache cache = new DiskCache();
    public static String userName = "";
    /**
     * Kept as text; refreshState gives "0" and "3" their own labels.
     */
    public static String userStatus = "";
    public static String expireTime = "";
    public static String headerText = "";
    public static Bitmap backgroundBitmap;
    // Focused buttons and rows are blue, the header dark
    public static final GradientDrawable serviceButtonFill = fill(0xFF1565C0);
    public static final GradientDrawable headerFill = fill(0xFF263238);
    public static final GradientDrawable logoutFill = fill(0xFF1565C0);
    public static final GradientDrawable switchRowFill = fill(0xFF1565C0);
    public static final GradientDrawable playerRowFill = fill(0xFF1565C0);
    public static final GradientDrawable updateRowFill = fill(0xFF1565C0);
    public RadioGroup mainView;
    public RadioButton menuTab;
    public RadioButton panelTab;
    public RadioButton settingsTab;
    public TextView stateView;
    public View sdw;
    public MyViewPager viewPager;
    public PageAdapter pagerAdapter;
    public List<Fragment> pages;

    public static SopCast getInstance() {
        return instance;
    }

    /**
     * Each call makes its own drawable, so the fields below never share one instance.
     */
    private static GradientDrawable fill(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so getInstance, showToast and the handler can reach this
        // activity during the rest of setup.
        instance = this;
        setContentView(R.layout.activity_main);
        headerText = getString(R.string.app_name);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background);
        // The new Controller reads the saved player setting.
        restartPlayer();
        LoggedInPage.restoreSavedKeys();
        this.mainView = findViewById(R.id.main_view);
        this.menuTab = findViewById(R.id.menu_tab);
        this.panelTab = findViewById(R.id.panel_tab);
        this.settingsTab = findViewById(R.id.settings_tab);
        this.stateView = findViewById(R.id.state);
        this.sdw = findViewById(R.id.sdw);
        this.viewPager = findViewById(R.id.view_pager);
        // In PageIndex order; every page stays alive, since pages reach each other's views
        this.pages = Arrays.asList(new UserFragment(), new MenuPanel(), new TabPanel(), new SettingFragment());
        this.pagerAdapter = new PageAdapter(getSupportFragmentManager(), this.pages);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOffscreenPageLimit(this.pages.size());
        // The tabs stand in the pages' order
        this.mainView.setOnCheckedChangeListener((group, checkedId) ->
                this.viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId))));
    }

    /**
     * code comes from AuthRequestTask: -1 when the request failed, otherwise the server's code;
     * only 0 and -12 count as success.
     */
    public void onSignIn(int code) {
        // Finds the user page by PageIndex.userPage, which holds only while pages stays in
        // PageIndex order.
        UserFragment userPage = (UserFragment) this.pages.get(PageIndex.userPage);
        if (code != 0 && code != -12) {
            // CredentialStore clears this notice again on the next sign-in press.
            userPage.loginFragment.expireNoticeView.setText(R.string.sign_in_failed);
            return;
        }
        LoggedInPage page = userPage.loggedInPage;
        // pageIndexes[1] is 1, the signed-in view of the login pager.
        userPage.loginPager.setCurrentItem(PageIndex.pageIndexes[1]);
        page.refreshUserInfo();
        page.setLogoutVisible(true);
        // These steps read ConfigHolder.configJson and the other statics that AuthRequestTask
        // wrote before it posted the message, so they show this answer.
        LoggedInPage.populateServiceButtons(page, page.containerLayout);
        LoggedInPage.addInfoRow(this, ConfigHolder.configJson, page.infoKeyLayout, page.infoValueLayout);
        LoggedInPage.selectFirstButton();
        // Offers the update only for a larger versionCode: release 2 against
        // AppVersion.versionCode 1 shows the dialog, release 1 does not.
        if (SettingsHelper.updateInfo != null && SettingsHelper.updateInfo.release.versionCode > AppVersion.versionCode) {
            ((SettingFragment) this.pages.get(PageIndex.settingsPage)).showUpdateDialog();
        }
    }

    // Shows the account in the status line
    public static void refreshState(SopCast activity) {
        // userStatus "0" shows disabled, "3" shows registered, and any other text, empty included,
        // shows enabled.
        int status = "0".equals(userStatus) ? R.string.user_status_disabled
                : "3".equals(userStatus) ? R.string.user_status_registered : R.string.user_status_enabled;
        // Joins name, status label and expiry with two spaces between each.
        activity.stateView.setText(userName + "  " + activity.getString(status) + "  " + expireTime);
    }

    public static void restartPlayer() {
        // A new Controller reads SP_PLAYER again, so calling this after that setting changes picks
        // up the new player.
        controller = new Controller();
    }

    public static void showToast(int text) {
        // Uses the static instance, so an activity must have been created first.
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void setBackgroundImage(Context context, Bitmap bitmap, View layout) {
        layout.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    // Playback controller: takes the player saved in the settings. The players themselves are not part of this app.
    public static class Controller {
        /**
         * Read once, when the Controller is constructed; a later change to the setting needs
         * restartPlayer.
         */
        public final int player = PageCleaner.get("SP_PLAYER", AppConstants.defaultPlayer);

        public void reset() {
        }
    }

    // A small on-disk object cache: put() keeps an object with its lifetime, flush() writes each to the cache folder
    public static class DiskCache {
        /**
         * Each value is {expiry in epoch milliseconds, stored object}.
         */
        private final HashMap<String, Object[]> items = new HashMap<>();

        public void put(String key, Serializable value, int seconds) {
            // For example, seconds 60 at time T stores T + 60000; the long 1000L keeps the product
            // from overflowing int for large second counts.
            this.items.put(key, new Object[] {System.currentTimeMillis() + seconds * 1000L, value});
        }

        /**
         * Writes each entry to a file in the cache folder named after its key; a failed write is
         * logged and the loop moves on to the rest.
         */
        public void flush() {
            for (Map.Entry<String, Object[]> item : this.items.entrySet()) {
                File file = new File(SopApplication.instance.getCacheDir(), item.getKey());
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                    // The Object[] can be serialized because both of its parts can: the Long
                    // expiry and the Serializable value that put requires.
                    out.writeObject(item.getValue());
                } catch (IOException e) {
                    Logger.log(e.toString());
                }
            }
        }
    }
}
