/*
 * Collects everything printed to it and, on flush, shows the accumulated text in an ErrorDialog on
 * the event dispatch thread. Writes land in a ByteArrayOutputStream and flushBuffer moves them
 * into pendingText under the stream's lock. A newline is held back in pendingNewline and written
 * only when more output follows, so a message's trailing newline never reaches the text. flush
 * runs showReportDialog on the dispatch thread, which snapshots the text, sizes a JTextArea for
 * it, opens the dialog, then clears all pending state.
 */
package app.ui;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;

import javax.swing.JTextArea;

public class ErrorReportStream extends PrintStream {
    /**
     * Same object as the inherited out field, cast so that toString and reset can be called on it.
     */
    private ByteArrayOutputStream buffer; // same as out
    private StringBuilder pendingText = new StringBuilder();
    private boolean pendingNewline = false;
    /**
     * Holds the owner frame weakly; if the frame has been collected, get returns null and the
     * dialog is created with no owner.
     */
    private WeakReference frameRef;
    private String title;
    JTextArea textArea;
    /**
     * Full snapshot taken at flush, including any part after the #StackTrace# marker, which the
     * text area does not show.
     */
    String reportText;
    
    public ErrorReportStream(Frame frame) {
        this(frame, "Error");
    }
    
    public ErrorReportStream(Frame frame, String title) {
        // Auto-flush is off, so println does not open a dialog; only an explicit flush does.
        super(new ByteArrayOutputStream(), false);
        this.buffer = (ByteArrayOutputStream) out;
        this.frameRef = new WeakReference(frame);
        this.title = title;
    }
    
    private void showReportDialog() {
        synchronized (this) {
            reportText = this.pendingText.toString();
        }
        String text = reportText;
        // Nothing written since the last report means no dialog and nothing to clear.
        if (text.length() == 0)
            return;
        
        if (null == textArea)
            textArea = new JTextArea();
        
        {
            // Only the text before the marker is displayed, with newlines just before it trimmed:
            // "Oops\n\n#StackTrace#..." shows "Oops".
            int position = text.indexOf("#StackTrace#");
            if (position >= 0) {
                while (position > 0 && text.charAt(position - 1) == '\n')
                    --position;
                text = text.substring(0, position);
            }
        }
        
        int lineWidth, maxLineWidth, lineCount;
       
        lineCount = 1;
        lineWidth = maxLineWidth = 0;
        
        final int length = text.length();
        textArea.setText(text);
        
        // Estimates rows and columns: a tab counts as the tab size, other characters as one, and a
        // row ends at a newline or once the width passes 70. A 150-character line gives rows at 71
        // and 142, so lineCount 3, maxLineWidth 71, columns 76.
        for (int i = 0; i < length; ++i) {
            switch (text.charAt(i)) {
                case '\t':
                    lineWidth += textArea.getTabSize();
                    break;
                case '\n':
                    break;
                case ' ':
                    ++lineWidth;
                    break;
                default:
                    ++lineWidth;
                    break;
            }
            if (lineWidth > 70 || text.charAt(i) == '\n')
            {
                if (maxLineWidth < lineWidth)
                    maxLineWidth = lineWidth;
                ++lineCount;
                lineWidth = 0; 
            }
        }
        if (maxLineWidth < lineWidth)
            maxLineWidth = lineWidth;
        // Caps the area at 80 columns and 20 rows however long the text is.
        if (maxLineWidth > 75)
            maxLineWidth = 75;
        if (lineCount > 20)
            lineCount = 20;
        
        textArea.setRows(lineCount);
        textArea.setColumns(maxLineWidth + 5);
        textArea.setCaretPosition(0);

        ErrorDialog dialog = new ErrorDialog(this, (Frame)frameRef.get(), title);
        dialog.dispose();
        
        // Resets state so the next flush starts empty; any held-back newline is dropped.
        pendingNewline = false;
        textArea.setText("");
        synchronized (this) {
            pendingText.setLength(0);
        }
    }

    @Override
    public void write(int b) {
        // Writes the newline held back by the previous call before this byte, so "a\nb" comes out
        // whole while a final "\n" stays pending.
        if (pendingNewline) {
            super.write('\n');
            pendingNewline = false;
        }
        if (b == '\n')
            pendingNewline = true;
        else
            super.write(b);
        flushBuffer();
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        if (pendingNewline) {
            super.write('\n');
            pendingNewline = false;
        }
        // "abc\n" writes "abc" and marks the newline as pending.
        if (buf[off + len - 1] == '\n') {
            pendingNewline = true;
            --len;
        }
        if (len > 0)
            super.write(buf, off, len);
        flushBuffer();
    }
    
    @Override
    public void flush() {
        flushBuffer();
        // Callers off the dispatch thread block until the dialog work finishes; any failure there
        // is rethrown wrapped in a RuntimeException.
        if (EventQueue.isDispatchThread())
            showReportDialog();
        else {
            try {
                EventQueue.invokeAndWait(this::showReportDialog);
            }
            catch (AssertionError | Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
        
    /**
     * Synchronized on the stream, the same lock showReportDialog uses to snapshot and clear
     * pendingText.
     */
    private synchronized void flushBuffer() {
        pendingText.append(buffer.toString());
        buffer.reset();
    }
    
    /**
     * Puts the error text plus a newline on the system clipboard, then tells the user in Spanish
     * that it was copied for sending to support.
     */
    public static void copyErrorToClipboard(java.awt.Component parent, String errorText) {
        StringSelection selection = new StringSelection(errorText + "\n");

        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
        OptionDialogs.showMessage(parent, "Enviar error",
            "Se ha copiado en el portapapeles el mensaje de error junto con algunos "
          + "datos internos del programa para comprobarlo.\n"
          + "\n"
          + "Si lo desea prepare un correo electrónico dirigido a 'soporte@correo.example' y \"pegue\" el error en el cuerpo del correo "
          + "pulsando 'Ctrl+V', o 'edición pegar'.\n"
          + "\n"
          + "Nos sería de gran utilidad que nos explicara los pasos a seguir para reproducir el error.",
          "Aceptar", OptionDialogs.optionType);
    }
}
