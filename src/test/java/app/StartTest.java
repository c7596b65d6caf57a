/*
 * Checks the first screen only: the app opens on the user page with the login form of the login
 * pager visible, and checking the settings tab switches the view pager to the settings page, where
 * the player row and the version text "Current version:1.0" are shown.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.p2p.neutral.R;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void opensOnTheLoginPageAndTheSettingsTabShowsTheSettings() {
        start();
        assertEquals(PageIndex.userPage, this.activity.viewPager.getCurrentItem());
        assertEquals(0, user().loginPager.getCurrentItem());
        assertTrue(user().loginFragment.getView().findViewById(R.id.sign_in).isShown());
        this.activity.settingsTab.setChecked(true);
        assertEquals(PageIndex.settingsPage, this.activity.viewPager.getCurrentItem());
        assertTrue(view(R.id.player_bg).isShown());
        assertEquals("Current version:1.0", ((TextView) view(R.id.update_text)).getText().toString());
    }
}
