/*
 * Drives the settings page through its rows by view id and checks the effects: auto start against
 * a boot broadcast, server and player choices across a second start, clearing the histories, the
 * about dialog, and remote keys on the rows. Robolectric shadows take the platform's place: the
 * main looper is idled so posted work and broadcasts run before a check, and the shadow
 * application and ShadowToast report started activities and toasts.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.data.HistoryStore;
import app.ui.MenuPanel;
import app.ui.TabPanel;

import com.p2p.neutral.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.sopcast.android.SopCast;

public class SettingsTest extends AppTest {
    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void autoStartDecidesWhetherTheBootStartsTheApp() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Off", text(R.id.poweron_text));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idles the main looper so the broadcast has been delivered before the check; without this
        // the next assertion would pass even if the receiver started the app.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        view(R.id.auto_start_bg).performClick();
        assertEquals("On", text(R.id.poweron_text));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Once switched on, the same broadcast launches the SopCast activity.
        assertEquals(SopCast.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverAndPlayerChoicesAreSavedAndShownAtTheNextStart() {
        start();
        // One click on each row moves it to its next choice: the server becomes Backup server 1
        // and the player becomes 1, shown after the second start as the built-in player.
        view(R.id.server_bg).performClick();
        view(R.id.player_bg).performClick();
        assertEquals(1, SopCast.controller.player);
        start();
        assertEquals("Backup server 1", text(R.id.server_text));
        assertEquals("Built-in player", text(R.id.player_text));
        // Two more clicks from Backup server 1 bring back Main server, so the choice wraps round
        // the list.
        view(R.id.server_bg).performClick();
        view(R.id.server_bg).performClick();
        assertEquals("Main server", text(R.id.server_text));
    }

    @Test
    public void clearDataEmptiesTheHistoriesOnDiskAndInThePanels() throws Exception {
        // Entries are added before start() so the panels already show them when the check below
        // runs.
        HistoryStore.liveHistory.add("News");
        HistoryStore.vodHistory.add("Film");
        start();
        assertEquals("News", TabPanel.historyView.getText().toString());
        view(R.id.clear_data_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both history views are read only after the looper has run any posted clearing work.
        assertEquals("", TabPanel.historyView.getText().toString());
        assertEquals("", MenuPanel.historyView.getText().toString());
        assertEquals(1000, HistoryStore.vodHistory.capacity);
        File file = new File(this.activity.getCacheDir(), "liveHistory");
        // The file holds an Object array whose element 1 must equal the in-memory liveHistory, so
        // disk and memory agree after clearing.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            assertEquals(HistoryStore.liveHistory, ((Object[]) in.readObject())[1]);
        }
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensADialogThatCloses() {
        start();
        view(R.id.aboutus_bg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("About", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        View close = dialog.findViewById(R.id.dialog_positive);
        shadowOf(Looper.getMainLooper()).idle();
        // Focus on the close button is checked only after the looper has idled.
        assertTrue(close.isFocused());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void remoteKeysOnTheRows() {
        start();
        view(R.id.player_bg).requestFocus();
        // The player row's right arrow shows only while that row has focus.
        assertEquals(View.VISIBLE, view(R.id.player_right).getVisibility());
        view(R.id.auto_start_bg).requestFocus();
        assertEquals(View.INVISIBLE, view(R.id.player_right).getVisibility());
        // From auto start, Up is handled and Down is not, so focus cannot move below that row.
        assertTrue(press(KeyEvent.KEYCODE_DPAD_UP));
        assertFalse(press(KeyEvent.KEYCODE_DPAD_DOWN));
        view(R.id.update_bg).requestFocus();
        // From the update row, Down, Right and Left are all handled, and Left ends with focus in
        // the activity's mainView.
        assertTrue(press(KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(this.activity.mainView.hasFocus());
    }
}
