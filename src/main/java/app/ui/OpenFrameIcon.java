/*
 * Draws a gray page with three text lines and a pencil lying across its lower right. The page is a
 * filled outline whose inside is then cleared to transparency, leaving a thin frame. The pencil is
 * first outlined in clear so a transparent gap separates it from the page, then filled in gray.
 * Its tip and a line near its far end are erased afterwards.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

class OpenFrameIcon extends ScaledIcon {

    OpenFrameIcon() {
        super(20, 0.95f, true, "abrirFrm.png");
        setSize(18);
    }

    @Override
    protected void draw(Graphics2D g) {
        // An outline with corners cut by one unit, forming a page from x 3 to 17 and y 1 to 19.
        Polygon p = new Polygon();
        p.addPoint( 3,  2);
        p.addPoint( 4,  1);
        p.addPoint(16,  1);
        p.addPoint(17,  2);
        p.addPoint(17, 18);
        p.addPoint(16, 19);
        p.addPoint( 4, 19);
        p.addPoint( 3, 18);
        g.setColor(Icons.GRAY);
        g.fillPolygon(p);
        g.setComposite(AlphaComposite.Clear);
        g.setBackground(new Color(255, 255, 255, 0));
        // Under the Clear composite the rectangle becomes transparent, leaving a frame one unit
        // wide on each side of the page.
        g.clearRect(4, 2, 12, 16);
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(Icons.GRAY);
        g.fillRect(6,  5, 8, 1);
        g.fillRect(6,  9, 8, 1);
        g.fillRect(6, 13, 8, 1);
        Polygon p2 = new Polygon();
        p2.addPoint(11, 11);
        p2.addPoint(17,  5);
        p2.addPoint(19,  7);
        p2.addPoint(13, 13);
        p2.addPoint(10, 14);
        Polygon p3 = new Polygon();
        p3.addPoint(10, 14);
        p3.addPoint(11, 11);
        p3.addPoint(13, 13);
        g.setComposite(AlphaComposite.Clear);
        g.setBackground(new Color(255, 255, 255, 0));
        // A 2.5-wide clear stroke around the pencil cuts a gap into the page lines and frame
        // beneath it.
        g.setStroke(new BasicStroke(2.5f));
        g.draw(p2);
        g.setComposite(AlphaComposite.SrcOver);
        // The pencil is then filled and outlined with a thinner 1.5 stroke, so the outer part of
        // the gap stays transparent.
        g.setStroke(new BasicStroke(1.5f));
        g.fillPolygon(p2);
        g.drawPolygon(p2);
        g.setComposite(AlphaComposite.Clear);
        g.setBackground(new Color(255, 255, 255, 0));
        g.setStroke(new BasicStroke(0.5f));
        // Erasing the tip triangle and a diagonal near the far end leaves a hollow tip and a
        // separated cap.
        g.fill(p3);
        g.drawLine(15, 5, 19, 9);
        g.setComposite(AlphaComposite.SrcOver);
    }
}
