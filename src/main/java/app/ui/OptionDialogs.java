package app.ui;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Cuadros de diálogo para mostrar mensajes al usuario.
 */
public class OptionDialogs {
    /** Tipo de los mensajes informativos. */
    public static final MessageType optionType = MessageType.INFORMACION;
    /**
     * Tipo cuyo botón por defecto es el último; en los demás es el primero.
     */
    public static final MessageType defaultType = MessageType.PREGUNTA;

    /** Ancho de un tabulador en un {@code JTextArea}. */
    private static final int TAB_SIZE = 8;

    /**
     * Muestra un mensaje con un botón sobre la ventana de {@code parent}.
     * Un botón "X&N" se pulsa solo a los N segundos.
     */
    public static void showMessage(Component parent, String title, String text, String button, MessageType type) {
        MessageDialog.showDialog(parent, title, text, new String[] { button }, type);
    }

    /**
     * Calcula las columnas ({@code width}) y filas ({@code height}) para
     * mostrar el texto: líneas de hasta 70 caracteres, como mucho 75 columnas
     * más 5 de margen y 20 filas.
     */
    public static Dimension measureText(String text) {
        int lineCount = 1;
        int lineWidth = 0, maxLineWidth = 0;

        for (int i = 0, length = text.length(); i < length; ++i) {
            char c = text.charAt(i);
            if (c == '\t')
                lineWidth += TAB_SIZE;
            else if (c != '\n')
                ++lineWidth;
            if (lineWidth > 70 || c == '\n') {
                if (maxLineWidth < lineWidth)
                    maxLineWidth = lineWidth;
                ++lineCount;
                lineWidth = 0;
            }
        }
        if (maxLineWidth < lineWidth)
            maxLineWidth = lineWidth;
        if (maxLineWidth > 75)
            maxLineWidth = 75;
        if (lineCount > 20)
            lineCount = 20;

        return new Dimension(maxLineWidth + 5, lineCount);
    }
}
