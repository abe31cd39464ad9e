/*
 * Moves focus among the options of a radio group with the arrow keys, landing on the nearest
 * enabled option in the key's direction. Up and down are ignored unless the owner enables
 * verticalArrows. When no enabled option lies that way, left and right leave focus in place, while
 * up and down pass it to the previous or next component outside the group.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RadioKeyNavigator extends KeyAdapter {
    final RadioGroupPanel group;
    final RadioOption option;
    
    RadioKeyNavigator(RadioOption option, RadioGroupPanel group) {
        this.option = option;
        this.group = group;
    }
    
    @Override
    public void keyPressed(KeyEvent e) {
        final boolean verticalKey = e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN;

        if (verticalKey && !option.owner.verticalArrows)
            return;
        
        // List positions are option.index plus one; the backward scan stops at position 1, so
        // element 0 of options is never a target. For option.index 2, index is 3 and the scan
        // tries positions 2, then 1.
        final int index = option.index + 1;

        switch (e.getKeyCode()) {
        
            case KeyEvent.VK_UP:   // arrow up
            case KeyEvent.VK_LEFT: // arrow left
                for (int i = index - 1; i >= 1; --i) {
                    final RadioOption target;

                    if ((target = (RadioOption)option.owner.options.get(i)).isEnabled()) {
                        target.requestFocusInWindow();
                        return;
                    }
                }
                // Only vertical keys leave the group at an end; horizontal keys keep focus on the
                // current option.
                if (verticalKey)
                    e.getComponent().transferFocusBackward();
                break;
            case KeyEvent.VK_DOWN:  // arrow down
            case KeyEvent.VK_RIGHT: // arrow right
                for (int i = index + 1; i < option.owner.options.size(); ++i) {
                    final RadioOption target;

                    if ((target = (RadioOption)option.owner.options.get(i)).isEnabled()) {
                        target.requestFocusInWindow();
                        return;
                    }
                }
                if (verticalKey)
                    e.getComponent().transferFocus();
                break;
        }
        
    }
}
