/*
 * Draws the exit icon in Icons.GRAY: a frame open on its left side, with a short leftward arrow
 * leaving through that gap. Subclasses choose the flag, image file name and size through the
 * second constructor.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * Icono para la orden de salir.
 */
class ExitIcon extends ScaledIcon {
    ExitIcon() {
        this(true, "salir.png", 18);
    }

    ExitIcon(boolean doubled, String fileName, int size) {
        super(10, 0.95f, doubled, fileName);
        setSize(size);
    }

    @Override
    protected void draw(Graphics2D g) {
        // After reaching (4,7), the outline retraces itself back to (4,1), so the implicit closing
        // edge lands on an already drawn edge and the gap between y=3 and y=7 stays open.
        Polygon p = new Polygon();
        p.addPoint(4, 3);
        p.addPoint(4, 1);
        p.addPoint(8, 1);
        p.addPoint(8, 9);
        p.addPoint(4, 9);
        p.addPoint(4, 7);
        p.addPoint(4, 9);
        p.addPoint(8, 9);
        p.addPoint(8, 1);
        p.addPoint(4, 1);

        Polygon arrow = new Polygon();
        arrow.addPoint(1, 5);
        arrow.addPoint(2, 4);
        arrow.addPoint(2, 5);
        arrow.addPoint(6, 5);
        arrow.addPoint(2, 5);
        arrow.addPoint(2, 6);

        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        g.setColor(Icons.GRAY);
        g.drawPolygon(p);

        g.setStroke(new BasicStroke(1));
        g.drawPolygon(arrow);
    }
}
