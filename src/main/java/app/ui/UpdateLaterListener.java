/*
 * The update dialog's later button; it inherits CloseListener's dismiss-only behavior.
 */
package app.ui;

public class UpdateLaterListener extends CloseListener {
    public UpdateLaterListener(SettingFragment fragment) {
        super(fragment);
    }
}
