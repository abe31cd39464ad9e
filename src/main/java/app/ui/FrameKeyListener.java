/*
 * Holds its frame but overrides no KeyAdapter method, so key events do nothing.
 */
package app.ui;

import java.awt.event.KeyAdapter;

class FrameKeyListener extends KeyAdapter {
    final AppFrame owner;

    FrameKeyListener(AppFrame frame) {
        this.owner = frame;
    }
}
