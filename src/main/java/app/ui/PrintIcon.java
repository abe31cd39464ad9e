/*
 * Draws a gray printer on a 10-unit grid: a filled body, outlined sheets above and below, two
 * lines on the lower sheet and a cleared dot. With the small grid, the default 36-pixel doubled
 * buffer is drawn at a ratio of 3.6.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;

class PrintIcon extends ScaledIcon {
	PrintIcon() {
		this(true, "imprimir.png", 18);
	}

	PrintIcon(boolean doubled, String key, int size) {
		super(10, 0.9f, doubled, key);
		setSize(size);
	}

	@Override
	protected void draw(Graphics2D g) {
		g.setStroke(new BasicStroke(0.5f));
		Polygon p = new Polygon();
		// The body has a notch from (2,6) to (8,6) down to y 7, where the lower sheet's outline
		// starts.
		p.addPoint( 0, 5); p.addPoint( 1, 4); p.addPoint( 9,  4);
		p.addPoint(10, 5); p.addPoint(10, 7); p.addPoint( 8,  7);
		p.addPoint( 8, 6); p.addPoint( 2, 6); p.addPoint( 2,  7);
		p.addPoint( 0, 7);
		Polygon arriba = new Polygon();
		arriba.addPoint(2, 1); arriba.addPoint(8, 1);
		arriba.addPoint(8, 4); arriba.addPoint(2, 4);
		Polygon abajo = new Polygon();
		abajo.addPoint(2, 6); abajo.addPoint( 8, 6);
		abajo.addPoint(8, 9); abajo.addPoint( 2, 9);
		g.setColor(Icons.GRAY);
		g.drawPolygon(p);
		g.fillPolygon(p);
		g.drawPolygon(arriba);
		g.drawPolygon(abajo);
		g.drawLine(3, 7, 7, 7);
		g.drawLine(3, 8, 7, 8);
		g.setComposite(AlphaComposite.Clear);
		g.setBackground(new Color(255, 255, 255, 0));
		// Erases a 1-unit circle from the filled body, which leaves a transparent dot near its
		// right edge.
		g.fill(new Ellipse2D.Float(8.2f, 4.7f, 1f, 1f));
		g.setComposite(AlphaComposite.SrcOver);
	}
}
