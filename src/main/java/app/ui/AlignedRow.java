/*
 * A transparent panel that lays out its children left to right with no gaps. The given Alignment
 * decides how they sit, so FormPanel can pack several components into one grid cell.
 */
package app.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class AlignedRow extends JPanel {

    AlignedRow(Alignment align) {
        super(new FlowLayout(flowAlignment(align), 0, 0));
        setOpaque(false);
    }

    private static int flowAlignment(Alignment align) {
        switch (align) {
            case LEFT: return FlowLayout.LEFT;
            case RIGHT: return FlowLayout.RIGHT;
            case CENTER: return FlowLayout.CENTER;
            // Every Alignment constant is handled above, so this branch is never reached with a
            // non-null value.
            default: throw new AssertionError();
        }
    }
}
