/*
 * Blank placeholder: the drawing of this icon is missing.
 */
package app.ui;

class IconB extends ScaledIcon {
	IconB() {
		super(14, 1f, true, null);
		setSize(12);
	}
}
