/*
 * Draws the find icon in Icons.GRAY: two ovals linked by a short, thicker arc, like glasses, with
 * a dot at each outer edge.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

/**
 * Icono utilizado para la orden de búsqueda de texto.
 */
class FindIcon extends ScaledIcon {
    FindIcon() {
        super(20, 0.9f, true, "rebuscar.png");
        setSize(18);
    }

    @Override
    protected void draw(Graphics2D g) {
        g.setColor(Icons.GRAY);

        g.setStroke(new BasicStroke(1.5f));
        g.drawOval(1, 6, 8, 9);
        g.drawOval(11, 6, 8, 9);

        g.setStroke(new BasicStroke(2f));
        g.drawArc(7, 7, 6, 6, 53, 74);

        g.fillOval(0, 7, 2, 2);
        g.fillOval(18, 7, 2, 2);
    }
}
