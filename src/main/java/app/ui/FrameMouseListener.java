/*
 * Holds its frame but overrides no MouseAdapter method, so mouse events do nothing.
 */
package app.ui;

import java.awt.event.MouseAdapter;

class FrameMouseListener extends MouseAdapter {
    final AppFrame owner;

    FrameMouseListener(AppFrame frame) {
        this.owner = frame;
    }
}
