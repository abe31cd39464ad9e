/*
 * Draws a gray diagonal tool shape on a 20-unit grid, cached and rendered at 16 doubled. At font
 * settings of 12 or below, the 32-pixel buffer is drawn at a ratio of 32/20 = 1.6.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

class SettingsIcon extends ScaledIcon {
	SettingsIcon() {
		super(20, 0.97f, true, "configurar.png");
		setSize(16);
	}

	@Override
	protected void draw(Graphics2D g) {
		Polygon curve = new Polygon();
		curve.addPoint( 1, 16); curve.addPoint( 9, 8);
		curve.addPoint( 9, 7);  curve.addPoint( 7, 5);
		curve.addPoint( 6, 5);  curve.addPoint( 6, 4);
		curve.addPoint( 9, 1); curve.addPoint(10, 1);
		curve.addPoint(10, 2); curve.addPoint(12, 4);
		curve.addPoint(13, 4); curve.addPoint(16, 7);
		curve.addPoint(16, 8); curve.addPoint(18,10);
		curve.addPoint(19,10); curve.addPoint(19,11);
		curve.addPoint(16,14); curve.addPoint(15,14);
		curve.addPoint(15,13); curve.addPoint(13,11);
		curve.addPoint(12,11); curve.addPoint( 4,19);
		curve.addPoint( 3,19); curve.addPoint( 1,17);
		g.setColor(Icons.GRAY);
		g.fill(curve);
		// reset empties the polygon so it can be reused for the inner octagon.
		curve.reset();
		curve.addPoint( 9, 7); curve.addPoint(12, 4);
		curve.addPoint(13, 4); curve.addPoint(16, 7);
		curve.addPoint(16, 8); curve.addPoint(13,11);
		curve.addPoint(12,11); curve.addPoint( 9, 8);
		g.setStroke(new BasicStroke(0.8f));
		// Stroking the octagon from (9,7) to (16,8) with Clear erases a thin line, 0.8 wide,
		// inside the filled head. The shape stays one solid fill, and the line marks the outline
		// of the head.
		g.setComposite(AlphaComposite.Clear);
		g.setBackground(new Color(255, 255, 255, 0));
		g.draw(curve);
		g.setComposite(AlphaComposite.SrcOver);
	}
}
