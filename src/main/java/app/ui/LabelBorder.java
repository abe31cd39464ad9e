package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Bordure with a label that appears at the top left
 */
public class LabelBorder extends EmptyBorder {

  private JLabel label;

  public LabelBorder() {
    super(8, 8, 8, 8);
  }

  /**
   * @param text Text of the label shown at the top left
   */
  public LabelBorder(String text) {
    this();
    this.label = new JLabel(text);
  }


  @Override
  public Insets getBorderInsets(final Component frame) {

    Insets insets = super.getBorderInsets(frame);

    if (this.label != null) {
      
      // Widen the right inset if the label is wider than the component:
      JLabel currentLabel = this.label;
      this.label = null; // prohibit double recursion, ie getMinimumSize -> getBorderInsets
      int labelWidth = currentLabel.getMinimumSize().width + 16;
      int frameWidth = frame.getMinimumSize().width;
      if (labelWidth > frameWidth) {
        insets.right += labelWidth - frameWidth;
      }
      this.label = currentLabel;
    }
    return insets;
  }
  

  @Override
  public void paintBorder(Component frame, Graphics g, int x, int y, int width, int height) {
    
    g.translate(x, y);
    final Color oldColor = g.getColor();
    final Graphics2D g2D = (Graphics2D) g;

    final Object oldAntiAlias = g2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    if (this.label != null) {
      final Dimension minSize = this.label.getMinimumSize();
      SwingUtilities.paintComponent(
        g, this.label, (Container) frame, 8, 7, minSize.width, minSize.height);
    }

    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(Theme.borderColor);

    // Draw a light rounded frame
    g.drawRoundRect(2, 2, width - 5, height - 5, 8, 8);

    g.setColor(oldColor);
    g.translate(-x, -y);
    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAlias);
  }

}
