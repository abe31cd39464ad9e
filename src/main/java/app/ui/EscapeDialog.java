package app.ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A dialog that closes when the Escape key is pressed.
 */
public class EscapeDialog extends JDialog {

    /**
     * The component that had the focus when the dialog was last deactivated;
     * it gets the focus back when the dialog is activated again.
     */
    Component focusOwner;

    private boolean disposed;

    public EscapeDialog() {
        setUp();
    }

    public EscapeDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        setUp();
    }

    public EscapeDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        setUp();
    }

    private void setUp() {
        var mapKey = "cerrar";
        var escape = KeyEvent.VK_ESCAPE;
        var contentPane = (JComponent) getContentPane();
        contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(escape, 0), mapKey);
        // the same binding in the other input map:
        contentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(escape, 0), mapKey);
        contentPane.getActionMap().put(mapKey, new CloseAction(this));
        addWindowListener(new FocusRestoreListener(this));
        getContentPane().setFocusTraversalKeysEnabled(false);
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() != WindowEvent.WINDOW_CLOSING || canClose()) {
            super.processWindowEvent(e);
        }
    }

    @Override
    public void setTitle(String title) {
        if (EventQueue.isDispatchThread()) {
            super.setTitle(title);
        } else {
            EventQueue.invokeLater(() -> super.setTitle(title));
        }
    }

    /**
     * Tests whether this dialog can close. If this method returns false, the
     * closing operation is cancelled. Subclasses may override it.
     */
    public boolean canClose() {
        return true;
    }

    /**
     * Fires a window closing event, as if the user closed the dialog.
     */
    public final void requestClose() {
        processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Centers this dialog over its parent and makes it visible.
     */
    public void showCentered() {
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    @Override
    public void pack() {
        // tiny minimum size while packing; the real minimum is set afterwards
        setMinimumSize(new Dimension(32, 32));
        super.pack();
        EventQueue.invokeLater(() -> {
            Dimension min = getPreferredSize();
            Dimension paneMin = getContentPane().getMinimumSize();
            Dimension pane = getContentPane().getPreferredSize();
            min.height += paneMin.height - pane.height;
            setMinimumSize(min);
        });
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            EventQueue.invokeLater(super::dispose);
        }
    }

    public void reportError(Throwable throwable) {
        Theme.showError(this, throwable);
    }
}
