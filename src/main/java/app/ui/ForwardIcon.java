/*
 * Fills a gray block arrow, a shaft joined to a triangular head, pointing right, or pointing left
 * when forward is false.
 */
package app.ui;

import java.awt.Graphics2D;
import java.awt.Polygon;

class ForwardIcon extends ScaledIcon {

    private boolean forward;

    ForwardIcon() {
        this("adelante.png", true);
    }

    ForwardIcon(String imgFileName, boolean forward) {
        super(18, 0.8f, true, imgFileName);
        this.forward = forward;
        setSize(18);
    }

    @Override
    protected void draw(Graphics2D g) {
        // Mirroring is done by arithmetic instead of a transform: each x becomes x + sign * dx.
        // With forward false, the head tip at dx 15 lands at baseSize - 15.
        int x = forward ? 0 : baseSize;
        int sign = forward ? 1 : -1;
        Polygon p = new Polygon();
        p.addPoint(x + sign *  3,  6);
        p.addPoint(x + sign *  9,  6);
        p.addPoint(x + sign *  9,  3);
        p.addPoint(x + sign * 15,  9);
        p.addPoint(x + sign *  9, 15);
        p.addPoint(x + sign *  9, 12);
        p.addPoint(x + sign *  3, 12);
        g.setColor(Icons.GRAY);
        g.fillPolygon(p);
    }
}
