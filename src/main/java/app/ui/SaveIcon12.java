/*
 * The same save icon, cached under its own key and rendered at 12.
 */
package app.ui;

class SaveIcon12 extends SaveIcon {
	SaveIcon12() {
		super("guardar12.png", 12);
	}
}
