/*
 * Window listener for an EscapeDialog. It remembers the focused component when the dialog loses
 * activation and gives focus back to it when the dialog is activated again.
 */
package app.ui;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusRestoreListener extends WindowAdapter {
    final EscapeDialog owner;

    FocusRestoreListener(EscapeDialog escapeDialog) {
        this.owner = escapeDialog;
    }
    @Override
    public void windowActivated(WindowEvent e) {
        // Setting always-on-top, then clearing it on the next event, pulls the dialog to the front
        // without leaving it on top.
        if (Platform.isMacOs) {
            // bring to front on macOS
            owner.setAlwaysOnTop(true);
            EventQueue.invokeLater(() -> owner.setAlwaysOnTop(false));
        }
        if (owner.focusOwner != null) {
            // restore the focus later, if the dialog is still active
            Theme.invokeLaterNested(2, () -> {
                // The check is repeated because the dialog may have lost activation during the
                // nested delay. Clearing the field lets the next deactivation record a new owner.
                if (owner.isActive() && owner.focusOwner != null) {
                    Theme.focusComponent(owner.focusOwner);
                    owner.focusOwner = null;
                }
            });
        }
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        // Keeps the first recorded owner until a restore clears it.
        if (owner.focusOwner == null) {
            owner.focusOwner = owner.getFocusOwner();
        }
    }
}
