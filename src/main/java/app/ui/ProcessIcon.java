/*
 * A RunIcon variant that differs only in the arguments it passes to RunIcon's constructor.
 */
package app.ui;

class ProcessIcon extends RunIcon {

    ProcessIcon() {
        super(true, "proceso.png", 16);
    }
}
