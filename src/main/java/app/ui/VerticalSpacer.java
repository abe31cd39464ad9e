/*
 * An empty component that reports zero width and a fixed height as both its preferred and minimum
 * size, so FormPanel can insert vertical gaps.
 */
package app.ui;

import java.awt.Dimension;

import javax.swing.JComponent;

class VerticalSpacer extends JComponent {

    final int height;
    final FormPanel owner;

    VerticalSpacer(FormPanel owner, int height) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(0, height);
    }

    /**
     * Minimum equals preferred, so GridBagLayout keeps the full gap even when space is short.
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
