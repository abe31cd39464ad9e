/*
 * Flat tab painting for StyledTabbedPane: plain filled tabs (the selected one in its own colour)
 * framed by single lines, with no 3D edges.
 */
package app.ui;

import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

class FlatTabbedPaneUI extends BasicTabbedPaneUI {

    /**
     * Fills the whole tab rectangle with the selected or the normal colour, both read from
     * StyledTabbedPane's static fields on every paint.
     */
    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex,
            int x, int y, int w, int h, boolean isSelected) {
        g.setColor(isSelected ? StyledTabbedPane.selectedColor : StyledTabbedPane.backgroundColor);
        g.fillRect(x, y, w, h);
    }

    /**
     * Width and height minus one keep the 1-pixel outline inside the tab: a 40×20 tab at (0,0)
     * gets lines on columns 0 and 39 and rows 0 and 19.
     */
    @Override
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex,
            int x, int y, int w, int h, boolean isSelected) {
        g.setColor(StyledTabbedPane.highlightColor);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /**
     * selectedIndex is not used, so the line also runs unbroken beneath the selected tab.
     */
    @Override
    protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex,
            int x, int y, int w, int h) {
        g.setColor(StyledTabbedPane.highlightColor);
        g.drawLine(x, y, x + w - 1, y);
    }

    @Override
    protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex,
            int x, int y, int w, int h) {
        g.setColor(StyledTabbedPane.highlightColor);
        g.drawLine(x, y, x, y + h - 1);
    }

    @Override
    protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex,
            int x, int y, int w, int h) {
        // The bottom edge is drawn on row y + h − 1 so it stays inside the area, as the right edge
        // does on column x + w − 1.
        g.setColor(StyledTabbedPane.highlightColor);
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
    }

    @Override
    protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex,
            int x, int y, int w, int h) {
        g.setColor(StyledTabbedPane.highlightColor);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
    }
}
