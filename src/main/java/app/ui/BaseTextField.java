/*
 * Text field of the toolkit, sibling of PasswordField and base of IntegerField. Text set by code
 * replaces the whole content through BasePlainDocument.replaceText. Key events go through Theme
 * filtering first, and a permanent focus gain selects everything while selectAllOnFocus is set.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class BaseTextField extends JTextField {

    /** Only digits (and a minus sign when allowed) are accepted; read by IntegerDocument. */
    boolean numeric = this instanceof IntegerField;
    private boolean selectAllOnFocus = true;
    /** Set while a key event changes the text, so the text is not rewritten under it. */
    private boolean editing;

    public BaseTextField(int columns) {
        super(columns);
        this.setCaret(new FontScaledCaret());
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        try {
            // Theme may consume the event, and only unconsumed events reach normal text handling.
            Theme.handleKeyNavigation(e, true, true);
            if (!e.isConsumed()) {
                this.editing = true;
                try {
                    super.processKeyEvent(e);
                } finally {
                    this.editing = false;
                }
            }

        } catch (AssertionError | Exception err) {
            Theme.showError(this, err);
        }
    }

    @Override
    protected void processFocusEvent(FocusEvent e) {
        if ((!e.isTemporary()) && (e.getID() == FocusEvent.FOCUS_GAINED) && (this.isEditable())
                && (this.selectAllOnFocus)) {
            this.selectAll();
        }

        super.processFocusEvent(e);
    }

    /**
     * True while the user is changing the text with a key.
     */
    public boolean isEditing() {
        return this.editing;
    }

    public boolean isSelectAllOnFocus() {
        return this.selectAllOnFocus;
    }

    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        this.selectAllOnFocus = selectAllOnFocus;
    }

    public boolean isRightAligned() {
        return this.getHorizontalAlignment() == RIGHT;
    }

    /**
     * Replaces the shown text at once. Unchanged text skips the replace and its events.
     */
    protected void setDisplayText(String text) {
        BasePlainDocument doc = (BasePlainDocument)this.getDocument();
        if (!doc.getText().equals(text)) {
            doc.replaceText(this, text);
        }
    }

    @Override
    public void setText(String text) {
        this.setDisplayText(text);
    }

    public void setValue(Object value) {
        this.setText(value == null ? "" : value.toString());
    }

    /**
     * Checks the content; any text is valid here. Subclasses check their values.
     */
    public boolean validate(boolean strict) {
        return true;
    }

    @Override
    public void selectAll() {
        if (EventQueue.isDispatchThread()) {
            this.selectContents();
        } else {
            EventQueue.invokeLater(this::selectContents);
        }
    }

    private void selectContents() {
        // Right-aligned fields end with the caret at the end, others at the start.
        int len = this.getDocument().getLength();
        if (len > 0) {
            if (this.isRightAligned()) {
                this.setCaretPosition(0);
                this.moveCaretPosition(len);
            } else {
                this.setCaretPosition(len);
                this.moveCaretPosition(0);
            }

        }
    }

    @Override
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        adjustPreferredSize(this, dim, this.getColumnWidth());
        return dim;
    }

    /**
     * Gives a field with columns the width of its columns plus one pixel, the room a field sized
     * by its text leaves for the caret, so a full field does not scroll its text.
     */
    public static void adjustPreferredSize(JTextField field, Dimension dim, int columnWidth) {
        int columns = field.getColumns();
        if (columns > 0) {
            Insets insets = field.getInsets();
            dim.width = columns * columnWidth + insets.left + insets.right + 1;
        }
    }

    @Override
    protected Document createDefaultModel() {
        return new BasePlainDocument();
    }

}
