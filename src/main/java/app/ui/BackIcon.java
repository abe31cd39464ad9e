package app.ui;

import java.awt.Graphics2D;
import java.awt.Polygon;

class BackIcon extends ScaledIcon {

    private boolean forward, vertical;

    BackIcon() {
        this("anterior.png", true, false);
    }

    BackIcon(String imgFileName, boolean forward, boolean vertical) {
        super(20, 0.8f, true, imgFileName);
        this.forward = forward;
        this.vertical = vertical;
        setSize(vertical ? 14 : 18);
    }

    @Override
    protected void draw(Graphics2D g) {
        if (vertical) {
            g.rotate(Math.PI / 2);
            g.translate(0, -baseSize);
        }
        if (!forward) {
            g.scale(-1, 1);
            g.translate(-baseSize, 0);
        }
        Polygon p = new Polygon();
        p.addPoint(6, 10);
        p.addPoint(13, 3);
        p.addPoint(13, 17);
        g.setColor(Icons.GRAY);
        g.fillPolygon(p);
    }
}
