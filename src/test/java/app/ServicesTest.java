/*
 * Tests the service buttons on the signed-in user page: the buttons and info row built from the
 * config, what a click or OK leads to, how remote keys move focus and selection, and how the
 * buttons look. Each test first calls signInAlice, which signs in through the AppTest helpers and
 * keeps the page and the first two entries of ServiceButtons.buttons in fields. Every test
 * therefore relies on that list holding the live button at index 0 and the movies button at index
 * 1. The checks read static fields the app fills as it runs, such as ServiceButtons.serviceValues,
 * LoggedInPage.selectedServiceValue and LoggedInPage.switchRow.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui.MenuPanel;
import app.ui.SettingFragment;
import app.ui.TabPanel;
import app.ui.usercenter.LoggedInPage;

import com.p2p.neutral.R;

import data.service.buttons.ServiceButtons;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ServicesTest extends AppTest {
    LoggedInPage page;
    Button live;
    Button movies;

    /**
     * Must run first in every test, since page, live and movies stay null until it has run.
     */
    void signInAlice() {
        start();
        signIn("alice", "secret");
        this.page = user().loggedInPage;
        this.live = ServiceButtons.buttons.get(0);
        this.movies = ServiceButtons.buttons.get(1);
    }

    /**
     * Throws ClassCastException for a view that is not a TextView; Button extends TextView, so the
     * service buttons can be passed in directly.
     */
    String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theConfigGivesTheServiceButtonsAndTheInfoRow() {
        signInAlice();
        assertEquals("Services", text(this.page.containerLayout.getChildAt(0)));
        // Three getParent steps, so the button sits two layouts below containerLayout.
        assertSame(this.page.containerLayout, this.movies.getParent().getParent().getParent());
        assertEquals("Movies", text(this.movies));
        // serviceValues lines up with buttons, so entry 1 is the value behind the movies button,
        // the same value a click on movies stores in selectedServiceValue.
        assertEquals(server + "/vod.png", ServiceButtons.serviceValues.get(1));
        // No click has happened yet, so the first button starts out selected.
        assertTrue(this.live.isSelected());
        assertEquals(View.VISIBLE, this.page.infoPanel.getVisibility());
        assertEquals("Label", text(this.page.infoKeyLayout.getChildAt(0)));
        assertEquals("Value", text(this.page.infoValueLayout.getChildAt(0)));
    }

    @Test
    public void choosingAServiceSelectsItAndShowsTheAccount() {
        signInAlice();
        // Before any click an image is already shown and the activity's sdw view is gone.
        assertNotNull(this.page.stackImageView.getDrawable());
        assertEquals(View.GONE, this.activity.sdw.getVisibility());
        this.movies.performClick();
        assertTrue(this.movies.isSelected() && this.movies.isFocused());
        assertFalse(this.live.isSelected());
        assertEquals(server + "/vod.png", LoggedInPage.selectedServiceValue);
        // The state line begins with the user name, two spaces, then the status text.
        assertTrue(text(this.activity.stateView).startsWith("alice  Enabled"));
    }

    @Test
    public void okOnTheImageAndOnTheSwitchRowLeadsToTheirPages() {
        signInAlice();
        this.page.stackImageView.performClick();
        // With live still selected, OK on the image checks the panel tab and focuses
        // TabPanel.focusLayout.
        assertTrue(this.activity.panelTab.isChecked() && TabPanel.focusLayout.isFocused());
        ((RadioButton) view(R.id.user_tab)).setChecked(true);
        this.movies.performClick();
        this.page.stackImageView.performClick();
        // With movies selected, the same image leads to the menu tab instead, so where OK goes
        // depends on the selected service.
        assertTrue(this.activity.menuTab.isChecked() && MenuPanel.syncLayout.isFocused());
        assertEquals(PageIndex.homePage, this.activity.viewPager.getCurrentItem());
        ((RadioButton) view(R.id.user_tab)).setChecked(true);
        LoggedInPage.switchRow.performClick();
        assertEquals(PageIndex.settingsPage, this.activity.viewPager.getCurrentItem());
        assertTrue(this.activity.settingsTab.isChecked() && SettingFragment.playerLayout.isFocused());
    }

    @Test
    public void remoteKeysMoveAroundThePage() {
        signInAlice();
        this.movies.requestFocus();
        press(KeyEvent.KEYCODE_1);
        assertTrue(this.movies.isSelected());
        this.live.requestFocus();
        // Left from the first button selects it; a second Left leaves the page for the settings
        // tab.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(this.live.isSelected());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(this.activity.settingsTab.isFocused());
        this.live.requestFocus();
        // Down from the buttons goes to the image and Up comes back; Up again reaches switchRow,
        // and Down from there returns to the live button.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(this.page.stackImageView.isFocused());
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(this.live.isFocused());
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(LoggedInPage.switchRow.isFocused());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(this.live.isFocused());
        this.movies.requestFocus();
        // The same Right press from movies ends with movies selected here but with live selected
        // after the click on live, so the result depends on the earlier click and not only on
        // focus.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(this.movies.isSelected());
        this.live.performClick();
        this.movies.requestFocus();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(this.live.isSelected());
        this.page.stackImageView.requestFocus();
        // Left from the image also leaves the page for the settings tab.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(this.activity.settingsTab.isFocused());
    }

    @Test
    public void focusedSelectedAndIdleButtonsLookDifferentUnderReadableText() {
        signInAlice();
        StateListDrawable background = (StateListDrawable) this.movies.getBackground();
        Set<Integer> colors = new HashSet<>();
        // Focused, selected, and the empty state set, which a StateListDrawable matches to its
        // item with no state requirements, the idle look.
        for (int[] state : new int[][] {{android.R.attr.state_focused}, {android.R.attr.state_selected}, {}}) {
            background.setState(state);
            // Each state's drawable must be a GradientDrawable with a solid colour; getColor gives
            // null without one, and this line would then throw.
            int color = ((GradientDrawable) background.getCurrent()).getColor().getDefaultColor();
            // Luminance under 0.3 keeps each background dark enough for the white text checked
            // after the loop.
            assertTrue(Color.luminance(color) < 0.3f);
            colors.add(color);
        }
        // Three distinct colours in the set means no two states share a background.
        assertEquals(3, colors.size());
        assertEquals(Color.WHITE, this.movies.getCurrentTextColor());
    }
}
