/*
 * Fills a gray left-pointing triangle and draws a line from its base that runs right and then up,
 * on a 12-unit grid at 12 doubled.
 */
package app.ui;

import java.awt.Graphics2D;
import java.awt.Polygon;

class IntroIcon extends ScaledIcon {
	IntroIcon() {
		super(12, 0.95f, true, "intro.png");
		setSize(12);
	}

	@Override
	protected void draw(Graphics2D g) {
		Polygon p = new Polygon();
		p.addPoint(1, 7);
		p.addPoint(5, 3);
		p.addPoint(5,11);
		g.setColor(Icons.GRAY);
		g.fillPolygon(p);
		g.drawLine(5, 7, 10, 7);
		g.drawLine(10, 7, 10, 1);
	}
}
