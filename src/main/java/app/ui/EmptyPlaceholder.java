/*
 * Declares an empty package-private class with no state or behavior.
 */
package app.ui;

class EmptyPlaceholder {
}
