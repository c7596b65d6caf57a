/*
 * OkGo file callback for the update download. On success it passes the saved file to
 * SettingFragment.installApkFor; on failure it closes the dialog that started the download and
 * shows a long toast.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import app.widget.dialog.MessageDialog;

import com.lzy.okgo.callback.FileCallback;
import com.p2p.neutral.R;

import java.io.File;

// Saves the APK to the folder and name it is given, then installs it
public class ApkDownloadCallback extends FileCallback {
    public final SettingFragment fragment;
    public final DialogInterface dialogInterface;
    public final MessageDialog dialog;

    public ApkDownloadCallback(SettingFragment fragment, String folder, String fileName, String url,
            DialogInterface dialogInterface, MessageDialog dialog) {
        // FileCallback saves the response body under folder and fileName before onSuccess receives
        // the file.
        super(folder, fileName);
        this.fragment = fragment;
        this.dialogInterface = dialogInterface;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(File file) {
        SettingFragment.installApkFor(this.fragment, file);
    }

    @Override
    public void onError(Exception e) {
        this.dialogInterface.dismiss();
        // The toast borrows the MessageDialog's context, since this callback has no Context of its
        // own.
        Toast.makeText(this.dialog.context, R.string.download_failed, Toast.LENGTH_LONG).show();
    }
}
