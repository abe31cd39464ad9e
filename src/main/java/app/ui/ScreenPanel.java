/*
 * Paints the latest remote screen image from its owner, scaled to the panel size when fitting is
 * on, with a small arrow drawn at the remote cursor position. It also turns mouse input and typed
 * text into messages on the owner's output stream. Coordinates are converted with localSide and
 * remoteSide after computeScale, in one direction for drawing and in the other for sending.
 * Writes, the panel-size update and the scale computations all hold the lock on this panel, so
 * messages do not interleave.
 */
package app.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JPanel;

/** View of the remote screen; sends the mouse to the server when enabled. */
final class ScreenPanel
  extends JPanel {
  /** DataMembers. */
  final RemoteScreenFrame owner;
  private SendTextDialog sendTextDialog;
  private BufferedImage laidOutImage;
  /**
   * Arrow outline in pixels relative to the cursor point, 8 wide and 11 high; it is drawn at this
   * size even when the image is scaled.
   */
  private static final int[] CURSOR_X = {0, 0, 3, 8};
  private static final int[] CURSOR_Y = {0, 11, 8, 8};

  /** Constructors & Finalizers. */
  ScreenPanel(RemoteScreenFrame owner) {
    this.owner = owner;
    setBackground(Color.black);
    setFocusable(false);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK
                 | AWTEvent.MOUSE_MOTION_EVENT_MASK
                 | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
  }

  /** Methods + Overrides. */
  @Override
  public Dimension getPreferredSize() {
    // Fitted: no preferred size, so the viewport stretches the view to its own size.
    if (owner.scaled)
      return new Dimension(0, 0);
    return new Dimension(owner.remoteWidth, owner.remoteHeight);
  }

  @Override
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    synchronized (this) {
      // Recorded under the same lock that is held around computeScale, so a reader never sees a
      // new width with an old height.
      owner.scaledWidth = width;
      owner.scaledHeight = height;
    }
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    BufferedImage image = owner.screenImage;
    if (image == null)
      return;
    // The remote size is known: lay out again at that size.
    if (image != laidOutImage) {
      laidOutImage = image;
      revalidate();
    }
    int width = image.getWidth();
    int height = image.getHeight();
    int x = owner.cursorX;
    int y = owner.cursorY;
    if (owner.scaled) {
      synchronized (this) {
        owner.computeScale();
        // Multiplying before dividing keeps integer precision; for example, width 1920 with
        // localSide 960 and remoteSide 1920 draws 960 pixels wide.
        width = width * owner.localSide / owner.remoteSide;
        height = height * owner.localSide / owner.remoteSide;
        x = x * owner.localSide / owner.remoteSide;
        y = y * owner.localSide / owner.remoteSide;
      }
      ((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_INTERPOLATION,
          RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    }
    graphics.drawImage(image, 0, 0, width, height, null);
    // The translation is undone after the arrow is drawn, so later painting is not offset.
    graphics.translate(x, y);
    graphics.setColor(Color.white);
    graphics.fillPolygon(CURSOR_X, CURSOR_Y, CURSOR_X.length);
    graphics.setColor(Color.black);
    graphics.drawPolygon(CURSOR_X, CURSOR_Y, CURSOR_X.length);
    graphics.translate(-x, -y);
  }

  @Override
  protected void processMouseEvent(MouseEvent event) {
    super.processMouseEvent(event);
    int id = event.getID();
    // Only presses and releases are sent; clicks, enters and exits are not.
    if (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED)
      sendMouse(5, event, event.getButton());
  }

  @Override
  protected void processMouseMotionEvent(MouseEvent event) {
    super.processMouseMotionEvent(event);
    // Moves and drags are both sent as token 5, each with its own event id.
    sendMouse(5, event, event.getButton());
  }

  @Override
  protected void processMouseWheelEvent(MouseWheelEvent event) {
    super.processMouseWheelEvent(event);
    // Token 6 carries the wheel rotation in place of a button.
    sendMouse(6, event, event.getWheelRotation());
  }

  /** Sends token (5 with the event id), x, y (remote units) and the last value. */
  private void sendMouse(int token, MouseEvent event, int value) {
    // With the mouse disabled nothing is written and pendingCount stays unchanged.
    if (!owner.mouseEnabled)
      return;
    synchronized (this) {
      int x = event.getX();
      int y = event.getY();
      if (owner.scaled) {
        owner.computeScale();
        // The inverse of the drawing scale; for example, local x 100 with localSide 960 and
        // remoteSide 1920 sends 200.
        x = x * owner.remoteSide / owner.localSide;
        y = y * owner.remoteSide / owner.localSide;
      }
      try {
        owner.output.write(token);
        if (token == 5)
          owner.output.writeInt(event.getID());
        owner.output.writeInt(x);
        owner.output.writeInt(y);
        owner.output.writeInt(value);
        owner.output.flush();
        // Counts each mouse message sent; text messages do not add to it.
        owner.pendingCount++;
      } catch (IOException e) {
        // A failed write goes to Platform.logError rather than being thrown into event handling.
        Platform.logError(e);
      }
    }
  }

  final void openSendText() {
    // One dialog is created on first use and reused after that.
    if (sendTextDialog == null)
      sendTextDialog = new SendTextDialog(this);
    sendTextDialog.showCentered();
    String text = sendTextDialog.getText();
    // A null text sends nothing.
    if (text == null)
      return;
    synchronized (this) {
      try {
        owner.output.write(8);
        owner.output.writeUTF(text);
        owner.output.flush();
      } catch (IOException e) {
        Platform.logError(e);
      }
    }
  }
}
