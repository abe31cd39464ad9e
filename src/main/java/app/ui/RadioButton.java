/*
 * Radio button that starts with a thin empty border. setCompact(true) switches to the five-pixel
 * border and removes focusability, and false restores both.
 */
package app.ui;

import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class RadioButton extends JRadioButton {

    private static final Border compactBorder = new EmptyBorder(1, 0, 1, 2);
    private static final Border roomyBorder = new EmptyBorder(5, 5, 5, 5);

    public RadioButton(String text) {
        super(text);
        setBorder(compactBorder);
    }

    protected void setCompact(boolean compact){
        this.setBorder(compact ? roomyBorder : compactBorder);
        this.setFocusable(!compact);
    }
}
