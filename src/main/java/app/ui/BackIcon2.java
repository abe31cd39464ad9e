/*
 * Calls the ForwardIcon constructor with the key "atras.png" and false.
 */
package app.ui;

class BackIcon2 extends ForwardIcon {
	BackIcon2() {
		super("atras.png", false);
	}
}
