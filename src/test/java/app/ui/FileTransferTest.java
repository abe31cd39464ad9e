/*
 * Starts a screen server in a child process that serves a temporary remote folder, then opens the
 * viewer window on it and presses File Transfer. The tests then drive the transfer dialog by
 * selecting list entries and pressing its buttons. Each UI step runs on the event thread through
 * TestUi and is followed by waitIdle, so the next step only starts once the listing or transfer
 * has finished. The fields are shared in order: startServer fills the folders and starts the
 * server, openFileTransfer finds the dialog's parts, and close tears everything down.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.DataBufferByte;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File Transfer, opened with the viewer's button. */
class FileTransferTest {
    /**
     * JUnit creates this folder for each test; the server process serves it as the remote side.
     */
    @TempDir
    Path remote;
    /**
     * Local side, created under target so the local list can reach it from the working directory
     * by opening "target" and then this folder's name.
     */
    Path local;
    /**
     * 32 << 20 = 33,554,432 bytes, so a download takes long enough for the cancel test to stop it
     * partway.
     */
    byte[] data = new byte[32 << 20];
    /**
     * 7 bytes × 3000 = 21,000 bytes of text for the upload.
     */
    byte[] up = "subida\n".repeat(3000).getBytes();
    StubServer server;
    Socket socket;
    RemoteScreenFrame frame;
    FileTransferDialog dialog;
    /**
     * Every component under the dialog in depth-first order, filled once by collect; part picks
     * from it by exact class and position.
     */
    List<Component> parts = new ArrayList<>();
    JList<FileEntry> localList;
    JList<FileEntry> remoteList;

    @BeforeEach
    void startServer() throws Exception {
        // The fixed seed gives the same content on every run; the downloaded copy is compared with
        // it byte for byte.
        new Random(7).nextBytes(data);
        Files.write(remote.resolve("data.bin"), data);
        // Resolved to its real path so that it matches, as text, the path label the dialog shows
        // once the folder is opened.
        local = Files.createTempDirectory(Path.of("target"), "ft").toRealPath();
        Files.write(local.resolve("up.txt"), up);
        // No password, and the remote folder as the served folder.
        server = new StubServer(null, remote.toFile());
    }

    /** Connects as the server window does and presses File Transfer once the viewer is active. */
    @SuppressWarnings("unchecked")
    private void openFileTransfer() throws Exception {
        socket = new Socket("localhost", server.port);
        frame = TestUi.onEdt(() -> new RemoteScreenFrame(socket, null, new ThreadSafeLabel("", 4)));
        // The File Transfer button is only pressed once the first screen image has arrived and the
        // window is active.
        TestUi.waitFor("the screen", 10000, () -> frame.isShowing() && frame.screenImage != null);
        TestUi.waitFor("the viewer to be active", 10000, frame::isActive);
        TestUi.press(frame, "File Transfer");
        dialog = TestUi.waitForWindow(FileTransferDialog.class, 10000);
        collect(dialog);
        // The first JList found is taken as the local list and the second as the remote one, so
        // this relies on the dialog's component order.
        localList = (JList<FileEntry>) part(JList.class, 0);
        remoteList = (JList<FileEntry>) part(JList.class, 1);
        // Lets both initial listings finish before any test step.
        waitIdle();
    }

    private void openLocalFolder() throws Exception {
        // The local list starts at the working directory, so these two opens reach the temporary
        // local folder.
        open(localList, "target");
        open(localList, local.getFileName().toString());
    }

    @AfterEach
    void close() throws Exception {
        try {
            if (dialog != null) {
                // The dialog is closed first so the viewer becomes active again; the
                // window-closing event then ends the session, which the closed socket shows.
                TestUi.press(dialog, "Close");
                TestUi.waitFor("the viewer to be active", 5000, frame::isActive);
                TestUi.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
                TestUi.waitFor("the session to end", 5000, socket::isClosed);
            }
        } finally {
            // Runs even if closing the dialog fails, so the server process is stopped and the
            // local folder removed in every case.
            server.close();
            try (Stream<Path> files = Files.walk(local)) {
                // Reverse order visits files before the folders holding them, so each folder is
                // empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    private void collect(Container root) {
        for (Component c : root.getComponents()) {
            parts.add(c);
            if (c instanceof Container)
                collect((Container) c);
        }
    }

    private Component part(Class<?> type, int index) {
        // Matches the exact class, so subclasses are not counted; get throws if fewer than index +
        // 1 components match.
        return parts.stream().filter(c -> c.getClass() == type).skip(index).findFirst().get();
    }

    /** Waits until the running listing or transfer has ended. */
    private void waitIdle() throws Exception {
        // Both checks are needed: canClose covers a running transfer and a disabled remote list
        // covers a running listing.
        TestUi.waitFor("the request to end", 20000, () -> dialog.canClose() && remoteList.isEnabled());
    }

    private static List<String> names(JList<FileEntry> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++)
            names.add(list.getModel().getElementAt(i).name);
        return names;
    }

    private String path(int index) throws Exception {
        // Label 0 shows the local path and label 1 the remote path.
        return TestUi.onEdt(() -> ((JLabel) part(JLabel.class, index)).getText());
    }

    /** Selects the entry; with a folder, double-clicks it. */
    private void select(JList<FileEntry> list, String name) throws Exception {
        TestUi.edt(() -> {
            list.setSelectedIndex(names(list).indexOf(name));
            // A synthetic MOUSE_CLICKED with a click count of 2 at (5, 5) opens the folder as a
            // double-click would.
            if (list.getSelectedValue().directory)
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        });
    }

    private void open(JList<FileEntry> list, String name) throws Exception {
        select(list, name);
        waitIdle();
    }

    private void transfer(JList<FileEntry> list, String name, String button) throws Exception {
        select(list, name);
        TestUi.press(dialog, button);
        waitIdle();
    }

    @Test
    void listsOpensFoldersDownloadsUploadsAndTheScreenResumes() throws Exception {
        Files.createDirectory(remote.resolve("sub"));
        Files.writeString(remote.resolve("sub/dentro.txt"), "dentro");
        openFileTransfer();
        // The local side starts at the working directory's canonical path and the remote side at
        // "/".
        assertEquals(new File("").getCanonicalPath(), path(0));
        assertTrue(TestUi.onEdt(() -> names(localList)).contains("target"));
        assertEquals("/", path(1));
        // Folders are listed before files, and the root has no ".." entry.
        assertEquals(List.of("sub", "data.bin"), TestUi.onEdt(() -> names(remoteList)));

        openLocalFolder();
        assertEquals(local.toString(), path(0));
        assertEquals(List.of("..", "up.txt"), TestUi.onEdt(() -> names(localList)));
        open(remoteList, "sub");
        assertEquals("/sub", path(1));
        assertEquals(List.of("..", "dentro.txt"), TestUi.onEdt(() -> names(remoteList)));
        open(remoteList, "..");
        assertEquals("/", path(1));

        transfer(remoteList, "data.bin", "Download");
        assertArrayEquals(data, Files.readAllBytes(local.resolve("data.bin")));
        // The local list is refreshed after the download and shows the new file in name order.
        assertEquals(List.of("..", "data.bin", "up.txt"), TestUi.onEdt(() -> names(localList)));
        transfer(localList, "up.txt", "Upload");
        assertArrayEquals(up, Files.readAllBytes(remote.resolve("up.txt")));
        assertEquals(List.of("sub", "data.bin", "up.txt"), TestUi.onEdt(() -> names(remoteList)));

        // The raster's backing array is live, so later screen updates show up in it.
        byte[] pixels = ((DataBufferByte) frame.screenImage.getRaster().getDataBuffer()).getData();
        // The snapshot is copied on the event thread while the transfer dialog is open.
        byte[] paused = TestUi.onEdt(pixels::clone);
        // A second connection sends a short message carrying the text "pegado", half-closes, and
        // reads until the server closes, so the message has been handled before the dialog closes.
        try (Socket paste = new Socket("localhost", server.port)) {
            DataOutputStream out = new DataOutputStream(paste.getOutputStream());
            out.writeShort(0x4001);
            out.writeShort(9);
            out.write(8);
            out.writeUTF("pegado");
            paste.shutdownOutput();
            paste.getInputStream().readAllBytes();
        }
        TestUi.press(dialog, "Close");
        // Once the dialog is closed, screen updates resume and the pixels change from the
        // snapshot.
        TestUi.waitFor("the pasted text on the screen", 5000, () -> !Arrays.equals(paused, pixels));
    }

    @Test
    void cancelledRequestsAndAMissingFileLeaveTheConnectionUsable() throws Exception {
        // 10,000 files make the listing of big long enough to be cancelled while it runs.
        int many = 10000;
        Path big = Files.createDirectory(remote.resolve("big"));
        for (int i = 0; i < many; i++)
            Files.createFile(big.resolve("f" + i));
        Files.writeString(remote.resolve("gone.txt"), "gone");
        openFileTransfer();
        openLocalFolder();
        JProgressBar bar = (JProgressBar) part(JProgressBar.class, 0);

        // Deleted after the listing, so the entry is still shown but the download fails on the
        // server side.
        Files.delete(remote.resolve("gone.txt"));
        select(remoteList, "gone.txt");
        TestUi.press(dialog, "Download");
        ErrorDialog error = TestUi.waitForWindow(ErrorDialog.class, 10000);
        assertTrue(TestUi.onEdt(() -> error.report.textArea.getText()).contains("gone.txt"));
        TestUi.press(error, "Aceptar");
        waitIdle();
        // The failed download leaves no local file behind.
        assertFalse(local.resolve("gone.txt").toFile().exists());

        select(remoteList, "data.bin");
        TestUi.press(dialog, "Download");
        // Waiting for progress above 0 makes the cancel land in the middle of the transfer.
        TestUi.waitFor("the download to start", 10000, () -> bar.getValue() > 0);
        TestUi.press(dialog, "Cancel");
        waitIdle();
        // The cancelled download leaves a partial file shorter than the full 33,554,432 bytes.
        assertTrue(local.resolve("data.bin").toFile().length() < data.length);

        select(remoteList, "big");
        // The bar's maximum becomes many + 1 = 10,001 once the listing of big has started.
        TestUi.waitFor("the listing to start", 10000, () -> bar.getMaximum() == many + 1);
        TestUi.press(dialog, "Cancel");
        waitIdle();
        // A cancelled listing still moves into /big, with only part of its entries shown.
        assertEquals("/big", path(1));
        assertTrue(TestUi.onEdt(() -> names(remoteList)).size() < many + 1);

        open(remoteList, "..");
        // After both cancels and the error, the connection still lists and downloads normally.
        assertEquals(List.of("big", "data.bin"), TestUi.onEdt(() -> names(remoteList)));
        transfer(remoteList, "data.bin", "Download");
        assertArrayEquals(data, Files.readAllBytes(local.resolve("data.bin")));
    }
}
