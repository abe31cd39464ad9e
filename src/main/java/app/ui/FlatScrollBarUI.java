/*
 * Minimal scroll bar painting. The arrow buttons are zero-sized and hidden so the track spans the
 * whole bar. The track is a one-pixel line, and the thumb is an antialiased rounded bar in
 * look-and-feel colors.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicScrollBarUI;

class FlatScrollBarUI extends BasicScrollBarUI {

    /**
     * Read once when the class loads, so later look-and-feel changes do not update these colors.
     */
    private static final Color thumbColor = (Color)UIManager.get("ScrollBar.thumb");
    private static final Color trackColor = (Color)UIManager.get("ScrollBar.track");

    @Override
    protected JButton createDecreaseButton(int orientation) {
        JButton button = new JButton();
        button.setPreferredSize(new Dimension(0, 0));
        button.setVisible(false);
        return button;
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        JButton button = new JButton();
        button.setPreferredSize(new Dimension(0, 0));
        button.setVisible(false);
        return button;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        g.setColor(trackColor);
        if (this.scrollbar.getOrientation() == SwingConstants.VERTICAL) {
            // Only a one-pixel line along the left edge (vertical) or top edge (horizontal) is
            // drawn; the rest of the track stays unpainted.
            g.fillRect(trackBounds.x, trackBounds.y, 1, trackBounds.height);
        } else {
            g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, 1);
        }
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setColor(thumbColor);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int THUMB_INSET = 4;

        if (this.scrollbar.getOrientation() == SwingConstants.VERTICAL) {
            // Inset 4 on the leading side and 7 narrower overall. A 12-pixel-wide vertical thumb
            // at x 0 draws from x 4 with width 5 and corner arcs of 8.
            g2d.fillRoundRect(thumbBounds.x + THUMB_INSET, thumbBounds.y, thumbBounds.width - (THUMB_INSET + 3), thumbBounds.height, 8, 8);
        } else {
            g2d.fillRoundRect(thumbBounds.x, thumbBounds.y + THUMB_INSET, thumbBounds.width, thumbBounds.height - (THUMB_INSET + 3), 8, 8);
        }

    }
}
