/*
 * Mirrors the magnifying glass left to right and renders it at 12.
 */
package app.ui;

import java.awt.Graphics2D;

class SearchIcon12 extends SearchIcon {
	SearchIcon12() {
		super("buscar12.png", 12);
	}

	@Override
	protected void draw(Graphics2D g) {
		// Flipping and then shifting by baseSize maps x to 20 − x, so the mirrored drawing stays
		// inside the grid.
		g.scale(-1.0, 1.0);
		g.translate(-baseSize, 0);
		super.draw(g);
	}
}
