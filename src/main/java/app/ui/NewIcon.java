/*
 * Draws the SaveIcon picture, then two four-pointed sparkles over it: one at the top left and one
 * shifted 8 units toward the bottom right.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

class NewIcon extends SaveIcon {

    NewIcon() {
        super("nuevo.png", 18);
    }

    @Override
    protected void draw(Graphics2D g) {
        // The parent picture is drawn first so the sparkles land on top of it.
        super.draw(g);
        drawSparkle(g, 0, 0);
        drawSparkle(g, 8, 8);
    }

    private void drawSparkle(Graphics2D g, int x, int y) {
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        Polygon p = new Polygon();

        p.addPoint(x +  0, y + 5);
        p.addPoint(x +  4, y + 4);
        p.addPoint(x +  5, y + 0);
        p.addPoint(x +  6, y + 4);
        p.addPoint(x + 10, y + 5);
        p.addPoint(x +  6, y + 6);
        p.addPoint(x +  5, y + 10);
        p.addPoint(x +  4, y + 6);
        g.setColor(Icons.GRAY);
        g.drawPolygon(p);
        // The Clear composite erases whatever the fill covers. The sparkle's inside becomes
        // transparent, so it reads as an outline cut into the picture beneath.
        g.setComposite(AlphaComposite.Clear);
        g.setBackground(new Color(255, 255, 255, 0));
        g.fillPolygon(p);
        // SrcOver is restored so that later drawing blends normally again.
        g.setComposite(AlphaComposite.SrcOver);
    }
}
