/*
 * Login page that also stores four credential values in the app's settings preferences. Pressing
 * sign in copies both fields into AppConstants and the preferences, clears the notice and asks the
 * parent UserFragment's signed-in page to start the request. The answer arrives later through
 * SopCast.onSignIn, which writes a failure message into expireNoticeView. When a user name is
 * already known as the view is created, the same path runs at once.
 */
package app.ui.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.AppConstants;
import app.ui.BasePage;
import app.ui.UserFragment;
import app.util.PageCleaner;

import com.p2p.neutral.R;

// The login page; it keeps the credentials in the app's preferences
public class CredentialStore extends BasePage implements View.OnClickListener {
    /**
     * Preference keys; index i matches DEFAULTS[i] and the load methods, with 0 for the user field
     * and 1 for the password field.
     */
    private static final String[] KEYS = {"firstValue", "secondValue", "userPrefix", "fourthValue"};
    // The values the app started with
    private static final String[] DEFAULTS = {AppConstants.firstValue, AppConstants.secondValue,
            AppConstants.userPrefix, AppConstants.fourthValue};
    public EditText userField;
    public EditText passwordField;
    public TextView expireNoticeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, null);
        this.userField = view.findViewById(R.id.login_user);
        this.passwordField = view.findViewById(R.id.login_password);
        this.expireNoticeView = view.findViewById(R.id.expire_notice);
        view.findViewById(R.id.sign_in).setOnClickListener(this);
        this.userField.setText(AppConstants.firstValue);
        this.passwordField.setText(AppConstants.secondValue);
        // A saved user signs in by itself
        if (!AppConstants.firstValue.isEmpty()) {
            onClick(view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The assignment runs before save, so AuthState.buildParams and the preferences both get
        // the same text just typed.
        save(KEYS[0], AppConstants.firstValue = this.userField.getText().toString());
        save(KEYS[1], AppConstants.secondValue = this.passwordField.getText().toString());
        // Clears any earlier failure text, so a non-empty notice always belongs to the latest
        // attempt.
        this.expireNoticeView.setText("");
        ((UserFragment) getParentFragment()).loggedInPage.startAuthRequest();
    }

    /**
     * Empties the visible fields and notice only; saved preferences and AppConstants keep their
     * values.
     */
    public void reset() {
        this.userField.setText("");
        this.passwordField.setText("");
        this.expireNoticeView.setText("");
    }

    public static void save(String key, String value) {
        // apply() changes the in-memory preferences at once and writes them to disk in the
        // background.
        PageCleaner.prefs().edit().putString(key, value).apply();
    }

    public static String defaultValue(int i) {
        return DEFAULTS[i];
    }

    private static String load(int i) {
        // Falls back to the class-load default when the key was never saved or the settings were
        // cleared.
        return PageCleaner.prefs().getString(KEYS[i], DEFAULTS[i]);
    }

    public static String loadFirst() {
        return load(0);
    }

    public static String loadSecond() {
        return load(1);
    }

    public static String loadUserPrefix() {
        return load(2);
    }

    public static String loadFourth() {
        return load(3);
    }
}
