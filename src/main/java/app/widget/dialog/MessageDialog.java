/*
 * Builder for a dialog with an icon, a title, a message and two buttons. Callers set the public
 * fields, then build() inflates dialog_message and copies each field into its view. A button whose
 * text is null is hidden; otherwise a click calls its listener with the dialog and BUTTON_POSITIVE
 * or BUTTON_NEGATIVE, so listeners such as CloseListener can dismiss it.
 */
package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.p2p.neutral.R;

public class MessageDialog {
    public Context context;
    /**
     * A string resource id, not text; setText(int) looks it up.
     */
    public int title;
    public String message;
    public int iconRes;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /**
     * Set by build() to the positive button, whether it is shown or hidden.
     */
    public Button defaultButton;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * Each call makes a new Dialog from the fields as they are now; fields changed later need
     * another build.
     */
    public Dialog build() {
        Dialog dialog = new Dialog(this.context);
        dialog.setContentView(R.layout.dialog_message);
        ((ImageView) dialog.findViewById(R.id.dialog_icon)).setImageResource(this.iconRes);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(this.title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(this.message);
        this.defaultButton = bind(dialog, R.id.dialog_positive, this.positiveText, this.positiveListener, DialogInterface.BUTTON_POSITIVE);
        bind(dialog, R.id.dialog_negative, this.negativeText, this.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        return dialog;
    }

    private static Button bind(Dialog dialog, int id, String text, DialogInterface.OnClickListener listener, int which) {
        Button button = dialog.findViewById(id);
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(v -> listener.onClick(dialog, which));
        }
        return button;
    }
}
