/*
 * Tests the update offer that follows sign-in when the test server reports version 1.1: the
 * dialog's text and buttons, downloading and installing the APK, and what a failed download does.
 * signInWithAnUpdate returns the latest dialog right after signIn, so each test relies on sign-in
 * having opened that dialog.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.data.SettingsHelper;
import app.ui.SettingFragment;

import com.p2p.neutral.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTest {
    Dialog signInWithAnUpdate() {
        start();
        signIn("alice", "secret");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsOfferedAfterSignIn() {
        Dialog dialog = signInWithAnUpdate();
        // The message is the version line, a newline, then the release notes.
        assertEquals("Latest version: 1.1\nFixes", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.findViewById(R.id.dialog_positive).isFocused());
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        // With incompatibleVersion set to the running versionCode, the dialog shown again from the
        // settings page hides its negative button.
        SettingsHelper.updateInfo.incompatibleVersion = AppVersion.versionCode;
        ((SettingFragment) this.activity.pages.get(PageIndex.settingsPage)).showUpdateDialog();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).getVisibility());
    }

    @Test
    public void updateNowDownloadsAndInstallsTheApk() throws Exception {
        signInWithAnUpdate().findViewById(R.id.dialog_positive).performClick();
        Intent[] started = new Intent[1];
        // The download runs off the main thread, so the test polls; the one-element array lets the
        // lambda store the started intent, which a plain local variable would not allow.
        waitFor(() -> (started[0] = shadowOf(this.activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        // The install intent points at a content URI for app.apk, and the flags grant read access
        // to it.
        assertEquals("content://com.p2p.neutral/download/app.apk", started[0].getData().toString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, started[0].getFlags());
        File apk = new File(Environment.getExternalStorageDirectory(), "app.apk");
        // The saved file must hold exactly the text the test server serves for the APK.
        assertEquals("APK of version 1.1", Files.readString(apk.toPath()));
    }

    @Test
    public void aFailedDownloadClosesTheDialogAndSaysSo() {
        Dialog dialog = signInWithAnUpdate();
        // A path the test server does not have makes the download fail.
        SettingsHelper.updateInfo.release.url = server + "/missing.apk";
        dialog.findViewById(R.id.dialog_positive).performClick();
        // Polls because the error comes back from the background download.
        waitFor(() -> !dialog.isShowing());
        assertEquals("The download failed", ShadowToast.getTextOfLatestToast());
    }
}
