/*
 * Horizontal placements for cells and rows. all() returns a fresh copy of the constants, which
 * callers may change.
 */
package app.ui;

public enum Alignment {

    LEFT, RIGHT, CENTER;

    public static Alignment[] all() {
        return values().clone();
    }
}
