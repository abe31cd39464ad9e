/*
 * A checkbox whose text, selection and enabled setters may be called from any thread. On the event
 * dispatch thread they apply at once; elsewhere they are queued there. A selection requested
 * off-thread is held in pendingSelected until it is applied, so isSelected reports it immediately.
 * Key events go to Theme's navigation handling before the checkbox sees them.
 */
package app.ui;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;

/**
 * A {@code JCheckBox} whose text, selection and enabled state may be changed
 * from any thread; changes are applied on the event dispatch thread.
 */
public class SafeCheckBox extends JCheckBox {

    private boolean enterMovesFocus;
    private boolean arrowsMoveFocus;
    /**
     * Non-null only between an off-thread setSelected and the queued update that applies it.
     */
    private Boolean pendingSelected;

    @Override
    public void setText(String text) {
        if (EventQueue.isDispatchThread()) {
            super.setText(text);
        } else {
            EventQueue.invokeLater(() -> super.setText(text));
        }
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        try {
            // If the navigation helper consumes the event, the checkbox never receives it. Errors
            // go to Theme.showError rather than propagating out of event dispatch.
            Theme.handleKeyNavigation(e, enterMovesFocus, arrowsMoveFocus);
            if (!e.isConsumed()) {
                super.processKeyEvent(e);
            }
        } catch (AssertionError | Exception x) {
            Theme.showError(this, x);
        }
    }

    public void setSelectedObject(Object value) {
        // null selects false; a value that is not a Boolean throws ClassCastException.
        setSelected(value != null && (Boolean) value);
    }

    @Override
    public boolean isSelected() {
        Boolean pending = pendingSelected;
        return (pending != null) ? pending.booleanValue() : super.isSelected();
    }

    @Override
    public void setSelected(boolean b) {
        if (EventQueue.isDispatchThread()) {
            applySelected(b);
        } else {
            pendingSelected = b;
            // After the queued call applies the value it clears pendingSelected, so from then on
            // isSelected reads the component's real state.
            EventQueue.invokeLater(() -> applySelected(b));
        }
    }

    private void applySelected(boolean b) {
        super.setSelected(b);
        pendingSelected = null;
    }

    @Override
    public void setEnabled(boolean b) {
        if (EventQueue.isDispatchThread()) {
            super.setEnabled(b);
        } else {
            EventQueue.invokeLater(() -> super.setEnabled(b));
        }
    }
}
