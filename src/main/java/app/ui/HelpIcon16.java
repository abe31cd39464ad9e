/*
 * Same question mark, cached under its own key and rendered at 16 instead of 18.
 */
package app.ui;

class HelpIcon16 extends HelpIcon {
	HelpIcon16() {
		super(true, "ayuda16.png", 16);
	}
}
