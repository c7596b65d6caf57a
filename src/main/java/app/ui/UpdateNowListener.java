/*
 * The update dialog's confirm button: it starts the APK download from the release url in the last
 * sign-in answer.
 */
package app.ui;

import android.content.DialogInterface;

import app.data.SettingsHelper;
import app.widget.dialog.MessageDialog;

public class UpdateNowListener implements DialogInterface.OnClickListener {
    public final SettingFragment fragment;
    public final MessageDialog dialog;

    public UpdateNowListener(SettingFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // updateInfo is read at click time, not when the dialog was built, so it reflects the
        // latest sign-in answer.
        SettingFragment.downloadApkFor(this.fragment, SettingsHelper.updateInfo.release.url, this.dialog, dialogInterface);
    }
}
