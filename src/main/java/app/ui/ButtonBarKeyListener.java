/*
 * Moves keyboard focus along a ButtonBar's buttons on the right and left arrow keys, to the
 * nearest enabled button after or before the one pressed, located by its index; at either end
 * focus stays where it is, and other keys are ignored.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ButtonBarKeyListener extends KeyAdapter {
  final ButtonBar bar;

  ButtonBarKeyListener(ButtonBar bar) {
    super();
    this.bar = bar;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    // The cast assumes every component this listener is attached to is an IndexedButton whose
    // index matches its slot in bar.buttons.
    IndexedButton button = (IndexedButton) e.getComponent();

    switch (e.getKeyCode()) {
      case KeyEvent.VK_RIGHT:
        {
          for (int i = button.index + 1; i < bar.buttons.length; i++)
            if (bar.buttons[i].isEnabled()) {
              bar.buttons[i].requestFocusInWindow();
              return;
            }

          break;
        }
      case KeyEvent.VK_LEFT:
        {
          for (int i = button.index - 1; i >= 0; i--)
            if (bar.buttons[i].isEnabled()) {
              bar.buttons[i].requestFocusInWindow();
              return;
            }
        }
    }
  }
}
