/*
 * Draws a gray panel with cut corners on a 16-unit grid and clears its body below a top band. It
 * then paints a notched strip and a solid bar inside the cleared area.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;

class FormIcon extends ScaledIcon {
	FormIcon() {
		super(16, 0.95f, true, "formulario.png");
		setSize(16);
	}

	@Override
	protected void draw(Graphics2D g) {
		Polygon p = new Polygon();
		p.addPoint(1, 2);  p.addPoint(2, 1);  p.addPoint(14, 1);
		p.addPoint(15, 2); p.addPoint(15,14); p.addPoint(14,15);
		p.addPoint(2, 15); p.addPoint(1, 14);
		g.setColor(Icons.GRAY);
		g.fill(p);
		g.setComposite(AlphaComposite.Clear);
		g.setBackground(new Color(255, 255, 255, 0));
		// Clearing from y=4 keeps rows 1–4 as a solid header. It also leaves a border 1 unit wide
		// at the left, right and bottom.
		g.fill(new Rectangle2D.Float(2, 4, 12, 10));
		g.setComposite(AlphaComposite.SrcOver);
		p.reset();
		// The points alternate between y 6 and 7, which gives the strip's top edge its notches
		// above a solid band from y 7 to 8.
		p.addPoint(4, 6); p.addPoint(5, 6); p.addPoint(5, 7);
		p.addPoint(6, 7); p.addPoint(6, 6); p.addPoint(7, 6);
		p.addPoint(7, 7); p.addPoint(8, 7); p.addPoint(8, 6);
		p.addPoint(9, 6); p.addPoint(9, 7); p.addPoint(10, 7);
		p.addPoint(11, 7); p.addPoint(11,8);
		p.addPoint(4, 8);
		g.setColor(Icons.GRAY);
		g.fill(p);
		g.fill(new Rectangle2D.Float(4, 10, 8, 2));
	}
}
