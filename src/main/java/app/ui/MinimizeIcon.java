/*
 * Draws a black open bracket along the bottom of a 14-unit grid, rendered at 12 doubled and never
 * cached.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics2D;

class MinimizeIcon extends ScaledIcon {
	MinimizeIcon() {
		super(14, 0.95f, true, null);
		setSize(12);
	}

	@Override
	protected void draw(Graphics2D g) {
		g.setColor(Color.black);
		g.drawLine(1, 9, 1, 11);
		g.drawLine(1, 11, 13, 11);
		g.drawLine(13, 11, 13, 9);
	}
}
