/*
 * Draws a gray menu symbol of three equal bars, each 50 wide and 10 high. They start at x 10 and
 * are stacked at y 10, 30 and 50.
 */
package app.ui;

import java.awt.Graphics2D;
import java.awt.Polygon;

class MenuIcon extends ScaledIcon {

    MenuIcon() {
        super(70, 0.85f, true, "menu.png");
        setSize(18);
    }

    @Override
    protected void draw(Graphics2D g) {
        g.setColor(Icons.GRAY);
        drawBar(g, 10, 10);
        drawBar(g, 10, 30);
        drawBar(g, 10, 50);
    }

    /**
     * Fills one rectangle whose top-left corner is at (x, y).
     */
    private void drawBar(Graphics2D g, int x, int y) {
        Polygon p = new Polygon();
        p.addPoint(x +  0, y +  0);
        p.addPoint(x + 50, y +  0);
        p.addPoint(x + 50, y + 10);
        p.addPoint(x +  0, y + 10);
        g.fillPolygon(p);
    }
}
