package app.ui;

/**
 * Tipo de mensaje que muestra un {@link MessageDialog}.
 * 
 * @see OptionDialogs#defaultType
 */
public enum MessageType {
    MENSAJE,
    INFORMACION,
    PREGUNTA,
    PELIGRO,
    ERROR;

    /**
     * Devuelve todos los valores de la enumeración.
     */
    public static MessageType[] copyValues() {
        return values().clone();
    }
}
