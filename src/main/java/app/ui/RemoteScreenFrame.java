/*
 * A window that shows a remote screen and runs the viewing session on a background thread.
 * startSession performs the handshake, shows the frame, then loops in receiveFrames: send the
 * visible viewport (converted to remote pixels when Adjust is on), read changed byte blocks
 * straight into the indexed image's pixel array, read the cursor position, and wait before the
 * next request. frameLock guards the pause and delay state that setPaused and waitBetweenUpdates
 * share with the window listener, and idleLock lets the file-transfer thread wait until the loop
 * is parked before it uses the same streams.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.VolatileImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public final class RemoteScreenFrame
  extends JFrame {
  /** DataMembers. */
  private Socket socket;
  
  /**
   * Set by handshake after the raw header is sent; openFileTransfer hands it and output to the
   * transfer dialog.
   */
  private DataInputStream input;
  DataOutputStream output;
  /**
   * Remote screen size, read at the start of receiveFrames; it sizes the image.
   */
  int remoteWidth;
  int remoteHeight;
  /**
   * Target image size sent with the viewport; read under the viewPanel lock.
   */
  int scaledWidth;
  int scaledHeight;
  /**
   * Last target size sent; only a change makes sendViewport send token 4 with the new size.
   */
  private int lastWidth;
  private int lastHeight;
  /**
   * Remote cursor position, read after each frame.
   */
  int cursorX;
  int cursorY;
  VolatileImage volatileImage;
  BufferedImage screenImage;
  /**
   * The image's own backing array, so received blocks show without copying.
   */
  private byte[] pixelBuffer;
  /**
   * Checked once per pass of the update loop; cleared by window closing and by shutdown.
   */
  volatile boolean running = true;
  volatile boolean scaled = false;
  volatile boolean mouseEnabled = false;
  /**
   * Reset to 0 after each cursor read.
   */
  volatile int pendingCount;
  /**
   * True while the window is hidden or iconified; the loop then parks in waitBetweenUpdates until
   * resumed.
   */
  private boolean paused;
  /**
   * Guarded by idleLock; true only while the loop is parked in the paused state.
   */
  private boolean viewIdle;
  /**
   * True while the loop is inside waitBetweenUpdates, so setPaused only notifies then.
   */
  private boolean waiting;
  boolean ready;
  /**
   * While true the loop waits delayMs between requests; resuming clears it, so the next request
   * goes out at once.
   */
  private boolean updatePending = true;
  /**
   * Doubles after each frame up to 50 ms with mouse on or 1000 ms without, and resuming resets it
   * to 50: 50, 100, 200, 400, 800, 1000.
   */
  private int delayMs = 1000;
  private final Object frameLock = new Object();
  private final Object idleLock = new Object();

  private JCheckBox adjustBox = new JCheckBox("Adjust");
  private JCheckBox mouseBox = new JCheckBox("Mouse");
  private JButton fileTransferButton;
  private JButton sendTextButton;
  
 private ThreadSafeLabel statusLabel = new ThreadSafeLabel("", SwingConstants.RIGHT);
 
  /**
   * Set by computeScale; remoteSide / localSide is the scale factor from local to remote pixels.
   */
  int localSide;
  int remoteSide;

  final ScreenPanel viewPanel = new ScreenPanel(this);
  private ScreenScrollPane scrollPane = new ScreenScrollPane(viewPanel);
  private FileTransferDialog fileBrowser;

  /** Constructors & Finalizers. */
  public RemoteScreenFrame(Socket socket,
                           String password,
                           ThreadSafeLabel statusLabel) {
    // Window icons are set only when not on macOS.
    if (!Platform.isMacOs)
      setIconImages(Icons.getIconImages());
    // The window is disposed on close; ViewerWindowListener also stops the update loop.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("BD4 Soporte:  " + socket.getInetAddress().getHostName());

    initControls();
    layoutComponents();
    startSession(socket, password, statusLabel);
    addWindowListener(new ViewerWindowListener(this));
  }

  /**
   * Methods
   */
  @Override
  public void setVisible(boolean visible) {
    // Hiding pauses updates and showing resumes them, before the window state changes.
    setPaused(!visible);
    super.setVisible(visible);
  }

  /** Screen updates are performed only when the window is visible. */
  private void setPaused(boolean set) {
    // Resuming also clears updatePending and resets the delay, so the loop fetches at once;
    // notifyAll is only needed when the loop is inside its wait.
    synchronized (frameLock) {
      updatePending = set;
      paused = set;
      if (!paused) {
        delayMs = 50;
        if (waiting)
          frameLock.notifyAll();
      }
    }
  }

  final void pause() {
    setPaused(true);
  }

  final void resume() {
    setPaused(false);
  }

  private void initControls() {
    fileTransferButton = new JButton("File Transfer");
    fileTransferButton.setFocusable(false);
    fileTransferButton.addActionListener(event -> openFileTransfer());
    sendTextButton = new JButton("Send Text");
    sendTextButton.setFocusable(false);
    sendTextButton.addActionListener(event -> viewPanel.openSendText());
    EmptyBorder leftGap = new EmptyBorder(0, 8, 0, 0);
    adjustBox.setBorder(leftGap);
    adjustBox.setFocusable(false);
    // Adjust switches scaled mode and relays out the scroll pane so the view takes the new size.
    adjustBox.addChangeListener(event -> {
      scaled = adjustBox.isSelected();
      scrollPane.revalidate();
      scrollPane.repaint();
    });
    mouseBox.setBorder(leftGap);
    mouseBox.setFocusable(false);
    mouseBox.addChangeListener(event -> {
      mouseEnabled = mouseBox.isSelected();
      scrollPane.repaint();
    });
    if (!Platform.isMacOs) {
      Insets buttonMargins = new Insets(1, 8, 1, 8);
      fileTransferButton.setMargin(buttonMargins);
      sendTextButton.setMargin(buttonMargins);
    }
  }

  private void layoutComponents() {
    scrollPane.setFocusable(false);
    scrollPane.setWheelScrollingEnabled(false);
    scrollPane.setOpaque(false);
    scrollPane.setBorder(null);
    JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    topPanel.add(fileTransferButton);
    topPanel.add(sendTextButton);
    topPanel.add(adjustBox);
    topPanel.add(mouseBox);
    JPanel northPanel = new JPanel(new BorderLayout());
    northPanel.setBorder(new MatteBorder(0, 0, 1, 0, Theme.borderColor));
    northPanel.add(topPanel, BorderLayout.WEST);
    northPanel.add(statusLabel, BorderLayout.CENTER);
    getContentPane().setBackground(Color.black);
    getContentPane().add(northPanel, BorderLayout.NORTH);
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    setSize(800, 600);
  }

  private void shutdown() {
    running = false;
    EventQueue.invokeLater(this::dispose);
  }

  /**
   * Pauses again on each pass in case something resumed the loop, and waits up to 1 s at a time
   * until the loop reports it is parked; an interrupt is logged and it returns without that
   * guarantee.
   */
  private void waitForIdle() {
    try {
      for (;;) {
        pause();
        synchronized (idleLock) {
          if (viewIdle)
            break;
          idleLock.wait(1000);
        }
      }
    } catch (InterruptedException e) {
      Platform.logError(e);
      Platform.flush();
    }
  }

  final void computeScale() {
    int localWidth = viewPanel.getWidth();
    int localHeight = viewPanel.getHeight();
    // Cross-multiplying compares aspect ratios without division; negative means the local view is
    // relatively narrower, so widths set the scale. Example: local 800x600, remote 1920x1080:
    // 864000 - 1152000 < 0, so 1920/800 = 2.4.
    int portrait = localWidth * remoteHeight - localHeight * remoteWidth;
    remoteSide = portrait < 0 ? remoteWidth : remoteHeight;
    localSide = portrait < 0 ? localWidth : localHeight;
  }

  private void startSession(Socket socket,
                            String password,
                            ThreadSafeLabel statusLabel) {
    // All socket traffic for the session runs on this thread.
    new Thread(() -> {
      try {
        try {
          handshake(socket, password);
        } catch (Exception e) {
          try {
            socket.close();
          } catch (IOException closeError) {
          }
          // After a failed handshake the socket is closed and the error logged when a password was
          // given, printed otherwise; the outer finally still clears the status and shuts down.
          if (password != null)
            Platform.logError(e);
          else
            System.out.println(e);
          return;
        }
        try {
          showWhenReady(statusLabel);
          receiveFrames();
        } catch (Exception e) {
          // Ignorar error si viene por terminar la sesión
          if (running)
            Platform.logError(e);
        }
      } finally {
        // Runs on every exit path, so the window is always disposed when the session ends.
        statusLabel.setText("");
        shutdown();
      }
    }).start();
  }

  private void handshake(Socket socket, String password) throws IOException {
    this.socket = socket;
    InputStream inputStream = socket.getInputStream();
    OutputStream outputStream = socket.getOutputStream();
    // The fixed header goes out on the raw stream, before the streams are wrapped.
    HandshakeBuilder handshake = new HandshakeBuilder(4);
    handshake.add(0x4001);
    handshake.add(9);
    outputStream.write(handshake.toBytes());
    outputStream.flush();
    input = new DataInputStream(SocketFactory.wrapInput(socket, inputStream));
    output = new DataOutputStream(SocketFactory.wrapOutput(socket, outputStream));
    // The password is sent only when one is given; a reply of 0 carries an error message, 2
    // accepts and anything else fails.
    if (password != null) {
      output.write(1);
      output.writeUTF(password);
      output.flush();
    }
    int reply = input.read();
    if (reply == 0)
      throw new IOException(input.readUTF());
    else if (reply != 2)
      throw new IOException("Token no esperado: " + reply);
  }

  private void showWhenReady(ThreadSafeLabel status) {
    EventQueue.invokeLater(() -> {
      setVisible(true);
      status.setText("");
    });
  }

  private void receiveFrames() throws IOException, InterruptedException {
    remoteWidth = input.readInt();
    remoteHeight = input.readInt();
    // One byte per pixel, so pixel offsets from the remote index pixelBuffer directly.
    screenImage = new BufferedImage(remoteWidth, remoteHeight, BufferedImage.TYPE_BYTE_INDEXED);
    screenImage.setAccelerationPriority(1.0f);
    pixelBuffer = ((DataBufferByte) screenImage.getRaster().getDataBuffer()).getData();
    try {
      while (running) {
        // The viewport is read on each pass, so scrolling changes the next request.
        Rectangle viewPort = scrollPane.getViewport().getViewRect();
        sendViewport(viewPort);
        receiveImage(viewPort);
        readCursor();
        waitBetweenUpdates();
      }
    } finally {
      // Streams and socket are closed however the loop ends.
      input.close();
      output.close();
      socket.close();
    }
  }

  private void waitBetweenUpdates() throws InterruptedException {
    // The delay cap depends on whether mouse mode is on.
    int mouseRate = mouseEnabled ? 50 : 1000;
    synchronized (frameLock) {
      waiting = true;
      // This wait uses the current delay; the doubled value applies to the next pass.
      int currentDelay = delayMs;
      delayMs *= 2;
      if (delayMs > mouseRate)
        delayMs = mouseRate;
      for (;;) {
        // While paused, waitForIdle is told the loop is parked, then the loop waits without a
        // timeout until resumed.
        if (paused) {
          synchronized (idleLock) {
            viewIdle = true;
            idleLock.notifyAll();
          }
          do {
            frameLock.wait();
          } while (paused);
        } else {
          // Skipped right after a resume, because updatePending was cleared.
          if (updatePending)
            frameLock.wait(currentDelay);
        }
        // If a pause arrived during the timed wait, the loop goes round again and parks.
        if (!paused)
          break;
      }
      synchronized (idleLock) {
        viewIdle = false;
      }
      // Rearms the delay for the next pass.
      updatePending = true;
      waiting = false;
    }
  }

  private void sendViewport(Rectangle viewport) throws IOException {
    int visibleX = viewport.x;
    int visibleY = viewport.y;
    int visibleWidth = viewport.width;
    int visibleHeight = viewport.height;
    // Holds the viewPanel lock while the target size and scale are read, so they are taken
    // together.
    synchronized (viewPanel) {
      int targetWidth = scaledWidth;
      int targetHeight = scaledHeight;
      if (scaled) {
        computeScale();
        // Converts to remote pixels: with factor 1920/800, local x 100 becomes 240.
        visibleX = visibleX * remoteSide / localSide;
        visibleY = visibleY * remoteSide / localSide;
        visibleWidth = visibleWidth * remoteSide / localSide;
        visibleHeight = visibleHeight * remoteSide / localSide;
        targetWidth = targetWidth * remoteSide / localSide;
        targetHeight = targetHeight * remoteSide / localSide;
      }
      // Token 4 with the new size is sent only when the target changes, otherwise token 3; the
      // viewport follows either way.
      if (lastWidth != targetWidth || lastHeight != targetHeight) {
        lastWidth = targetWidth;
        lastHeight = targetHeight;
        output.write(4);
        output.writeInt(targetWidth);
        output.writeInt(targetHeight);
      } else {
        output.write(3);
      }
      output.writeInt(visibleX);
      output.writeInt(visibleY);
      output.writeInt(visibleWidth);
      output.writeInt(visibleHeight);
      output.flush();
    }
  }

  private void readCursor() throws IOException {
    cursorX = input.readInt();
    cursorY = input.readInt();
    pendingCount = 0;
  }

  private void receiveImage(Rectangle updatedRegion) throws IOException {
    long nextRepaintTime = System.currentTimeMillis();
    updateStatus(0);
    int bytesReceived = 0;
    int token = input.read();
    // The frame reply is expected to start with token 3.
    assert token == 3;
    for (;;) {
      // Each block is a length, an offset and that many bytes; a length of 0 ends the frame.
      int length = input.readInt();
      if (length == 0)
        break;
      int bytesRead = 0;
      int offset = input.readInt();
      // Written as offset > size - length so offset + length cannot overflow: with 100 bytes and
      // length 30, offset 71 is rejected.
      if (length < 0 || offset < 0 || offset > pixelBuffer.length - length)
        throw new IOException("Bloque fuera de rango: " + offset + "+" + length);
      while (bytesRead < length) {
        int count = input.read(pixelBuffer, offset + bytesRead, length - bytesRead);
        if (count < 0)
          throw new EOFException();
        bytesRead += count;
        bytesReceived += count;
        // During long transfers the status and view refresh about once a second.
        if (System.currentTimeMillis() > nextRepaintTime + 1000) {
          updateStatus(bytesReceived);
          nextRepaintTime = System.currentTimeMillis();
          viewPanel.repaint(updatedRegion);
        }
      }
    }
    // Repaints at the end when bytes arrived, or always in mouse mode so cursor moves show.
    if (bytesReceived > 0 || mouseEnabled) {
      updateStatus(bytesReceived);
      viewPanel.repaint(updatedRegion);
    }
  }

  /**
   * Example: 1500 shows "1 KB", 1024 shows "1024 bytes", 0 clears the label.
   */
  private void updateStatus(int size) {
    if (size == 0)
      this.statusLabel.setText("");
    else
      if (size > 1024)
        this.statusLabel.setText((size / 1024) + " KB  ");
      else
        this.statusLabel.setText(size + " bytes  ");
  }

  private void openFileTransfer() {
    // The dialog is created once and reused; if creation fails the error is logged and nothing
    // opens.
    if (fileBrowser == null)
      try {
        fileBrowser = new FileTransferDialog(this, input, output);
      } catch (IOException e) {
        Platform.logError(e);
        return;
      }
    fileBrowser.prepare();
    fileBrowser.setVisible(true);
    // The dialog shares this frame's streams, so finish runs only after the update loop has parked
    // and stopped using them.
    new Thread(() -> {
      waitForIdle();
      fileBrowser.finish();
    }).start();
  }
}
