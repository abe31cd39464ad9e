/*
 * Draws a gray sheet with a folded corner on a 20-unit grid, rendered at 16 doubled. The filled
 * outline is hollowed out by clearing an inner polygon, and two text lines are painted afterwards.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

class ReportIcon extends ScaledIcon {
	ReportIcon() {
		super(20, 0.95f, true, "informe.png");
		setSize(16);
	}

	@Override
	protected void draw(Graphics2D g) {
		Polygon papel = new Polygon();
		papel.addPoint(3,  2); papel.addPoint(4,  1);
		papel.addPoint(12, 1); papel.addPoint(17, 6);
		papel.addPoint(17,18); papel.addPoint(16,19);
		papel.addPoint(4, 19); papel.addPoint(3, 18);
		g.setColor(Icons.GRAY);
		g.fillPolygon(papel);
		// The cleared shape stays 1 unit inside the outline and goes around the corner area from
		// (11,2) to (16,7). That leaves a border and a solid fold triangle.
		Polygon recortado = new Polygon();
		recortado.addPoint(4,  2); recortado.addPoint(11, 2);
		recortado.addPoint(11, 7); recortado.addPoint(16, 7);
		recortado.addPoint(16,18); recortado.addPoint( 4,18);
		g.setComposite(AlphaComposite.Clear);
		g.setBackground(new Color(255, 255, 255, 0));
		g.fillPolygon(recortado);
		g.setComposite(AlphaComposite.SrcOver);
		g.setColor(Icons.GRAY);
		g.fillRect(6, 10, 8, 1);
		g.fillRect(6, 14, 8, 1);
	}
}
