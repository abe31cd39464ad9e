/*
 * Draws a gray download-style arrow: a vertical shaft, two slanted head strokes and a base line.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

class ArrowDownIcon extends ScaledIcon {

    ArrowDownIcon() {
        super(12, 0, true, null);
        setSize(16);
    }

    @Override
    protected void draw(Graphics2D g) {
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.setColor(Icons.GRAY);
        // Each stroke ends at (6, 10), so the arrow tip sits exactly on the base line.
        g.drawLine(6, 2, 6, 10);
        g.drawLine(3, 7, 6, 10);
        g.drawLine(9, 7, 6, 10);
        g.drawLine(2, 10, 10, 10);
    }
}
