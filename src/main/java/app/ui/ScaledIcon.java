/*
 * Renders vector drawings into ARGB bitmaps sized from a base grid, optionally at twice the size
 * shown on screen. Subclasses pass a grid size and a cache key, then call setSize. setSize runs
 * renderScaled, which scales the graphics so that the grid coordinates used by draw fill the
 * buffer. paintIcon then halves doubled images when painting them.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * Cacheable super class for icons. Helps to draw scalable icons.
 */
public class ScaledIcon extends ImageIcon {
	/**
	 * Width and height of the coordinate grid that draw uses; it is the divisor for the scaling
	 * ratio.
	 */
	final protected int baseSize;
	private final boolean doubled;
	private final float scale;

	protected ScaledIcon(int baseSize, float scale, boolean doubled,
			String cacheKey) {
		this.baseSize = baseSize;
		this.doubled = doubled;
		this.scale = scale;
		if (cacheKey != null) {
			Icons.cache.put(cacheKey, this);
		}
	}

	/**
	 * Doubled icons get a buffer twice the requested size, for example 18 becomes 36, which
	 * paintIcon later shows at 18.
	 */
	protected void setSize(int size) {
		renderScaled(this, doubled? size*2 : size);
	}

	/**
	 * Runs this icon's draw into a new, uncached icon. The font setting is ignored because the
	 * target is not this.
	 */
	public ImageIcon scaledCopy(int size, boolean dbl) {
		ScaledIcon copy = new ScaledIcon(size, 1f, dbl, null);
		renderScaled(copy, dbl? size*2 : size);
		return copy;
	}

	protected int getScale() {
		return PreferencesDialog.getFontSize();
	}

	private void renderScaled(ImageIcon icon, int size) {
		int iconScale = getScale();
		int w;
		double ratio = 0;
		boolean scaled = false;
		// Only the icon's own image follows the font size, measured against 12. For example, size
		// 36 with font 16 gives 36*16/12 = 48, and the integer division truncates.
		if (this == icon && iconScale > 12) {
			w = size * iconScale / 12;
		} else {
			w = size;
		}
		if (w != baseSize) {
			// With baseSize 20 and w 32, the ratio of 1.6 stretches the grid to fill the buffer.
			ratio = (double) w / (double) baseSize;
			scaled = true;
		}
		BufferedImage image = new BufferedImage(w, w, BufferedImage.TYPE_INT_ARGB);
		Graphics2D bg = (Graphics2D) image.getGraphics();
		bg.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		bg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		if (scaled) {
			bg.scale(ratio, ratio);
		}
		draw(bg);
		bg.dispose();
		icon.setImage(image);
	}

	protected void draw(Graphics2D bg) {
	}

	@Override
	public int getIconWidth() {
		int w = super.getIconWidth();
		return doubled? w/2 : w;
	}

	@Override
	public int getIconHeight() {
		int h = super.getIconHeight();
		return doubled? h/2 : h;
	}

    @Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (!doubled) {
			super.paintIcon(c, g, x, y);
			return;
		}
		Image image = this.getImage();
		int iconWidth = super.getIconWidth();
		int iconHeight = super.getIconHeight();
		Graphics2D g2 = (Graphics2D) g;
		Object oldRendering =
				g2.getRenderingHint(RenderingHints.KEY_RENDERING);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		// Draws the double-size bitmap at half its stored size, then restores the previous
		// rendering hint.
		g2.drawImage(image, x, y, iconWidth/2, iconHeight/2, observerFor(c));
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, oldRendering);
	}

	private ImageObserver observerFor(Component c) {
		ImageObserver observer = getImageObserver();
		return observer == null? c : observer;
	}
}
