/*
 * Repaint manager that sends dirty regions to the nearest ancestor JPanel laid out with
 * GridBagLayout or GridLayout, so that panel repaints instead of only the child. Invalidation is
 * passed through unchanged.
 */
package app.ui;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

public class DirtyRegionManager extends RepaintManager {

    @Override
    public void addInvalidComponent(JComponent component) {
        super.addInvalidComponent(component);
    }

    // Marks the region dirty on the nearest grid-laid-out panel ancestor, translated into its coordinates.
    @Override
    public void addDirtyRegion(JComponent jComponent, int offsetX, int offsetY, int width, int height) {
        // Each step adds the component's own x and y before moving up. For example, a child at
        // (10, 20) with dirty point (3, 4) gives (13, 24) on the grid panel. Width and height stay
        // unchanged.
        int computedX = offsetX;
        int computedY = offsetY;
        Container parent = jComponent;
        do {
            if ((parent instanceof JPanel) && (isGridLayout(((JPanel)parent)))) {
                super.addDirtyRegion((JPanel)parent, computedX, computedY, width, height);
                return;
            }

            computedX = computedX + parent.getX();
            computedY = computedY + parent.getY();
            parent = parent.getParent();
        } while (parent != null);

        super.addDirtyRegion(jComponent, offsetX, offsetY, width, height);
    }

    private boolean isGridLayout(JPanel container) {
        LayoutManager layout = container.getLayout();
        return (layout instanceof GridBagLayout || (layout instanceof GridLayout));
    }

}
