/*
 * Lays out a row of labelled buttons that all take the width of the widest label, and reports each
 * click to the subclass through onButtonClicked as the button's position in the label array.
 * Buttons sit in odd grid columns and stretching spacers in even ones. With several buttons, the
 * first is flush left, the last is flush right, and the spare width is shared between the gaps. A
 * single button is centred between two spacers.
 */
package app.ui;

import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public abstract class ButtonBar extends JPanel {
    /**
     * Holds one button per label at the same index, which is also the index each button carries
     * and passes to onButtonClicked.
     */
    ToolbarButton[] buttons;
    
    public ButtonBar(String... labels) {
        this.buttons = new ToolbarButton[labels.length];
        final GridBagLayout layout = new GridBagLayout();
        final GridBagConstraints constraints = new GridBagConstraints();
        
        setLayout(layout);
        
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weighty = 0;

        // Compute widest button
        int widestSize = 0;
        // Measured with the look-and-feel's button font, so that each button can be padded to the
        // widest label's text width.
        final FontMetrics fontMetrics = this.getFontMetrics(UIManager.getFont("Button.font"));
        for (String label : labels) {
            final int size = fontMetrics.stringWidth(label);
            if (widestSize < size)
                widestSize = size;
        }

        for (int i = 0; i < labels.length; ++i) {
            // A spacer goes before every button but the first; a lone button also gets one before
            // it and one after it (added below), which centres it.
            if (i > 0 || labels.length == 1) {
                constraints.gridx = 2 * i;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.weightx = 1;
                Spacer spacer = new Spacer();
                layout.setConstraints(spacer, constraints);
                add(spacer);
            }

            constraints.gridx = 2 * i + 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0;
            buttons[i] = new ToolbarButton(labels[i], i);

            layout.setConstraints(buttons[i], constraints);
            add(buttons[i]);

            final Insets margin = buttons[i].getMargin();
            // Splits the missing width across both sides, e.g. widest 60 and label 40 give 10 + 10
            // = 20 per side, so every button is 80 plus its border. An odd difference loses a
            // pixel to integer division.
            margin.left = 10 + (widestSize - fontMetrics.stringWidth(labels[i])) / 2;
            margin.right = margin.left;
            buttons[i].setMargin(new Insets(margin.top, margin.left, margin.bottom, margin.right));
            // a border of the button's own ignores the margin: pad the border instead
            if (!Theme.isNativeMacLaf())
                buttons[i].setBorder(new CompoundBorder(buttons[i].getBorder(), new EmptyBorder(0, margin.left - 10, 0, margin.right - 10)));


            // Reads the index from the clicked button, so one listener shape serves every button.
            buttons[i].addActionListener((event) -> {
                onButtonClicked(((ToolbarButton)event.getSource()).index);
            });
            buttons[i].addKeyListener(new ArrowKeyNavigator(this));
        }
        // The trailing spacer for the single-button case, in column 2 after the button in column
        // 1.
        if (labels.length == 1) {
            constraints.gridx = 2;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 1;
            Spacer spacer = new Spacer();
            layout.setConstraints(spacer, constraints);
            add(spacer);
        }
    }
    
    public EnterKeyButton getButton(int index) {
        return buttons[index];
    }
    
    public abstract void onButtonClicked(int index);
}
