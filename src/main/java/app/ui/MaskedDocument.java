/*
 * Document for PasswordField that clears the owner's masked bytes on every insert or removal, so
 * edits replace any masked value.
 */
package app.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class MaskedDocument extends BasePlainDocument {

    final PasswordField owner;

    protected MaskedDocument(PasswordField field) {
        super();
        this.owner = field;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException {
        this.owner.maskedBytes = null;
        // A null string inserts nothing, but the masked bytes are already cleared.
        if (str != null) {
            super.insertString(offset, str, attrs);
        }

    }

    @Override
    public void remove(int offset, int len) throws BadLocationException {
        this.owner.maskedBytes = null;
        super.remove(offset, len);
    }

}
