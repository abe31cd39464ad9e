/*
 * Blank placeholder: the drawing of this icon is missing.
 */
package app.ui;

class IconD extends ScaledIcon {
	IconD() {
		super(14, 1f, true, null);
		setSize(12);
	}
}
