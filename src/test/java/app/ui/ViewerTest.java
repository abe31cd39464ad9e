/*
 * Tests RemoteScreenFrame against a StubServer on the loopback interface. open connects a socket
 * and builds the viewer on the event thread. Each test then checks the image in screenImage, what
 * viewPanel paints, the status label, or what mouse events and sent text leave on the server's
 * screen. serverScreen opens a second raw connection that speaks the protocol directly and
 * rebuilds the server's whole 640×400 screen, so the two can be compared byte for byte. Teardown
 * closes the viewer as the user would and waits for its socket to close before shutting the
 * server.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ViewerTest {

    /**
     * Full ARGB values, opaque, as BufferedImage.getRGB returns them.
     */
    private static final int RED = 0xFFFF0000, YELLOW = 0xFFFFFF00, WHITE = 0xFFFFFFFF;

    private StubServer server;
    private Socket socket;
    private RemoteScreenFrame frame;
    /**
     * Set by windowOpened, so it tells whether the viewer ever became visible.
     */
    private final AtomicBoolean opened = new AtomicBoolean();

    /** Connects as ServerSelectDialog does and creates the viewer on the event thread. */
    private void open(String serverPassword, String password, int width, int height) throws Exception {
        server = new StubServer(serverPassword, null);
        socket = new Socket(InetAddress.getLoopbackAddress(), server.port);
        // The frame is not made visible here: one test waits for it to show by itself, and the
        // wrong-password test checks that it never opened.
        frame = TestUi.onEdt(() -> {
            RemoteScreenFrame f = new RemoteScreenFrame(socket, password, new ThreadSafeLabel());
            f.setSize(width, height);
            f.addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent e) {
                    opened.set(true);
                }
            });
            return f;
        });
    }

    /** Closes the viewer as the user does and waits for the session to end. */
    private void close() throws Exception {
        // Same event as the close box. The session ends once the socket is closed and the frame
        // has been disposed, and is no longer displayable.
        TestUi.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        TestUi.waitFor("the session to end", 5000, () -> socket.isClosed() && !frame.isDisplayable());
    }

    @AfterEach
    void tearDown() throws Exception {
        // The server is closed even when closing the viewer fails.
        try {
            if (frame != null)
                close();
        } finally {
            if (server != null)
                server.close();
        }
    }

    /** The stand-in's whole screen, read on a connection of our own after pasting {@code text} if not null. */
    private byte[] serverScreen(String text) throws IOException {
        // A connection apart from the viewer's, so reading the screen does not disturb the session
        // under test.
        try (Socket raw = new Socket(InetAddress.getLoopbackAddress(), server.port)) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(raw.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(raw.getOutputStream()));
            // The session opens with this fixed int. With text, a message of type 8 carries it
            // through writeUTF for the server to paste. Type 3 with the four ints 0, 0, 640, 400
            // covers the whole screen.
            out.writeInt(0x40010009);
            if (text != null) {
                out.write(8);
                out.writeUTF(text);
            }
            out.write(3);
            for (int v : new int[] {0, 0, 640, 400})
                out.writeInt(v);
            out.flush();
            // The reply starts with type 2 and 8 bytes that are skipped, then type 3 and a run of
            // chunks. Each chunk is a length, then an offset into the pixel array, then that many
            // bytes. A length of zero or less ends it; for example, length 640 at offset 640 fills
            // row 1.
            assertEquals(2, in.read());
            in.skipNBytes(8);
            assertEquals(3, in.read());
            // One byte per pixel, row after row.
            byte[] pixels = new byte[640 * 400];
            for (int length; (length = in.readInt()) > 0; )
                in.readFully(pixels, in.readInt(), length);
            return pixels;
        }
    }

    private static byte[] pixels(BufferedImage image) {
        // The live backing array of a byte-backed image; the cast fails for any other kind of
        // raster.
        return ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
    }

    private boolean showsServer(byte[] screen) {
        // Byte-for-byte equality with the server's screen, and false until the first image exists.
        return frame.screenImage != null && Arrays.equals(screen, pixels(frame.screenImage));
    }

    /** Whether the viewer's image has a pixel of {@code rgb} in the rectangle. */
    private boolean has(int rgb, int x, int y, int width, int height) {
        // Scans columns x to x+width-1 and rows y to y+height-1. Every point must lie inside the
        // image, or getRGB throws.
        for (int i = x; i < x + width; i++)
            for (int j = y; j < y + height; j++)
                if (frame.screenImage.getRGB(i, j) == rgb)
                    return true;
        return false;
    }

    /** What the screen view paints. */
    private BufferedImage drawn() throws Exception {
        // Paints the panel into an offscreen image of its own size, which includes the cursor
        // drawn over the screen. screenImage does not have that cursor.
        return TestUi.onEdt(() -> {
            ScreenPanel panel = frame.viewPanel;
            BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            panel.paint(image.getGraphics());
            return image;
        });
    }

    private void tick(String box) throws Exception {
        // The check box is found by its label, and doClick fires it as a user click would.
        TestUi.edt(() -> TestUi.find(frame, JCheckBox.class, b -> b.getText().equals(box)).doClick());
    }

    private static void closeError(String expected) throws Exception {
        ErrorDialog error = TestUi.waitForWindow(ErrorDialog.class, 5000);
        String text = TestUi.onEdt(() -> error.report.textArea.getText());
        assertTrue(text.contains(expected), text);
        // Presses the first button of the error dialog's ButtonBar and waits until the dialog has
        // closed.
        TestUi.press(TestUi.find(error, ButtonBar.class, b -> true).getButton(0));
        TestUi.waitFor("the error dialog to close", 5000, () -> !error.isShowing());
    }

    private void mouse(int id, int x, int y) throws Exception {
        // Left button, one click, no modifiers, at viewPanel coordinates.
        TestUi.edt(() -> frame.viewPanel.dispatchEvent(new MouseEvent(frame.viewPanel, id, System.currentTimeMillis(), 0,
                x, y, 1, false, MouseEvent.BUTTON1)));
    }

    private void click(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    @Test
    void rightPasswordShowsTheScreen() throws Exception {
        open("clave", "clave", 800, 600);
        // The image takes the server's 640×400 size, not the 800×600 window's.
        TestUi.waitFor("the screen", 5000, () -> frame.isShowing() && frame.screenImage != null
                && frame.screenImage.getWidth() == 640 && frame.screenImage.getHeight() == 400);
    }

    @Test
    void wrongPasswordEndsWithTheServersMessage() throws Exception {
        // The error carries the server's message, and the viewer is disposed without ever opening
        // or receiving an image.
        open("clave", "otra", 800, 600);
        closeError("Contraseña incorrecta");
        TestUi.waitFor("the viewer to be disposed", 5000, () -> !frame.isDisplayable());
        assertFalse(opened.get());
        assertNull(frame.screenImage);
        socket.close(); // the program leaves a refused session's socket open
    }

    @Test
    void unreachableServerIsShownInTheStatusAndReported() throws Exception {
        // Binds an ephemeral port and closes it at once, so that nothing listens there when the
        // dialog connects.
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        ServerSelectDialog select = TestUi.onEdt(ServerSelectDialog::new);
        try {
            TestUi.edt(() -> TestUi.find(select, JTextField.class, f -> f instanceof BaseTextField).setText("localhost:" + port));
            // Presses the first button of the selection dialog's ButtonBar. The error dialog and
            // the status line must both carry the refusal.
            TestUi.press(TestUi.find(select, ButtonBar.class, b -> true).getButton(0));
            closeError("refused");
            String status = TestUi.onEdt(() -> TestUi.find(select, ThreadSafeLabel.class, l -> true).getText());
            assertTrue(status.startsWith("No se pudo conectar: ") && status.contains("refused"), status);
        } finally {
            TestUi.edt(select::dispose);
        }
    }

    @Test
    void showsTheServersScreenPausesWhileHiddenAndEndsOnClose() throws Exception {
        open(null, null, 800, 600);
        byte[] screen = serverScreen(null);
        TestUi.waitFor("the server's pixels", 5000, () -> showsServer(screen));
        JLabel status = TestUi.find(frame, ThreadSafeLabel.class, l -> true);
        // 640 × 400 = 256000 one-byte pixels, and 256000 / 1024 = 250 KB. The two trailing spaces
        // belong to the text.
        TestUi.waitFor("the size in the status", 5000, () -> status.getText().equals("250 KB  "));
        BufferedImage drawn = drawn();
        // Outside the 9×12 box from (cx, cy) the painted view equals the image exactly. Inside it
        // the cursor is drawn, so (cx+1, cy+5) is white on screen but not in the image.
        int cx = frame.cursorX, cy = frame.cursorY;
        for (int x = 0; x < 640; x++)
            for (int y = 0; y < 400; y++)
                if (x < cx || x > cx + 8 || y < cy || y > cy + 11)
                    assertEquals(frame.screenImage.getRGB(x, y), drawn.getRGB(x, y), x + "," + y);
        assertEquals(WHITE, drawn.getRGB(cx + 1, cy + 5));
        assertNotEquals(WHITE, frame.screenImage.getRGB(cx + 1, cy + 5));

        // The frame is hidden and then shown again, checking that updates pause while it is not
        // visible.
        pausedUntil(() -> frame.setVisible(false), () -> frame.setVisible(true));
        close();
    }

    /** After {@code hide}, a text pasted on the server shows only once {@code show} has run. */
    private void pausedUntil(TestUi.Step hide, TestUi.Step show) throws Exception {
        byte[] screen = serverScreen(null);
        TestUi.waitFor("the server's pixels", 5000, () -> showsServer(screen));
        TestUi.edt(hide);
        Thread.sleep(1500); // a frame already asked for may still arrive
        byte[] pasted = serverScreen("oculta");
        Thread.sleep(1500); // longer than the wait between frames
        // The server's screen now holds the pasted text, but the viewer's image must still equal
        // the one from before the hide.
        assertArrayEquals(screen, pixels(frame.screenImage));
        TestUi.edt(show);
        TestUi.waitFor("the paste once shown", 5000, () -> showsServer(pasted));
    }

    private TestUi.Step window(int... ids) {
        // Dispatches the given WindowEvents in order, as the window system would deliver them.
        return () -> {
            for (int id : ids)
                frame.dispatchEvent(new WindowEvent(frame, id));
        };
    }

    @Test
    void iconifiedPausesActivatedResumesAndClosingIconifiedEndsTheSession() throws Exception {
        open(null, null, 800, 600);
        // Deactivated and then iconified must pause the updates; deiconified and then activated
        // must resume them.
        pausedUntil(window(WindowEvent.WINDOW_DEACTIVATED, WindowEvent.WINDOW_ICONIFIED),
                window(WindowEvent.WINDOW_DEICONIFIED, WindowEvent.WINDOW_ACTIVATED));
        TestUi.edt(window(WindowEvent.WINDOW_DEACTIVATED, WindowEvent.WINDOW_ICONIFIED));
        close(); // closed from the task bar while iconified
    }

    @Test
    void adjustFitsTheWholeScreenToTheWindowAndBack() throws Exception {
        // A window smaller than the 640×400 screen, so scroll bars appear and only the top left
        // part is in view at first.
        open(null, null, 300, 200);
        byte[] screen = serverScreen(null);
        ScreenPanel panel = frame.viewPanel;
        JViewport viewport = (JViewport) panel.getParent();
        JScrollPane scroll = (JScrollPane) viewport.getParent();
        TestUi.waitFor("the top left corner", 5000, () -> frame.screenImage != null
                && panel.getSize().equals(new Dimension(640, 400)) && pixels(frame.screenImage)[0] == screen[0]);
        // Scrolls to the bottom right corner; for example, an extent 280 pixels wide gives view x
        // = 640 - 280 = 360.
        TestUi.edt(() -> viewport.setViewPosition(new Point(640 - viewport.getExtentSize().width,
                400 - viewport.getExtentSize().height)));
        int last = 640 * 400 - 1;
        TestUi.waitFor("the bottom right corner", 5000, () -> pixels(frame.screenImage)[last] == screen[last]);
        // Index 639 is the last pixel of row 0. The server has a non-zero byte there, but the
        // viewer's image still holds 0, so only the parts that were in view have been filled.
        assertNotEquals(0, screen[639]);
        assertEquals(0, pixels(frame.screenImage)[639], "the top right corner was never in view");

        // Adjust scales the whole screen into the viewport: every pixel arrives, the panel takes
        // the extent size, and both scroll bars go away.
        tick("Adjust");
        TestUi.waitFor("the whole screen", 5000, () -> showsServer(screen));
        TestUi.waitFor("the fitted view", 5000, () -> panel.getSize().equals(viewport.getExtentSize())
                && !scroll.getHorizontalScrollBar().isVisible() && !scroll.getVerticalScrollBar().isVisible());
        // Ticking again returns to 1:1, with the panel back at 640×400 and scroll bars shown.
        tick("Adjust");
        TestUi.waitFor("1:1 again", 5000, () -> panel.getSize().equals(new Dimension(640, 400))
                && scroll.getHorizontalScrollBar().isVisible());
    }

    @Test
    void mouseClicksAndMovesReachTheServerInRemoteUnits() throws Exception {
        open(null, null, 800, 600);
        TestUi.waitFor("the screen", 5000, () -> frame.screenImage != null);
        click(100, 150); // Mouse not ticked: not sent
        tick("Mouse");
        click(200, 100);
        mouse(MouseEvent.MOUSE_MOVED, 300, 250);
        // Once Mouse is ticked, the click leaves a red mark on the server at the same point and
        // the move sets the remote cursor, both at 1:1.
        TestUi.waitFor("the mark and the cursor", 5000, () -> has(RED, 200, 100, 1, 1)
                && frame.cursorX == 300 && frame.cursorY == 250);
        // No red around the first click, 97 to 103 by 147 to 153, so the click made while Mouse
        // was unticked was never sent.
        assertFalse(has(RED, 97, 147, 7, 7));
        // The cursor is painted white at (cursorX+1, cursorY+5), as in the screen test.
        assertEquals(WHITE, drawn().getRGB(301, 255));

        tick("Adjust"); // the view already fills the viewport: only the scale changes
        int w = frame.viewPanel.getWidth(), h = frame.viewPanel.getHeight();
        // The dimension that limits the fit sets the scale. For a 784×561 panel, 784*400 = 313600
        // < 561*640 = 359040, so local 784 and remote 640, and x 150 maps to 150*640/784 = 122.
        int local = w * 400 < h * 640 ? w : h, remote = w * 400 < h * 640 ? 640 : 400;
        // The scale must differ from 1:1, or the mapping would not be tested.
        assertNotEquals(local, remote);
        click(150, 100);
        mouse(MouseEvent.MOUSE_MOVED, 500, 300);
        int mx = 150 * remote / local, my = 100 * remote / local, cx = 500 * remote / local, cy = 300 * remote / local;
        TestUi.waitFor("the scaled mark and cursor", 5000, () -> has(RED, mx, my, 1, 1)
                && frame.cursorX == cx && frame.cursorY == cy);
        // The expected cursor pixel maps the remote cursor back to panel coordinates, plus the
        // same +1, +5 offset.
        assertEquals(WHITE, drawn().getRGB(cx * local / remote + 1, cy * local / remote + 5));
    }

    /** Opens Send Text, types {@code text} and presses the button at {@code index} (0 Send, 1 Cancel). */
    private void sendText(String text, int index) throws Exception {
        JButton button = TestUi.find(frame, JButton.class, b -> b.getText().equals("Send Text"));
        // The Send Text dialog is modal, so the click is posted instead of run and waited for.
        EventQueue.invokeLater(button::doClick);
        SendTextDialog dialog = TestUi.waitForWindow(SendTextDialog.class, 5000);
        TestUi.edt(() -> TestUi.find(dialog, JTextArea.class, a -> true).setText(text));
        TestUi.press(TestUi.find(dialog, TextDialogButtonBar.class, b -> true).getButton(index));
        TestUi.waitFor("Send Text to close", 5000, () -> !dialog.isShowing());
    }

    @Test
    void sentTextReachesTheServerAndCancelSendsNothing() throws Exception {
        open(null, null, 800, 600);
        TestUi.waitFor("the screen", 5000, () -> frame.screenImage != null);
        sendText("WWWWWWWWWW", 1);
        sendText("ok", 0);
        // The stand-in pastes each text on a new line from y=50: a cancelled text sent first would be the wide one
        TestUi.waitFor("the text", 5000, () -> has(YELLOW, 10, 36, 20, 18));
        // No yellow right of the short text, x 40 to 119 and y 36 to 95, so the wide text of ten W
        // was never pasted.
        assertFalse(has(YELLOW, 40, 36, 80, 60));
    }
}
