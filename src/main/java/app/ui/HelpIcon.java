/*
 * Draws a gray question mark on a 22-unit grid and registers itself in the icon cache. The
 * no-argument form renders at 18, doubled. The three-argument form lets subclasses choose the
 * doubling, the cache key and the size.
 */
package app.ui;

import java.awt.Graphics2D;
import java.awt.Polygon;

class HelpIcon extends ScaledIcon {
	HelpIcon() {
		this(true, "ayuda.png", 18);
	}

	HelpIcon(boolean doubled, String key, int size) {
		super(22, 0.95f, doubled, key);
		setSize(size);
	}

	@Override
	protected void draw(Graphics2D g) {
		// Question mark: curved stroke with a dot below
		Polygon p = new Polygon();
		p.addPoint(5, 6); p.addPoint(6, 4); p.addPoint(7, 3);
		p.addPoint(9, 2); p.addPoint(13, 2); p.addPoint(15, 3);
		p.addPoint(16, 4); p.addPoint(17, 6); p.addPoint(17, 7);
		p.addPoint(16, 9); p.addPoint(14, 11); p.addPoint(13, 13);
		p.addPoint(13, 14); p.addPoint(12, 15); p.addPoint(10, 15);
		p.addPoint(9, 14); p.addPoint(9, 13); p.addPoint(10, 11);
		p.addPoint(12, 9); p.addPoint(13, 7); p.addPoint(13, 6);
		p.addPoint(12, 5); p.addPoint(10, 5); p.addPoint(9, 6);
		p.addPoint(9, 7); p.addPoint(8, 8); p.addPoint(6, 8);
		p.addPoint(5, 7);
		g.setColor(Icons.GRAY);
		g.fillPolygon(p);
		// The 4x4 dot spans x 9–13 and y 16–20, which lines it up under the stroke's lower end and
		// keeps it inside the grid.
		g.fillOval(9, 16, 4, 4);
	}
}
