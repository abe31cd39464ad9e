/*
 * Nine compass placements, CENTER included, that anchor FormPanel content. all() hands back a
 * fresh copy of the constants.
 */
package app.ui;

public enum Direction {

    NORTH, SOUTH, WEST, EAST, CENTER, NORTHWEST, SOUTHWEST, NORTHEAST,
    SOUTHEAST;

    public static Direction[] all() {
        return values().clone();
    }
}
