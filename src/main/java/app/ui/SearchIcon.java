/*
 * Draws a gray magnifying glass on a 20-unit grid, cached and rendered at 18 doubled by default.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;

class SearchIcon extends ScaledIcon {
	SearchIcon() {
		this("buscar.png", 18);
	}

	SearchIcon(String key, int size) {
		super(20, 0.9f, true, key);
		setSize(size);
	}

	@Override
	protected void draw(Graphics2D g) {
		Polygon p;
		p = new Polygon();
		p.addPoint(2, 16); p.addPoint(8, 10);
		p.addPoint(10, 12); p.addPoint(4, 18);
		g.setColor(Icons.GRAY);
		g.fillPolygon(p);
		// A circle of radius √2 centred at (3,17) exactly spans the handle's end edge from (2,16)
		// to (4,18), rounding that end off.
		float radius = (float) Math.sqrt(2);
		g.fill(new Ellipse2D.Float(3f-radius, 17f-radius, 2*radius, 2*radius));
		g.setStroke(new BasicStroke(2f));
		g.drawOval(7, 2, 11, 11);
	}
}
