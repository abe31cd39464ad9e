/*
 * Fills one closed path, a left-pointing arrowhead joined to a curved tail built from two cubic
 * curves, on an 18-unit grid, cached and rendered at 18 doubled.
 */
package app.ui;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

class UndoIcon extends ScaledIcon {
	UndoIcon() {
		super(18, 0.9f, true, "deshacer.png");
		setSize(18);
	}

	@Override
	protected void draw(Graphics2D g) {
		GeneralPath path = new GeneralPath();
		path.moveTo(9, 9); path.lineTo(9, 12); path.lineTo(3, 6);
		path.lineTo(9, 1); path.lineTo(9, 4); path.curveTo(20,  4, 20, 22,
				2, 14); path.curveTo(16, 19, 17, 9, 9, 9); path.closePath();
		g.setColor(Icons.GRAY);
		g.fill(path);
	}
}
