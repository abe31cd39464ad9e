/*
 * Collects text printed to a PrintStream and, on flush, shows it in a sized text area inside an
 * ErrorStreamDialog owned by a frame. Each write lands in a byte buffer, and drainBuffer moves it
 * into pendingText under the stream's lock. A trailing newline is held back and only emitted
 * before the next write, so the collected text never ends with one. flush runs showDialog on the
 * event dispatch thread, blocking other threads until it returns, and the collected text is then
 * cleared.
 */
package app.ui;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;

import javax.swing.JTextArea;

public class ErrorStream extends PrintStream {
	private StringBuilder pendingText = new StringBuilder();

	private ByteArrayOutputStream buffer;

	private boolean lineStartPending;

	/**
	 * Held weakly, so this stream does not keep the frame alive; once the frame is collected the
	 * dialog receives a null owner.
	 */
	private WeakReference ownerFrame;

	private String title;

	JTextArea textArea;

	String reportText;

	public ErrorStream(Frame ownerFrame) {
		this(ownerFrame, "Error");
	}

	public ErrorStream(Frame ownerFrame, String title) {
		// Autoflush is off, so println alone does not bring up the dialog; only an explicit flush
		// does.
		super(new ByteArrayOutputStream(), false);
		buffer = (ByteArrayOutputStream) out;
		lineStartPending = false;
		this.ownerFrame = new WeakReference(ownerFrame);
		this.title = title;
	}

	private void showDialog() {
		synchronized (this) {
			reportText = pendingText.toString();
		}

		String text = reportText;

		// With nothing collected no dialog appears, so flushing an empty stream has no visible
		// effect.
		if (text.length() == 0) return;

		if (textArea == null) {
			textArea = (new JTextArea());
		}

		// Everything from the #StackTrace# marker on is left out of the text area, along with the
		// newlines directly before it; reportText still holds the full text.
		int i = text.indexOf("#StackTrace#");

		if (i >= 0) {
			while ((i > 0) && (text.charAt(i - 1) == '\n')) i--;

			text = text.substring(0, i);
		}

		int maxWidth = 0;
		int lineCount = 1;
		int width = 0;
		int length = text.length();
		textArea.setText(text);

		// Estimates the display size, wrapping at 70 columns and counting a tab as the area's tab
		// size. For example, a single 71-character line ends the loop with lineCount 2 and
		// maxWidth 71, giving 2 rows and 76 columns.
		for (i = 0; i < length; i++) {
			switch (text.charAt(i)) {
			case '\t':
				width += textArea.getTabSize();
				break;
			case '\n':
				break;
			case ' ':
				width++;
				break;
			default:
				width++;
				break;
			}

			if ((width > 70) || text.charAt(i) == '\n') {
				if (maxWidth < width) maxWidth = width;

				lineCount++;
				width = 0;
			}
		}

		if (maxWidth < width) maxWidth = width;

		if (maxWidth > 75) maxWidth = 75;

		if (lineCount > 20) lineCount = 20;

		textArea.setRows(lineCount);
		textArea.setColumns(maxWidth + 5);
		textArea.setCaretPosition(0);
		ErrorStreamDialog dialog = new ErrorStreamDialog(this, (Frame) ownerFrame.get(), title);
		dialog.dispose();
		// A newline still held back is dropped so it does not start the next report.
		lineStartPending = false;
		textArea.setText("");
		synchronized (this) {
			pendingText.setLength(0);
		}
	}

	@Override
	public void write(int b) {
		if (lineStartPending) {
			super.write('\n');
			lineStartPending = false;
		}

		if (b == '\n')
			lineStartPending = true;
		else
			super.write(b);

		drainBuffer();
	}

	@Override
	public void write(byte buf[], int off, int len) {
		if (lineStartPending) {
			super.write('\n');
			lineStartPending = false;
		}

		// For example, writing "abc\n" stores "abc" and marks the newline pending; the next write
		// begins by emitting it.
		if (buf[off + len - 1] == '\n') {
			lineStartPending = true;
			len--;
		}

		if (len > 0) super.write(buf, off, len);

		drainBuffer();
	}

	@Override
	public void flush() {
		drainBuffer();

		if (EventQueue.isDispatchThread())
			showDialog();
		else
		try {
			// Block if the code is not running in the EventQueue thread
			EventQueue.invokeAndWait(this::showDialog);
		} catch (AssertionError | Exception e) {
			// Interruption and any failure inside showDialog reach the caller of flush as an
			// unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}

	private synchronized void drainBuffer() {
		pendingText.append(buffer.toString());
		buffer.reset();
	}

	public static void copyErrorToClipboard(Component window, String errors) {
		// The StringSelection also serves as its own clipboard owner; after copying, a Spanish
		// message tells the user the error was copied and asks them to paste it into a support
		// email along with the steps to reproduce it.
		StringSelection strSel = new StringSelection(errors + "\n");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(strSel, strSel);

		OptionDialogs.showMessage( window, 
		        "Enviar error", 
		        "Se ha copiado en el portapapeles el mensaje de error junto" +
			    " con algunos datos internos del programa para comprobarlo.\n\n" +
			    "Si lo desea prepare un correo electrónico dirigido a " + "'soporte@empresa.example' y \"pegue\"" +
				" el error en el cuerpo del correo pulsando 'Ctrl+V', o " +
				"'edición pegar'.\n\n" +
				"Nos sería de gran utilidad que nos explicara los pasos a seguir" +
				" para reproducir el error.", 
				 "Aceptar", OptionDialogs.optionType);			
	}
}
