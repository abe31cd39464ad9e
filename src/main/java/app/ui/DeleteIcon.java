/*
 * Fills a gray X as one twenty-point polygon on a 26-unit grid, caches it and renders it at 18,
 * doubled.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;

class DeleteIcon extends ScaledIcon {
	DeleteIcon() {
		this("borrar.png", 18);
	}

	private DeleteIcon(String key, int size) {
		super(26, 0.9f, true, key);
		setSize(size);
	}

	@Override
	protected void draw(Graphics2D g) {
		Polygon p = new Polygon();
		// The outline goes around both bars in one pass, with the inner corners at (13,9),
		// (17,13), (13,17) and (9,13) around the centre (13,13).
		p.addPoint(2, 5); p.addPoint(5, 2); p.addPoint(6, 2);
		p.addPoint(13, 9); p.addPoint(20, 2); p.addPoint(21, 2);
		p.addPoint(24, 5); p.addPoint(24, 6); p.addPoint(17, 13);
		p.addPoint(24, 20); p.addPoint(24, 21); p.addPoint(21, 24);
		p.addPoint(20, 24); p.addPoint(13, 17); p.addPoint(6, 24);
		p.addPoint(5, 24); p.addPoint(2, 21); p.addPoint(2, 20);
		p.addPoint(9, 13); p.addPoint(2, 6);
		g.setStroke(new BasicStroke(0.8f));
		g.setColor(Icons.GRAY);
		g.fillPolygon(p);
	}
}
