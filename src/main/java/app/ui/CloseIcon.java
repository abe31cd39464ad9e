/*
 * Draws a gray X of two round-capped strokes, 1.5 wide, on a 12-unit grid at 16 doubled; the null
 * key means it is never cached.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

class CloseIcon extends ScaledIcon {
	CloseIcon() {
		super(12, 0.0f, true, null);
		setSize(16);
	}

	@Override
	protected void draw(Graphics2D g) {
		g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
		g.setColor(Icons.GRAY);
		g.drawLine(2, 2, 10, 10);
		g.drawLine(10, 2, 2, 10);
	}
}
