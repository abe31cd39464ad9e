/*
 * An image icon that reports half its image's width and height and draws the image scaled to that
 * size with quality rendering; EnterKeyButton uses it as a disabled icon. When the icon has no
 * image observer, the owning button is used instead.
 */
package app.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

class HalfSizeDisabledIcon
  extends ImageIcon {
  /** DataMembers. */
  final EnterKeyButton owner;

  /** Constructors & Finalizers. */
  HalfSizeDisabledIcon(EnterKeyButton owner, Image image) {
    super(image);
    this.owner = owner;
  }

  @Override
  public int getIconWidth() {
    // Integer division rounds down, so a 33 px image reports 16.
    return super.getIconWidth() / 2;
  }

  @Override
  public int getIconHeight() {
    return super.getIconHeight() / 2;
  }

  @Override
  public void paintIcon(Component component,
                        Graphics graphics,
                        int x, int y) {
    Image image = getImage();
    // The super methods give the full image size; the draw below halves it.
    int width = super.getIconWidth();
    int height = super.getIconHeight();
    Graphics2D g2D = (Graphics2D) graphics;
    // Smooth scale down quality image for disabled icons.
    Object rendering = g2D.getRenderingHint(RenderingHints.KEY_RENDERING);
    // The previous rendering hint was saved above and is restored after drawing, so later painting
    // on this Graphics is unaffected.
    g2D.setRenderingHint(RenderingHints.KEY_RENDERING,
                                        RenderingHints.VALUE_RENDER_QUALITY);
    ImageObserver observer = getImageObserver();
    if (observer == null)
      observer = owner;
    g2D.drawImage(image, x, y, width / 2, height / 2, observer);
    g2D.setRenderingHint(RenderingHints.KEY_RENDERING, rendering);
  }
}
