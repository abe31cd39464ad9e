/*
 * Fills a gray seven-point polygon shaped like a lightning bolt on an 18-unit grid. The
 * three-argument constructor lets subclasses choose the doubling, the cache key and the size.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;

class RunIcon extends ScaledIcon {
	RunIcon() {
		this(true, "ejecutar.png", 18);
	}

	RunIcon(boolean doubled, String key, int size) {
		super(18, 0.97f, doubled, key);
		setSize(size);
	}

	@Override
	protected void draw(Graphics2D g) {
		// Custom icon
		g.setStroke(new BasicStroke(2f));
		Polygon bolt = new Polygon();
		bolt.addPoint(4, 9); bolt.addPoint(7, 1); bolt.addPoint(12, 1);
		bolt.addPoint(9, 7); bolt.addPoint(14, 7);
		bolt.addPoint(4, 17); bolt.addPoint(8, 9);
		g.setColor(Icons.GRAY);
		g.fillPolygon(bolt);
	}
}
