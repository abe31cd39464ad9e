/*
 * Password input that holds either typed text or a value given as bytes, shown as a single
 * asterisk. setMaskedValue stores the bytes and getPassword decodes them while they are present.
 * Any edit through MaskedDocument or setText drops them, so typed text takes over again. Key
 * events go through Theme filtering first, gaining focus selects everything, and selection and
 * enable changes run on the event dispatch thread.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.text.Document;

public class PasswordField extends JPasswordField {

    private boolean enterMovesFocus = true;
    private boolean arrowsMoveFocus = true;
    /**
     * Bytes behind a masked value. While non-null, getPassword decodes these instead of reading
     * the document. Package visible so MaskedDocument can clear them.
     */
    byte[] maskedBytes;
    private Color inactiveBackground;

    public PasswordField(int columns) {
        super(columns);
        this.setFont((Font)UIManager.get("TextField.font"));
        this.setCaret(new FontScaledCaret());
        this.inactiveBackground = (Color)UIManager.get("PasswordField.inactiveBackground");
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        try {
            // Theme may consume the event, and only unconsumed events reach normal text handling.
            // Errors are shown on the field instead of being propagated.
            Theme.handleKeyNavigation(e, this.enterMovesFocus, this.arrowsMoveFocus);
            if (!e.isConsumed()) {
                super.processKeyEvent(e);
            }

        } catch (AssertionError | Exception err) {
            Theme.showError(this, err);
        }
    }

    @Override
    protected void processFocusEvent(FocusEvent e) {
        // Only a permanent focus gain on an editable field selects the text.
        if ((!e.isTemporary()) && (e.getID() == FocusEvent.FOCUS_GAINED) && (this.isEditable())) {
            this.selectAll();
        }

        super.processFocusEvent(e);
    }

    @Override
    public char[] getPassword() {
        return (this.maskedBytes != null ? ByteDecoder.decode(this.maskedBytes).toCharArray() : super.getPassword());
    }

    public String getTrimmedText() {
        //Trim() permite obtener un dato sin los espacios al inicio o el fin
        return String.valueOf(this.getPassword()).trim();
    }

    public void setMaskedValue(Object value) {
        // Order matters: setText clears maskedBytes, so the bytes are assigned after it. A byte
        // array shows "*" and getPassword decodes the array. Any other non-string object shows
        // "*", and getPassword returns "*".
        if ((value != null) && (!(value instanceof String))) {
            setText("*");
            if (value instanceof byte[]) {
                this.maskedBytes = (byte[])value;
            }
        } else {
            this.setText((String)value);
        }
    }

    @Override
    public void setText(String value) {
        BasePlainDocument doc = (BasePlainDocument)this.getDocument();
        // Unchanged text skips the replace and its events. A null value never equals the current
        // text, so it always empties the document.
        if (!doc.getText().equals(value)) {
            doc.replaceText(this, value);
        }

        this.maskedBytes = null;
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
        // Measures the document, not the decoded masked bytes, so the selection matches the
        // visible characters. Right-aligned fields end with the caret at the end, others at the
        // start.
        int len = (super.getPassword()).length;
        if (len > 0) {
            if (this.getHorizontalAlignment() == RIGHT) {
                this.setCaretPosition(0);
                this.moveCaretPosition(len);
            } else {
                this.setCaretPosition(len);
                this.moveCaretPosition(0);
            }

        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (EventQueue.isDispatchThread()) {
            this.applyEnabled(enabled);
        } else {
            EventQueue.invokeLater(() -> {
                this.applyEnabled(enabled);
            });
        }

    }

    private void applyEnabled(boolean enabled) {
        this.setBackground(enabled ? Color.white : this.inactiveBackground);
        super.setEnabled(enabled);
    }

    @Override
    public Dimension getMinimumSize() {
        // Keeps layouts from shrinking the field below its adjusted preferred size.
        return this.getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        BaseTextField.adjustPreferredSize(this, dim, this.getColumnWidth());
        return dim;
    }

    @Override
    protected Document createDefaultModel() {
        return new MaskedDocument(this);
    }

}
