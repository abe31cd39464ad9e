/*
 * The vertical FirstIcon with the backward flag set, loaded under its own image file name.
 */
package app.ui;

class FirstCheckIcon extends FirstIcon {

    FirstCheckIcon() {
        super("primero_v.png", true, true);
    }
}
