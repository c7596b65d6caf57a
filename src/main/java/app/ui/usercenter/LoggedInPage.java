/*
 * Shows the account page after login. It fills the user, status and expiry labels from the shared
 * authentication state, builds a row of service buttons from a JSON configuration, and moves
 * remote-control focus between those buttons, an image view, a settings row and the logout button.
 * onCreateView must run before refreshUserInfo or the click and key handlers, because they use the
 * views it binds. refreshUserInfo does nothing until onPageResume sets isReady. Static string
 * flags ("0"/"1") are shared by every instance and act as one-shot guards between the key, click
 * and image-loading paths; logout wipes session and stored values and then ends the process.
 */
package app.ui.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import brand.embedded.assets.images.logo.LogoSource;

import com.client.app.Logger;
import app.AppConstants;
import app.PageIndex;
import com.client.app.auth.SessionHolder;
import com.client.app.auth.ConfigHolder;
import com.client.app.auth.AuthRequestTask;
import com.client.app.auth.AuthState;
import com.client.app.media.image.ImageLoader;
import app.ui.BasePage;
import app.ui.TabPanel;
import app.ui.SettingFragment;
import app.ui.MenuPanel;
import app.ui.UserFragment;
import app.util.PageCleaner;
import com.p2p.neutral.R;

import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;

import data.service.buttons.ServiceButtons;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;
import org.sopcast.android.beans.AuthInfo;

public class LoggedInPage extends BasePage implements View.OnKeyListener, View.OnClickListener {
    /**
     * Set in onClick to the entry of ServiceButtons.serviceValues whose index matches the clicked
     * button's title; loadProviderIcon passes it to ImageLoader.load.
     */
    public static String selectedServiceValue;
    /**
     * These static views are bound in onCreateView, so a later onCreateView on any instance
     * replaces what every instance sees.
     */
    public static LinearLayout headerLayout;
    public static LinearLayout switchRow;
    public static RelativeLayout backgroundLayout;
    /**
     * String flag, "0" or "1". Releasing DPAD right on the last service button clicks it and sets
     * this to "1", so later releases there do not click again until a left press on the selected
     * button or a key release in the container resets it.
     */
    public static String clickHandled = "0";
    /**
     * Mirrors clickHandled for DPAD left: the first release on the selected button clicks it and
     * sets "1"; while it stays "1", the next release sends focus to the settings tab instead.
     */
    public static String keyHandled = "0";
    /**
     * Tag of the first service button, recorded by selectFirstButton; onKey compares the key
     * source's tag with it to choose the DPAD left behaviour.
     */
    public static Object selectedTag;
    /**
     * Current service button, set by onClick, by a DPAD down release and by selectFirstButton;
     * onKey and getSelectedServiceType dereference it, so it must be set before they run.
     */
    public Button selectedButton;
    /**
     * Ends as the last button built by populateServiceButtons; onKey reads it on every DPAD right,
     * so the buttons must exist first.
     */
    public Button lastServiceButton;
    public ImageView stackImageView;
    public ImageView providerIconView;
    public VideoView videoView;
    public LinearLayout containerLayout;
    public LinearLayout infoKeyLayout;
    public LinearLayout infoValueLayout;
    public LinearLayout infoPanel;
    public LinearLayout supportOptionsLayout;
    public RelativeLayout servicePeriodPanel;
    /**
     * When "0", clicking a service button while the user status is "0" also loads the provider
     * image.
     */
    public static String loadFlag = "0";
    public Button logoutButton;
    public TextView serviceNameView;
    public static TextView noticeText;
    public TextView resellerView;
    public TextView usernameView;
    public TextView userStatusView;
    public TextView expireTimeView;
    public TextView expireNoticeView;
    public TextView phoneView;
    public TextView websiteView;
    public LinearLayout rootLayout;
    /**
     * Stays false until the first onPageResume, so refreshUserInfo skips work before the page has
     * been shown.
     */
    public boolean isReady = false;
    /**
     * Once "1", loadProviderIcon returns without loading, which limits the stack image to one load
     * while the flag stays set.
     */
    public static String imageLoaded = "0";

    public LoggedInPage() {
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Set before the refresh so the isReady guard in refreshUserInfo lets it through.
        this.isReady = true;
        Logger.log("");
        Logger.log("");
        this.refreshUserInfo();
    }

    /**
     * Does nothing unless the page is ready and both the auth info and its service are present.
     * The status colour is reset first so that red from an earlier disabled state does not carry
     * over. The user's labels are filled only when a user object exists; the service labels and
     * the logo are filled in every case.
     */
    public void refreshUserInfo() {
        Logger.log("");
        Logger.log("");
        if (!this.isReady) {
            Logger.log("");
            Logger.log("");
        } else if (AuthState.authInfo != null && AuthState.authInfo.service != null) {
            this.userStatusView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.user_center_txt_color));
            AuthInfo.UserBean user = AuthState.authInfo.user;
            if (user != null) {
                String name = user.user_name;
                if (name != null) {
                    // Strips AppConstants.userPrefix from the stored name; the result is published
                    // to the activity's userName even when it is null.
                    name = name.replace(AppConstants.userPrefix, "");
                    this.usernameView.setText(name);
                }
                SopCast.userName = name;
                this.usernameView.setSelected(true);
                // Status codes map as follows: -1 gives "3" with the registered text, 0 gives "0"
                // with the disabled text in red, and any other value keeps "1" with the enabled
                // text.
                String s = this.getResources().getString(R.string.user_status_enabled);
                SopCast.userStatus = "1";
                if (AuthState.authInfo.user.user_status == -1) {
                    SopCast.userStatus = "3";
                    s = this.getResources().getString(R.string.user_status_registered);
                } else if (AuthState.authInfo.user.user_status == 0) {
                    SopCast.userStatus = "0";
                    s = this.getResources().getString(R.string.user_status_disabled);
                    this.userStatusView.setTextColor(Color.RED);
                }

                this.userStatusView.setText(s);
                if (AuthState.authInfo.user.EndTime > 0L) {
                    // EndTime is passed to format as a Number, which DateFormat treats as
                    // milliseconds since the epoch; the same text is stored on the activity and
                    // shown in the view.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                    SopCast.expireTime = format.format(AuthState.authInfo.user.EndTime);
                    format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                    this.expireTimeView.setText(format.format(AuthState.authInfo.user.EndTime));
                    // Remaining time is measured against the current time shifted by
                    // PageCleaner.timeOffset. For example, 77 h 40 min left gives remainingHours
                    // 77 after integer division, so days is 3 and hours is 5, and the day message
                    // shows 3. With 20 h left, days is 0 and the hour message shows 20. Once past
                    // expiry, both values go negative (for example -30 h gives -1 and -6), are
                    // clamped to 0, and the hour message shows 0.
                    long remainingMillis = AuthState.authInfo.user.EndTime - (System.currentTimeMillis() + PageCleaner.timeOffset);
                    long remainingHours = remainingMillis / 3600L / 1000L;
                    int days = (int)(remainingHours / 24L);
                    int hours = (int)(remainingHours % 24L);
                    days = days < 0 ? 0 : days;
                    hours = hours < 0 ? 0 : hours;
                    if (days == 0) {
                        this.expireNoticeView.setText(String.format(this.getString(R.string.service_expire_info_hours), hours));
                    } else {
                        this.expireNoticeView.setText(String.format(this.getString(R.string.service_expire_info), days));
                    }
                } else {
                    // An EndTime of zero or less is treated as no limit, and the expiry notice is
                    // left unchanged.
                    this.expireTimeView.setText(this.getResources().getString(R.string.nolimit));
                }
            }

            // For service type 1, this overrides any expiry notice written above with the demo
            // text and makes the notice visible.
            if (AuthState.authInfo.service.type == 1) {
                this.expireNoticeView.setVisibility(View.VISIBLE);
                this.expireNoticeView.setText(this.getResources().getString(R.string.demo_service));
            }

            this.serviceNameView.setVisibility(View.VISIBLE);
            this.serviceNameView.setText(under("", ""));
            this.resellerView.setVisibility(View.VISIBLE);
            this.resellerView.setText(under("", ""));
            this.phoneView.setVisibility(View.VISIBLE);
            this.phoneView.setText(under("", ""));
            this.websiteView.setVisibility(View.VISIBLE);
            this.websiteView.setText(under("", ""));
            this.providerIconView.setVisibility(View.VISIBLE);
            // The provider logo is decoded from embedded Base64 into a bitmap on every refresh;
            // nothing is cached.
            byte[] logoBytes = Base64.decode(LogoSource.encodedLogo(), Base64.DEFAULT);
            Bitmap logo = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
            this.providerIconView.setImageBitmap(logo);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters come from the pager that
        // hosts the returned view.
        View contentView = inflater.inflate(R.layout.userviewpager_loginsuccess, (ViewGroup)null);
        this.logoutButton = contentView.findViewById(R.id.logout);
        this.logoutButton.setOnClickListener(this);
        this.logoutButton.setOnKeyListener(this);
        this.containerLayout = contentView.findViewById(R.id.b_container);
        this.serviceNameView = contentView.findViewById(R.id.service_name);
        noticeText = contentView.findViewById(R.id.sawq);
        headerLayout = contentView.findViewById(R.id.stst);
        switchRow = contentView.findViewById(R.id.hgog);
        // The settings row gets both listeners; its click switches the pager to the settings page
        // in onClick.
        switchRow.setOnClickListener(this);
        switchRow.setOnKeyListener(this);
        this.providerIconView = contentView.findViewById(R.id.provider_icon_up);
        this.videoView = contentView.findViewById(R.id.video_view2);
        this.stackImageView = contentView.findViewById(R.id.stackimage);
        this.stackImageView.setOnClickListener(this);
        this.stackImageView.setOnKeyListener(this);
        this.resellerView = contentView.findViewById(R.id.reseller);
        this.usernameView = contentView.findViewById(R.id.username);
        this.userStatusView = contentView.findViewById(R.id.user_status);
        this.expireTimeView = contentView.findViewById(R.id.expire_time);
        this.expireNoticeView = contentView.findViewById(R.id.expire_notice);
        this.phoneView = contentView.findViewById(R.id.phone);
        this.websiteView = contentView.findViewById(R.id.website);
        this.infoKeyLayout = contentView.findViewById(R.id.mm1);
        this.infoValueLayout = contentView.findViewById(R.id.mm2);
        this.infoPanel = contentView.findViewById(R.id.mm0);
        this.supportOptionsLayout = contentView.findViewById(R.id.supoption);
        backgroundLayout = contentView.findViewById(R.id.hjbg);
        this.servicePeriodPanel = contentView.findViewById(R.id.servie_period_panel);
        if (!AppConstants.showServicePeriod) {
            this.servicePeriodPanel.setVisibility(View.GONE);
        }

        // When logout is disabled, the button is removed and the service name view becomes
        // focusable, so focus still has a target in that area.
        if (!AppConstants.logoutEnabled) {
            this.logoutButton.setVisibility(View.GONE);
            this.serviceNameView.setFocusable(true);
        }

        noticeText.setText(SopCast.headerText);
        // The header gets a one-state rounded background. The switch row and logout button get
        // drawables that outline them in white in two states, with a dark grey fallback. These
        // helpers change the passed GradientDrawable objects in place.
        StateListDrawable headerBackground = createRoundedSelector(SopCast.headerFill);
        headerLayout.setBackground(headerBackground);
        StateListDrawable switchBackground = createStateDrawable(SopCast.switchRowFill);
        switchRow.setBackground(switchBackground);
        StateListDrawable logoutBackground = createStateDrawable(SopCast.logoutFill);
        this.logoutButton.setBackground(logoutBackground);
        SopCast.setBackgroundImage(SopApplication.instance.getApplicationContext(), SopCast.backgroundBitmap, backgroundLayout);
        return contentView;
    }

    public void setLogoutVisible(boolean visible) {
        // Acts only when logout is enabled and the button is bound; each branch changes visibility
        // only on a real transition from shown to hidden or back.
        if (AppConstants.logoutEnabled && this.logoutButton != null && this.logoutButton.getVisibility() != View.VISIBLE && visible) {
            this.logoutButton.setVisibility(View.VISIBLE);
        }

        if (AppConstants.logoutEnabled && this.logoutButton != null && this.logoutButton.getVisibility() == View.VISIBLE && !visible) {
            this.logoutButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stackimage) {
            // Clicking the stack image moves focus to the tab whose index is configured for the
            // selected service.
            focusTabByIndex(getSelectedServiceType());
        } else if (id == R.id.hgog) {
            SopCast.getInstance().viewPager.setCurrentItem(PageIndex.settingsPage);
            SettingFragment.playerLayout.requestFocus();
            SopCast.getInstance().settingsTab.setChecked(true);
        } else {
            // 注销登录
            if (id == R.id.logout) {
                // Logout runs in this order: clear the HTTP cache, reset the controller, drop the
                // session and auth info, clear the cached pages, notify the handler, and return
                // the pager to the user page. Then it hides logout, resets the login form, and
                // overwrites the four AppConstants values with CredentialStore defaults 0 to 3,
                // saving each one. The process exits last, so nothing after this block runs for
                // logout.
                CacheManager.getInstance().clear();
                SopCast.controller.reset();
                SessionHolder.current = null;
                AuthState.authInfo = null;
                PageCleaner.clear(PageIndex.accountPage);
                PageCleaner.clear(PageIndex.homePage);
                PageCleaner.clear(PageIndex.channelPage);
                PageCleaner.clear(PageIndex.favoritePage);
                PageCleaner.clear(PageIndex.historyPage);
                PageCleaner.clearAll();
                SopCast activity = (SopCast)this.getActivity();
                SopCast.handler.sendEmptyMessage(83);
                activity.viewPager.setCurrentItem(PageIndex.userPage);
                // The cast holds only while the user page is the pager's primary item after
                // setCurrentItem.
                UserFragment userFragment = (UserFragment)activity.pagerAdapter.primaryItem;
                userFragment.loggedInPage.setLogoutVisible(false);
                userFragment.loginPager.setCurrentItem(0);
                userFragment.loginFragment.reset();
                userFragment.loginFragment.expireNoticeView.setText("");
                CredentialStore.save("", AppConstants.firstValue = CredentialStore.defaultValue(0));
                CredentialStore.save("", AppConstants.secondValue = CredentialStore.defaultValue(1));
                CredentialStore.save("", AppConstants.userPrefix = CredentialStore.defaultValue(2));
                CredentialStore.save("", AppConstants.fourthValue = CredentialStore.defaultValue(3));
                System.exit(0);
            }

            // Any other view that reaches here is treated as a service button. Section "3" of the
            // config holds a list at index 1 whose entries are [title, value, type]. The loop
            // deselects every button and finds the entry whose title equals the clicked tag. For
            // example, with titles A, B and C, clicking B selects index 1. If no title matches,
            // index 0 is used.
            try {
                JSONObject config = new JSONObject(ConfigHolder.configJson);
                JSONArray sections = config.getJSONArray("3");
                int count = sections.getJSONArray(1).length();
                int selectedIndex = 0;

                for(int i = 0; i < count; ++i) {
                    String title = sections.getJSONArray(1).getJSONArray(i).getString(0);
                    // Relies on ServiceButtons.buttons holding at least as many buttons as there
                    // are entries, in config order, as populateServiceButtons adds them.
                    Button button = (Button)ServiceButtons.buttons.get(i);
                    button.setSelected(false);
                    if (v.getTag().equals(title)) {
                        selectedIndex = i;
                    }
                }

                this.selectedButton = (Button)v;
                this.selectedButton.requestFocus();
                this.selectedButton.requestFocusFromTouch();
                this.selectedButton.setSelected(true);
                selectedServiceValue = (String)ServiceButtons.serviceValues.get(selectedIndex);
                SopCast.refreshState(SopCast.getInstance());
                // Status "1" always loads the provider image and hides sdw. Status "0" hides sdw
                // and loads the image only while loadFlag is "0". Status "3" changes neither.
                if (SopCast.userStatus.equals("1")) {
                    getUserPage().loadProviderIcon();
                    SopCast.getInstance().sdw.setVisibility(View.GONE);
                }

                if (SopCast.userStatus.equals("0")) {
                    if (loadFlag.equals("0")) {
                        getUserPage().loadProviderIcon();
                    }

                    SopCast.getInstance().sdw.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        view.getId();
        if (keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == 0) {
            ;
        }

        Button button;
        // DPAD right is swallowed on the logout button and on the stack image, so focus cannot
        // leave them to the right. On the last service button, only the first release clicks it
        // (guarded by clickHandled) and then lets default handling run.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (this.logoutButton.hasFocus()) {
                return true;
            }

            if (this.stackImageView.hasFocus()) {
                return true;
            }

            if (this.lastServiceButton.hasFocus()) {
                keyHandled = "0";
                if (keyEvent.getAction() == 1) {
                    if (clickHandled.equals("0")) {
                        button = (Button)view;
                        button.performClick();
                        clickHandled = "1";
                    }

                    return false;
                }

                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // DPAD left on the selected service button alternates: the first release clicks it and
            // sets keyHandled; a later release, while the flag is still "1", moves focus to the
            // settings tab.
            if (this.containerLayout.hasFocus() && view.getTag().equals(selectedTag)) {
                clickHandled = "0";
                if (keyEvent.getAction() == 1) {
                    if (keyHandled.equals("0")) {
                        button = (Button)view;
                        button.performClick();
                        keyHandled = "1";
                        return false;
                    } else {
                        SopCast.getInstance().settingsTab.requestFocus();
                        SopCast.getInstance().settingsTab.requestFocusFromTouch();
                        return false;
                    }
                } else {
                    return true;
                }
            }

            // DPAD left from the stack image sends focus to the settings tab on release.
            if (this.stackImageView.hasFocus()) {
                if (keyEvent.getAction() == 1) {
                    SopCast.getInstance().settingsTab.requestFocus();
                    SopCast.getInstance().settingsTab.requestFocusFromTouch();
                    return true;
                } else {
                    return true;
                }
            }

            // From logout, DPAD left moves to the settings row. When the user status is "0", the
            // key is swallowed and focus stays.
            if (this.logoutButton.hasFocus()) {
                if (!SopCast.userStatus.equals("0")) {
                    if (keyEvent.getAction() == 1) {
                        switchRow.requestFocus();
                        switchRow.requestFocusFromTouch();
                        return true;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }

            // From the settings row, DPAD left returns focus to the selected service button,
            // except when the status is "0".
            if (switchRow.hasFocus()) {
                if (!SopCast.userStatus.equals("0")) {
                    if (keyEvent.getAction() == 1) {
                        this.selectedButton.requestFocus();
                        return true;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // On DPAD down from the selected button, the view that received the key becomes the
            // selected button, and focus then moves to the stack image.
            if (this.selectedButton.hasFocus()) {
                if (keyEvent.getAction() == 1) {
                    this.selectedButton = (Button)view;
                    this.stackImageView.requestFocus();
                    this.stackImageView.requestFocusFromTouch();
                    return true;
                } else {
                    return true;
                }
            }

            // From logout or the settings row, DPAD down returns focus to the selected service
            // button unless the status is "0"; on the stack image, down is swallowed.
            if (this.logoutButton.hasFocus()) {
                if (!SopCast.userStatus.equals("0")) {
                    if (keyEvent.getAction() == 1) {
                        this.selectedButton.requestFocus();
                        return true;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }

            if (switchRow.hasFocus()) {
                if (!SopCast.userStatus.equals("0")) {
                    if (keyEvent.getAction() == 1) {
                        this.selectedButton.requestFocus();
                        return true;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }

            if (this.stackImageView.hasFocus()) {
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // DPAD up from the button row goes to the settings row. Up is swallowed on logout and
            // on the settings row, and from the stack image it returns focus to the selected
            // button.
            if (this.containerLayout.hasFocus()) {
                if (keyEvent.getAction() == 1) {
                    switchRow.requestFocus();
                    switchRow.requestFocusFromTouch();
                    return true;
                }

                return true;
            }

            if (this.logoutButton.hasFocus()) {
                return true;
            }

            if (switchRow.hasFocus()) {
                return true;
            }

            if (this.stackImageView.hasFocus()) {
                if (keyEvent.getAction() == 1) {
                    this.selectedButton.requestFocus();
                    return true;
                }

                return true;
            }
        }

        // Any release not consumed above while the button row has focus resets both flags and
        // clicks the key's source view. This covers the centre key, DPAD right on a button other
        // than the last, and DPAD left on a button other than the selected one.
        if (keyEvent.getAction() == 1 && this.containerLayout.hasFocus()) {
            clickHandled = "0";
            keyHandled = "0";
            button = (Button)view;
            button.performClick();
        }

        return false;
    }

    public static String under(String keyPart, String ivPart) {
        // The two parts are joined in order before the double decoding, so swapping the arguments
        // changes the input.
        return decodeTwice(keyPart.concat(ivPart));
    }

    // Base64-decodes the value, then decodes the result once more.
    public static String decodeTwice(String encoded) {
        // Flag 0 is Base64.DEFAULT. The intermediate bytes are turned into a String with the
        // platform default charset before the second decode.
        byte[] bytes = Base64.decode(encoded, 0);
        bytes = Base64.decode(new String(bytes), 0);
        return new String(bytes);
    }

    public static void restoreSavedKeys() {
        // All four AppConstants values are restored only when the first stored value is non-null
        // and non-empty; otherwise the current values are kept.
        String first = CredentialStore.loadFirst();
        if (first != null && !"".equals(first)) {
            AppConstants.firstValue = CredentialStore.loadFirst();
            AppConstants.secondValue = CredentialStore.loadSecond();
            AppConstants.userPrefix = CredentialStore.loadUserPrefix();
            AppConstants.fourthValue = CredentialStore.loadFourth();
        }

    }

    public static StateListDrawable createStateDrawable(GradientDrawable drawable) {
        StateListDrawable selector = new StateListDrawable();
        // Eight radii give each of the four corners an x and a y radius of 200, which rounds short
        // views into pills.
        float[] radii = new float[]{200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F};
        drawable.setCornerRadii(radii);
        drawable.setStroke(3, Color.WHITE);
        // The passed drawable is reused for both state sets, and the dark grey drawable with an
        // empty set is added last. StateListDrawable uses the first set that matches, so moving
        // the empty set earlier would hide the others.
        selector.addState(new int[]{16842908}, drawable);
        selector.addState(new int[]{16842913}, drawable);
        drawable = new GradientDrawable();
        drawable.setColor(Color.DKGRAY);
        float[] defaultRadii = new float[]{200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F};
        drawable.setCornerRadii(defaultRadii);
        int[] defaultState = new int[0];
        selector.addState(defaultState, drawable);
        return selector;
    }

    /**
     * The page argument supplies only the Context; listeners and lastServiceButton go to the page
     * returned by getUserPage(). The title comes from section "3"[0][0]. Each entry of "3"[1]
     * yields a button titled and tagged with its title, with its value stored at the same index in
     * ServiceButtons.serviceValues and the button at that index in ServiceButtons.buttons.
     */
    public static void populateServiceButtons(LoggedInPage page, LinearLayout parent) {
        Context context = page.getContext();

        try {
            JSONObject config = new JSONObject(ConfigHolder.configJson);
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the first is used for the scroll view and
            // its row, the second for each button.
            LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(-1, -2);
            LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-2, -2);
            JSONArray sections = config.getJSONArray("3");
            int count = sections.getJSONArray(1).length();
            LinearLayout buttonRow = new LinearLayout(context);
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            buttonRow.setFocusable(false);
            buttonRow.setFocusableInTouchMode(false);
            buttonRow.setClickable(false);
            parent.setClickable(false);
            TextView titleView = new TextView(context);
            titleView.setText(sections.getJSONArray(0).getString(0));
            titleView.setTextColor(Color.WHITE);
            // Unit 2 is scaled pixels (sp), so the text follows the user's font scale.
            titleView.setTextSize(2, 15.0F);
            parent.addView(titleView, new LinearLayout.LayoutParams(-2, -2));

            for(int i = 0; i < count; ++i) {
                String title = sections.getJSONArray(1).getJSONArray(i).getString(0);
                ServiceButtons.serviceValues.add(i, sections.getJSONArray(1).getJSONArray(i).getString(1));
                Button button = new Button(context, null, android.R.attr.insetBottom);
                button.setText(title);
                button.setTag(title);
                button.setBackground(createButtonSelector(SopCast.serviceButtonFill));
                button.setPadding(32, 8, 32, 8);
                button.setTextColor(Color.WHITE);
                button.setTextSize(2, 15.0F);
                // One wrapParams object is shared by every button, so its 8-pixel end margin
                // applies to all of them.
                wrapParams.setMarginEnd(8);
                button.setFocusable(true);
                button.setClickable(true);
                LoggedInPage userPage = getUserPage();
                button.setOnClickListener(userPage);
                button.setOnKeyListener(userPage);
                // The check holds for every index the loop reaches, so lastServiceButton ends as
                // the final button built.
                if (i != count) {
                    userPage.lastServiceButton = button;
                }

                buttonRow.addView(button, wrapParams);
                ServiceButtons.buttons.add(i, button);
            }

            // The row and scroll view take neither focus nor clicks, so D-pad focus and the
            // listeners land only on the buttons.
            scrollView.setFocusable(false);
            scrollView.setFocusableInTouchMode(false);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setClickable(false);
            scrollView.addView(buttonRow, fillParams);
            parent.addView(scrollView, fillParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static StateListDrawable createRoundedSelector(GradientDrawable drawable) {
        // Only an empty state set is registered, so the rounded drawable shows the same way
        // whatever the view's state; the passed drawable's radii are changed in place.
        StateListDrawable selector = new StateListDrawable();
        float[] radii = new float[]{200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F};
        drawable.setCornerRadii(radii);
        selector.addState(new int[0], drawable);
        return selector;
    }

    public static StateListDrawable createButtonSelector(GradientDrawable drawable) {
        // The passed drawable covers the first state. A green drawable covers the second and third
        // states. A black drawable with a grey stroke covers the last set, whose negated values
        // match only when neither of the first two states holds. Sets are tried in order, so a
        // view in both of the first two states shows the passed drawable.
        StateListDrawable selector = new StateListDrawable();
        float[] radii = new float[]{200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F};
        drawable.setCornerRadii(radii);
        selector.addState(new int[]{16842908}, drawable);
        drawable = new GradientDrawable();
        drawable.setColor(Color.rgb(46, 125, 50));
        float[] selectedRadii = new float[]{200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F};
        drawable.setCornerRadii(selectedRadii);
        int[] selectedState = new int[]{16842913};
        selector.addState(selectedState, drawable);
        selector.addState(new int[]{16842912}, drawable);
        drawable = new GradientDrawable();
        drawable.setColor(Color.BLACK);
        float[] idleRadii = new float[]{200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F, 200.0F};
        drawable.setCornerRadii(idleRadii);
        drawable.setStroke(3, Color.GRAY);
        selector.addState(new int[]{-16842908, -16842913}, drawable);
        return selector;
    }

    /**
     * Parses param and reads section "2", taking the label from [0][0] and the value from [1][0].
     * For input {"2":[["Plan"],["Gold"]]}, "Plan" goes into the key column and "Gold" into the
     * value column. Nothing is added when the value is empty, and any exception, such as a missing
     * key, is printed with no views added.
     */
    public static void addInfoRow(Context context, String param, LinearLayout infoKeyLayout, LinearLayout infoValueLayout) {
        try {
            JSONObject config = new JSONObject(param);
            JSONArray rows = config.getJSONArray("2");
            String label = rows.getJSONArray(0).getString(0);
            String value = rows.getJSONArray(1).getString(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            TextView labelView = new TextView(context);
            labelView.setTextSize(2, 10.0F);
            // Style 1 is bold, and gravity 17 centres the text.
            labelView.setTypeface(labelView.getTypeface(), 1);
            labelView.setTextColor(Color.LTGRAY);
            labelView.setLayoutParams(params);
            labelView.setMaxLines(2);
            labelView.setGravity(17);
            TextView valueView = new TextView(context);
            valueView.setTextSize(2, 13.0F);
            valueView.setTypeface(valueView.getTypeface(), 1);
            valueView.setTextColor(Color.WHITE);
            valueView.setLayoutParams(params);
            valueView.setMaxLines(1);
            valueView.setSingleLine(true);
            // A marquee scrolls only while its view is selected, hence setSelected(true); a repeat
            // limit of -1 scrolls without end.
            valueView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            valueView.setMarqueeRepeatLimit(-1);
            valueView.setHorizontallyScrolling(true);
            valueView.setFreezesText(true);
            valueView.setSelected(true);
            valueView.setMaxWidth(500);
            valueView.setGravity(17);
            if (!value.equals("")) {
                labelView.setText(label);
                infoKeyLayout.addView(labelView, params);
                valueView.setText(value);
                infoValueLayout.addView(valueView, params);
                // The panel made visible belongs to the page from getUserPage(), which may differ
                // from the owner of the layouts passed in.
                getUserPage().infoPanel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public static LoggedInPage getUserPage() {
        // Throws ClassCastException if the pager's primary item is not a UserFragment, and
        // NullPointerException if it is null.
        return ((UserFragment)SopCast.getInstance().pagerAdapter.primaryItem).loggedInPage;
    }

    // Returns the tab index configured for the currently selected service button, 0 if none.
    public static int getSelectedServiceType() {
        // Each entry's title is compared with the selected button's tag, and the entry's third
        // element is returned as an int. For example, a selected button tagged B and the entry [B,
        // value, 2] give 2. Any exception, including a null selectedButton, is printed and gives
        // 0.
        try {
            JSONObject config = new JSONObject(ConfigHolder.configJson);
            JSONArray sections = config.getJSONArray("3");
            int count = sections.getJSONArray(1).length();

            for(int i = 0; i < count; ++i) {
                String title = sections.getJSONArray(1).getJSONArray(i).getString(0);
                Object selected = getUserPage().selectedButton.getTag();
                if (title.equals(selected)) {
                    return sections.getJSONArray(1).getJSONArray(i).getInt(2);
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        return 0;
    }

    public static void focusTabByIndex(int index) {
        // Index 1 focuses and checks the menu tab, and index 2 does the same for the panel tab; 0
        // and any other value change nothing.
        SopCast activity = SopCast.getInstance();
        RadioButton tab = activity.settingsTab;
        if (index != 0) {
            if (index == 1) {
                tab = activity.menuTab;
                tab.requestFocus();
                tab.setChecked(true);
                MenuPanel.syncLayout.requestFocusFromTouch();
            }

            if (index == 2) {
                tab = activity.panelTab;
                tab.requestFocus();
                tab.setChecked(true);
                TabPanel.focusLayout.requestFocusFromTouch();
            }

        }
    }

    public static void selectFirstButton() {
        // Requires at least one built button. The click runs onClick on the listening page, which
        // selects the button and sets selectedServiceValue; the tag is then recorded for the DPAD
        // left rule.
        Button first = (Button)ServiceButtons.buttons.get(0);
        first.performClick();
        selectedTag = first.getTag();
        getUserPage().selectedButton = first;
    }

    public void loadProviderIcon() {
        // The flag is set before loading, so a failing load is not retried while the flag stays
        // "1".
        if (imageLoaded.equals("0")) {
            imageLoaded = "1";
            this.stackImageView.setImageBitmap(ImageLoader.load(selectedServiceValue));
        }

    }

    public void startAuthRequest() {
        // Parameters are built from the shared AuthState held by ConfigHolder, and the request
        // runs on a new thread so the calling thread does not wait for the network.
        final AuthState instance = ConfigHolder.authState;
        HttpParams paramsForRequest = AuthState.buildParams(instance);
        new Thread(new AuthRequestTask(instance, paramsForRequest)).start();
    }


}
