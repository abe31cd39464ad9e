/*
 * Blank placeholder: the drawing of this icon is missing.
 */
package app.ui;

class IconA extends ScaledIcon {
	IconA() {
		super(14, 1f, true, null);
		setSize(12);
	}
}
