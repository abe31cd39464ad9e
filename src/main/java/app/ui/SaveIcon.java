/*
 * Draws a gray square with one cut corner on an 18-unit grid. It clears an upper area and a lower
 * slot, then paints two lines across the upper area and a small block inside the slot.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

class SaveIcon extends ScaledIcon {
	SaveIcon() {
		this("guardar.png", 18);
	}

	SaveIcon(String key, int size) {
		super(18, 0.95f, true, key);
		setSize(size);
	}

	@Override
	protected void draw(Graphics2D g) {
		// Custom icon
		g.setStroke(new BasicStroke(0.5f));
		Polygon p = new Polygon();
		p.addPoint(1, 2); p.addPoint(2, 1); p.addPoint(16, 1);
		p.addPoint(17, 2); p.addPoint(17, 16); p.addPoint(16, 17);
		p.addPoint(3, 17); p.addPoint(1, 15);
		g.setColor(Icons.GRAY);
		g.fillPolygon(p);
		g.setComposite(AlphaComposite.Clear);
		g.setBackground(new Color(255, 255, 255, 0));
		g.clearRect(3, 3, 12, 6);
		g.fillRect(4, 11, 10, 5);
		// Stroking the slot with Clear as well extends the erased area by half the 0.5-wide stroke
		// past the filled rectangle.
		g.drawRect(4, 11, 10, 5);
		g.setComposite(AlphaComposite.SrcOver);
		g.setColor(Icons.GRAY);
		g.drawLine(5, 5, 13, 5);
		g.drawLine(5, 7, 13, 7);
		// The 1-unit stroke outlines the small block, so it grows slightly past its 2x3 fill.
		g.setStroke(new BasicStroke(1f));
		g.fillRect(6, 12, 2, 3);
		g.drawRect(6, 12, 2, 3);
	}
}
