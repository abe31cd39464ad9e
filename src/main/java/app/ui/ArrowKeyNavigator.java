/*
 * Moves keyboard focus along the buttons array of a ButtonBar when the left or right arrow key is
 * pressed, skipping disabled buttons. The listener must be attached only to ToolbarButton
 * components, whose index field gives their position in that array.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ArrowKeyNavigator extends KeyAdapter {
    final ButtonBar buttonBar;
    
    ArrowKeyNavigator(ButtonBar buttonBar) {
        this.buttonBar = buttonBar;
    }
    
    @Override
    public void keyPressed(KeyEvent e) {
        ToolbarButton button = (ToolbarButton)e.getComponent();
        

        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT: // arrow left
                // Scans leftward from the button just before the source; if none is enabled, focus
                // stays where it is.
                for (int i = button.index - 1; i >= 0; --i) {
                    if (buttonBar.buttons[i].isEnabled()) {
                        buttonBar.buttons[i].requestFocusInWindow();
                        break;
                    }
                }
                break;
            case KeyEvent.VK_RIGHT: // arrow right
                // Same scan rightward, stopping at the array end without wrapping.
                for (int i = button.index + 1; i < buttonBar.buttons.length; ++i) {
                    if (buttonBar.buttons[i].isEnabled()) {
                        buttonBar.buttons[i].requestFocusInWindow();
                        break;
                    }
                }
                break;
        }
    }
}
