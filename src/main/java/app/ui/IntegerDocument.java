package app.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Documento utilizado por {@link IntegerField}.
 */
@SuppressWarnings("serial")
public class IntegerDocument extends BasePlainDocument {
    final IntegerField owner;

    /**
     * Crea un documento de texto para el campo {@code owner}.
     */
    protected IntegerDocument(IntegerField owner) {
        this.owner = owner;
    }

    /**
     * Inserta una cadena en el documento.
     */
    @Override
    public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {
        owner.value = null;

        if (owner.numeric) {
            if (str == null) {
                return;
            }

            for (int i = 0, length = str.length(); i < length; i++) {
                char c = str.charAt(i);
                if (c < '0' || c > '9') {
                    if (!owner.allowNegative || c != '-') {
                        return;
                    }
                }
            }

            // No permite introducir más caracteres del ancho de control
            if (getEndPosition().getOffset() + str.length() > owner.getColumns() + 1) {
                return;
            }
        }
        super.insertString(offs, str, a);
    }

    /**
     * Quita caracteres del documento.
     * 
     * @param offs posición en la que borrar
     * @param len número de caracteres a borrar
     */
    @Override
    public void remove(int offs, int len) throws BadLocationException {
        owner.value = null;
        super.remove(offs, len);
    }
}
