/*
 * Draws the replace icon with round-capped 1-pixel lines in Icons.GRAY: a diagonal from (2,10) to
 * (10,2), with an L-shaped corner hooked near each end.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

/**
 * Icono utilizado para la orden de reemplazo de texto.
 */
class ReplaceIcon extends ScaledIcon {
    ReplaceIcon() {
        super(12, 0, true, null);
        setSize(16);
    }

    @Override
    protected void draw(Graphics2D g) {
        g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.setColor(Icons.GRAY);
        g.drawLine(2, 7, 5, 7);
        g.drawLine(5, 7, 5, 10);
        g.drawLine(2, 10, 10, 2);
        g.drawLine(7, 2, 7, 5);
        g.drawLine(10, 5, 7, 5);
    }
}
