/*
 * Tabbed pane adjusted for the app's look and feel. Negative empty borders extend its area past
 * its edges, inserted tab content gets spacing borders, and sizes are measured without tab title
 * text. Key events pass through Theme filtering twice around the default handling. Selection and
 * enabling calls run on the event dispatch thread, and painting is clipped two pixels in on each
 * side.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class StyledTabbedPane extends JTabbedPane {

    private boolean enterMovesFocus = true;
    private boolean arrowsMoveFocus = true;
    private static final Color accentColor = Color.blue;
    static final Color backgroundColor = (Color)UIManager.get("TabbedPane.background");
    static final Color selectedColor = (Color)UIManager.get("TabbedPane.selected");
    static final Color highlightColor = (Color)UIManager.get("TabbedPane.borderHightlightColor");

    public StyledTabbedPane() {
        if (Theme.isCrossPlatformLaf()) {
            // Negative insets let the tab area reach past the pane's bounds. Separate values are
            // used on macOS.
            this.setBorder(new EmptyBorder(0, -3, -3, -3));
            this.setUI(new FlatTabbedPaneUI());
        } else if (Platform.isMacOs) {
            this.setBorder(new EmptyBorder(0, -11, -13, -10));
        }

    }

    @Override
    protected void processKeyEvent(KeyEvent e){
        try {
            // The first pass applies only the arrow keys. Default handling follows, and the
            // Enter key runs last, only on events still unconsumed, so the pane's own bindings
            // act between the two.
            Theme.handleKeyNavigation(e, false, this.arrowsMoveFocus);
            if (!e.isConsumed()) {
                super.processKeyEvent(e);
            }

            if (!e.isConsumed()) {
                Theme.handleKeyNavigation(e, this.enterMovesFocus, false);
            }
        } catch (AssertionError | Exception err) {
            Theme.showError(this, err);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Titles are blanked while the superclass measures and then restored, so the result is
        // computed as if every tab had an empty title.
        String[] tabTexts = new String[this.getTabCount()];

        int index;
        for(index = 0; index < tabTexts.length; ++index) {
            tabTexts[index] = this.getTitleAt(index);
            this.setTitleAt(index, "");
        }

        Dimension pref = super.getPreferredSize();

        for(index = 0; index < tabTexts.length; ++index) {
            this.setTitleAt(index, tabTexts[index]);
        }

        return pref;
    }

    @Override
    public Dimension getMinimumSize() {
        // Same blank-and-restore as getPreferredSize, applied to the minimum size.
        String[] tabTexts = new String[this.getTabCount()];

        int index;
        for(index = 0; index < tabTexts.length; ++index) {
            tabTexts[index] = this.getTitleAt(index);
            this.setTitleAt(index, "");
        }

        Dimension minimum = super.getMinimumSize();

        for(index = 0; index < tabTexts.length; ++index) {
            this.setTitleAt(index, tabTexts[index]);
        }

        return minimum;
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        boolean crossPlatform = Theme.isCrossPlatformLaf();
        // A nested tabbed pane goes inside a BorderLayout wrapper, which takes the spacing border
        // and leaves the pane's own border alone. A FormPanel with no border gets a 4, 3, 2, 2 gap
        // instead.
        if (component instanceof StyledTabbedPane) {
            JPanel wrapper = new JPanel(new BorderLayout());
            wrapper.add(component, BorderLayout.CENTER);
            component = wrapper;
            if (crossPlatform && this.getTabPlacement() == SwingConstants.TOP) {
                wrapper.setBorder(new EmptyBorder(2, 0, 0, 0));
            }
        } else if ((component instanceof FormPanel) && (((FormPanel)component).getBorder() == null)) {
            ((FormPanel)component).setBorder(new EmptyBorder(4, 3, 2, 2));
        } else if (crossPlatform && this.getTabPlacement() == SwingConstants.TOP) {
            // Any existing border is kept inside the new two-pixel top gap through a
            // CompoundBorder.
            Border existing = ((JComponent)component).getBorder();
            EmptyBorder border = new EmptyBorder(2, 0, 0, 0);
            ((JComponent)component).setBorder(existing == null ? border
                : new CompoundBorder(border, existing));
        }

        super.insertTab(title, icon, component, tip, index);
    }

    @Override
    public void setSelectedIndex(int index) {
        // Off the dispatch thread the change is queued, so the index may not be updated yet when
        // this returns.
        if (EventQueue.isDispatchThread()) {
            super.setSelectedIndex(index);
        } else {
            EventQueue.invokeLater(() -> {
                super.setSelectedIndex(index);
            });
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        if (EventQueue.isDispatchThread()) {
            super.setEnabled(enabled);
        } else {
            EventQueue.invokeLater(() -> {
                super.setEnabled(enabled);
            });
        }

    }

    @Override
    public void setEnabledAt(int index, boolean enabled) {
        if (EventQueue.isDispatchThread()) {
            super.setEnabledAt(index, enabled);
        } else {
            EventQueue.invokeLater(() -> {
                super.setEnabledAt(index, enabled);
            });
        }

    }

    @Override
    public Color getForegroundAt(int index) {
        // When the pane and tab are enabled, the selected tab uses the pane's foreground and the
        // others use their own color. Otherwise the text is gray under the older macOS flag, or
        // the pane's foreground elsewhere.
        if (this.isEnabled() && this.isEnabledAt(index)) {
            return (this.getSelectedIndex() == index ? this.getForeground()
                : super.getForegroundAt(index));
        } else {
            return (Platform.isMacOs10_10OrEarlier ? Color.gray : this.getForeground());
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics clipped = g.create();

        try {
            // Paints through a copy clipped two pixels in from the left and right. The copy is
            // disposed in finally, so the caller's Graphics stays unchanged.
            clipped.clipRect(2, 0, this.getWidth() - 4, this.getHeight());
            this.ui.update(clipped, this);
        } finally {
            clipped.dispose();
        }
    }
}
