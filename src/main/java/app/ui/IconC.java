/*
 * Blank placeholder: the drawing of this icon is missing.
 */
package app.ui;

class IconC extends ScaledIcon {
	IconC() {
		super(14, 1f, true, null);
		setSize(12);
	}
}
