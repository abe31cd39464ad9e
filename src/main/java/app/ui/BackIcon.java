/*
 * Fills a gray triangle pointing left. Through its flags it can be mirrored to point right, or
 * turned a quarter turn for vertical use.
 */
package app.ui;

import java.awt.Graphics2D;
import java.awt.Polygon;

class BackIcon extends ScaledIcon {

    private boolean backward, vertical;

    BackIcon() {
        this("anterior.png", true, false);
    }

    BackIcon(String imgFileName, boolean backward, boolean vertical) {
        super(20, 0.8f, true, imgFileName);
        this.backward = backward;
        this.vertical = vertical;
        setSize(vertical ? 14 : 18);
    }

    @Override
    protected void draw(Graphics2D g) {
        // The rotation turns about the origin and would move the shape out of view. Translating by
        // -baseSize along the rotated y brings it back inside the icon.
        if (vertical) {
            g.rotate(Math.PI / 2);
            g.translate(0, -baseSize);
        }
        // Mirroring maps each x to baseSize - x, so the triangle's tip at x 6 lands at baseSize -
        // 6 and the shape still fits inside the icon.
        if (!backward) {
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
