/*
 * Fills a gray "go to first" shape: a bar on the left with two triangles side by side pointing
 * toward it. Like BackIcon, it can be mirrored horizontally or turned a quarter turn.
 */
package app.ui;

import java.awt.Graphics2D;
import java.awt.Polygon;

class FirstIcon extends ScaledIcon {

    private boolean backward, vertical;

    FirstIcon() {
        this("primero.png", true, false);
    }

    FirstIcon(String imgFileName, boolean backward, boolean vertical) {
        super(20, 0.8f, true, imgFileName);
        this.backward = backward;
        this.vertical = vertical;
        setSize(vertical ? 14 : 18);
    }

    @Override
    protected void draw(Graphics2D g) {
        // The rotation is about the origin, so the translate moves the shape back into view.
        if (vertical) {
            g.rotate(Math.PI / 2);
            g.translate(0, -baseSize);
        }
        // Mirroring maps x to baseSize - x, so the bar spanning x 3 to 5 moves to the right edge
        // and the triangles then point right.
        if (!backward) {
            g.scale(-1, 1);
            g.translate(-baseSize, 0);
        }
        // A single outline traces the bar and both triangles, walking along the top edges left to
        // right and back along the bottom edges.
        Polygon p = new Polygon();
        p.addPoint( 3,  3);
        p.addPoint( 5,  3);
        p.addPoint( 5,  9);
        p.addPoint(11,  3);
        p.addPoint(11,  9);
        p.addPoint(17,  3);
        p.addPoint(17, 17);
        p.addPoint(11, 11);
        p.addPoint(11, 17);
        p.addPoint( 5, 11);
        p.addPoint( 5, 17);
        p.addPoint( 3, 17);
        g.setColor(Icons.GRAY);
        g.fillPolygon(p);
    }
}
