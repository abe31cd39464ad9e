/*
 * Escape-key action for EscapeDialog; it calls requestClose, which still honours canClose.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {
    final EscapeDialog owner;

    CloseAction(EscapeDialog escapeDialog) {
        this.owner = escapeDialog;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.requestClose();
    }
}
