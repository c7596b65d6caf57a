/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public class CloseListener implements DialogInterface.OnClickListener {
    public CloseListener(SettingFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
