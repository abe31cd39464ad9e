/*
 * Draws the submenu icon: a gray disc with a plus sign punched out of it as transparent pixels.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * Icono para elementos de menú con submenú.
 */
class SubmenuIcon extends ScaledIcon {
    SubmenuIcon() {
        super(16, 1.0f, true, "submenu.png");
        setSize(16);
    }

    @Override
    protected void draw(Graphics2D g) {
        g.setColor(Icons.GRAY);
        g.fillOval(3, 3, 10, 10);

        // Signo "+" que se recorta del círculo
        Polygon p = new Polygon();
        p.addPoint(4, 7);
        p.addPoint(7, 7);
        p.addPoint(7, 4);
        p.addPoint(9, 4);
        p.addPoint(9, 7);
        p.addPoint(12, 7);
        p.addPoint(12, 9);
        p.addPoint(9, 9);
        p.addPoint(9, 12);
        p.addPoint(7, 12);
        p.addPoint(7, 9);
        p.addPoint(4, 9);

        // The Clear composite makes filling the plus erase the disc to transparency instead of
        // painting over it. SrcOver is restored afterwards so later drawing on this Graphics2D
        // blends normally.
        g.setComposite(AlphaComposite.Clear);
        g.setBackground(new Color(255, 255, 255, 0));
        g.fill(p);
        g.setComposite(AlphaComposite.SrcOver);
    }
}
