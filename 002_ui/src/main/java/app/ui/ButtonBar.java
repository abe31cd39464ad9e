package app.ui;

import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Distributes the buttons so they look good.
 */
public abstract class ButtonBar extends JPanel {
  IndexedButton buttons[];

  public ButtonBar(String... labels) {
    buttons = new IndexedButton[labels.length];

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    setLayout(layout);
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weighty = 0;

    // Compute max button size so it can be equal between buttons
    int maxWidth = 0;
    FontMetrics f = getFontMetrics(UIManager.getFont("Button.font"));

    for (String s : labels) {
      int width = f.stringWidth(s);
      if (maxWidth < width) maxWidth = width;
    }

    // Insert spacers to distribute buttons
    for (int i = 0; i < labels.length; i++) {
      if (i > 0 || labels.length == 1) {
        constraints.gridx = (2 * i);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        Spacer sep = (new Spacer());
        layout.setConstraints(sep, constraints);
        add(sep);
      }

      constraints.gridx = ((2 * i) + 1);
      constraints.fill = GridBagConstraints.NONE;
      constraints.weightx = 0;
      buttons[i] = (new IndexedButton(labels[i], i));
      layout.setConstraints(buttons[i], constraints);
      add(buttons[i]);
      // All buttons with the same width
      Insets insets = buttons[i].getMargin();
      insets.left = (10 + (maxWidth - f.stringWidth(labels[i])) / 2);
      insets.right = insets.left;
      buttons[i].setMargin(new Insets(insets.top, insets.left, insets.bottom, insets.right));
      buttons[i].addActionListener(e -> onButton(((IndexedButton) e.getSource()).index));
      buttons[i].addKeyListener(new ButtonBarKeyListener(this));
    }

    if (labels.length == 1) {
      constraints.gridx = (2);
      constraints.fill = (GridBagConstraints.HORIZONTAL);
      constraints.weightx = (1);
      Spacer sep = (new Spacer());
      layout.setConstraints(sep, constraints);
      add(sep);
    }
  }

  public EnterKeyButton getButton(int index) {
    return buttons[index];
  }

  public abstract void onButton(int index);
}
