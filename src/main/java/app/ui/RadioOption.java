/*
 * One radio button of a RadioGroupPanel that knows its index in the group's numbering and the
 * value it stands for, and reports clicks, selection and Enter back to its owner.
 */
package app.ui;

import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.UIManager;

class RadioOption extends RadioButton {
    int index;
    Object value;
    final RadioGroupPanel owner;
    
    RadioOption(RadioGroupPanel owner, Object label, Object value) {
        super((label == null? "null" : label.toString()) + owner.getSeparator());
        this.owner = owner;
        this.setCompact(owner.dirty);
        // Read before the owner adds this option to its list, so it is one less than the list
        // position: -1 for the placeholder and 0 for the first visible option.
        this.index = owner.options.size() - 1;
        this.value = value;
        this.setBackground(owner.getBackground());
        if (label instanceof String) {
            String stringLabel = ((String)label).trim();
            if (stringLabel.equals("+") || stringLabel.equals("-"))
                this.setFont((Font)UIManager.get("TextField.font"));
        }
        this.addActionListener((event) ->
        {
            // Clicking the option that is already chosen, while ready and with no default, selects
            // the placeholder at list index 0, so a second click clears the choice.
            if (owner.pendingIndex == index && owner.ready && owner.defaultIndex == -1)
                ((RadioOption)owner.options.get(owner.defaultIndex + 1)).setSelected(true);
            else
                owner.pendingIndex = index;
            // The listeners run after pendingIndex is updated, so they see the new value.
            owner.fireAction();
            owner.fireChange();
            owner.runValidators();
        });
        this.resetKeyboardActions();
        this.addKeyListener(new RadioKeyNavigator(this, owner));
        if (null != owner.optionListeners) {
            for (Object listener : owner.optionListeners) {
                if (listener instanceof KeyListener)
                    this.addKeyListener((KeyListener)listener);
                else if (listener instanceof FocusListener)
                    this.addFocusListener((FocusListener)listener);
                else
                    throw new AssertionError();
            }
        }
    }
    
    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED)
            Theme.setFocusedComponent(null);
        // Plain Enter, when the owner allows it, marks this option and passes the owner to
        // Theme.transferFocusLater instead of reaching the button's own handling. Releases of
        // Enter are consumed as well.
        if (e.getKeyCode() == KeyEvent.VK_ENTER && owner.enterActivates && e.getModifiersEx() == 0) {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                Theme.setFocusedComponent(this);
                Theme.transferFocusLater(owner);
            }
            e.consume();
        }
        else
            super.processKeyEvent(e);
    }
    
    @Override
    public void setSelected(boolean selected) {
        // Keeps the owner's pending index in step when selection is set by code or by the group;
        // deselecting leaves it unchanged.
        if (selected)
            owner.pendingIndex = index;
        super.setSelected(selected);
    }
}
