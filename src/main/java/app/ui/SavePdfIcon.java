/*
 * Draws a gray page outline with a folded corner on an 18-unit grid and fills its lower band. It
 * then erases three letter shapes out of that band with a Clear stroke, so the letters show as
 * transparent.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.GeneralPath;

class SavePdfIcon extends ScaledIcon {
	SavePdfIcon() {
		super(18, 0.95f, true, "guardarPdf.png");
		setSize(18);
	}

	@Override
	protected void draw(Graphics2D g) {
		Polygon p = new Polygon();
		p.addPoint(2, 1); p.addPoint(12, 1);
		p.addPoint(16, 5); p.addPoint(16,17); p.addPoint(2, 17);
		Polygon c = new Polygon();
		c.addPoint(12, 1); c.addPoint(16, 5); c.addPoint(12, 5);
		// moveTo starts each letter as a separate open subpath. Because the path is stroked and
		// not filled, only 1-unit lines are erased from the band from y 9 to 17.
		GeneralPath m = new GeneralPath();
		m.moveTo( 4,16); m.lineTo( 4,11); m.lineTo( 5,11); m.lineTo( 6,12);
		m.lineTo( 6,13); m.lineTo( 5,14); m.lineTo( 4,14); m.moveTo( 8,11);
		m.lineTo( 9,11); m.lineTo(10,12); m.lineTo(10,15); m.lineTo( 9,16);
		m.lineTo( 8,16); m.lineTo( 8,11); m.moveTo(12,16); m.lineTo(12,11);
		m.lineTo(14,11); m.moveTo(12,13.5f); m.lineTo(14,13.5f);
		g.setColor(Icons.GRAY);
		g.fillRect(2, 9, 14, 8);
		g.drawLine(12, 1, 12, 5);
		g.drawLine(12, 5, 16, 5);
		g.drawPolygon(p);
		g.setComposite(AlphaComposite.Clear);
		g.setBackground(new Color(255, 255, 255, 0));
		g.draw(m);
		g.setComposite(AlphaComposite.SrcOver);
	}
}
