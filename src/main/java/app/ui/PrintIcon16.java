/*
 * The printer icon, cached under its own key and rendered at 16 instead of 18.
 */
package app.ui;

class PrintIcon16 extends PrintIcon {
	PrintIcon16() {
		super(true, "imprimir16.png", 16);
	}
}
