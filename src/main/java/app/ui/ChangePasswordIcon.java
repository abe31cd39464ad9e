/*
 * Draws a gray key with two outlined sparkles on an 18-unit grid, cached and rendered at 18,
 * doubled. Holes are cut by painting with AlphaComposite.Clear, which zeroes the pixels under the
 * shape in the ARGB buffer. SrcOver must be set again afterwards, or later shapes would erase
 * pixels instead of painting them.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;

class ChangePasswordIcon extends ScaledIcon {
	ChangePasswordIcon() {
		super(18, 0.95f, true, "cambiarClave.png");
		setSize(18);
	}

	@Override
	protected void draw(Graphics2D g) {
		Polygon p = new Polygon();
		p.addPoint(1, 15); p.addPoint(3, 13); p.addPoint(3, 11);
		p.addPoint(5, 11); p.addPoint(5, 9); p.addPoint(7, 9);
		p.addPoint(9, 7); p.addPoint(11, 9); p.addPoint(3, 17);
		p.addPoint(1, 17);
		g.setColor(Icons.GRAY);
		g.fillPolygon(p);
		g.fill(new Ellipse2D.Float(8, 1, 9, 9));
		g.setComposite(AlphaComposite.Clear);
		g.setBackground(new Color(255, 255, 255, 0));
		// Punches a 3-unit transparent hole into the filled key head.
		g.fill(new Ellipse2D.Float(12, 3, 3, 3));
		g.setComposite(AlphaComposite.SrcOver);
		drawSparkleAt(g, 1, 1);
		drawSparkleAt(g, 8, 9);
	}

	/**
	 * Strokes an eight-point star inside an 8x8 box offset by (x, y), then clears the star's
	 * interior so that only the outer part of the stroke stays. The clear also erases anything
	 * drawn earlier under that interior.
	 */
	private void drawSparkleAt(Graphics2D g, int x, int y) {
		g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));

		Polygon p = new Polygon();
		p.addPoint(x+0, y+4); p.addPoint(x+3, y+3);
		p.addPoint(x+4, y+0); p.addPoint(x+5, y+3);
		p.addPoint(x+8, y+4); p.addPoint(x+5, y+5);
		p.addPoint(x+4, y+8); p.addPoint(x+3, y+5);
		g.setColor(Icons.GRAY);
		g.drawPolygon(p);
		g.setComposite(AlphaComposite.Clear);
		g.setBackground(new Color(255, 255, 255, 0));
		g.fillPolygon(p);
		g.setComposite(AlphaComposite.SrcOver);
	}
}
