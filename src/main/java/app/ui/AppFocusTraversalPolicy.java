package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JTabbedPane;

/**
 * Focus order of the input fields (text fields, check boxes, combo boxes,
 * radio buttons, text areas, tabbed panes), as {@link FocusSearch} finds them.
 */
public class AppFocusTraversalPolicy extends FocusTraversalPolicy {

    @Override
    public Component getComponentAfter(Container root, Component current) {
        // A tabbed pane passes on to the first field of its selected tab
        if (current instanceof JTabbedPane) {
            Component tab = ((JTabbedPane) current).getSelectedComponent();
            if (tab != null) {
                Component first = new FocusSearch(null).findFocusable(tab, false);
                if (first != null) return first;
            }
        }

        // Siblings after the component, then after each of its ancestors
        // (an ancestor itself, such as an editable combo box, is left behind)
        for (Component child = current; child != root && child.getParent() != null; child = child.getParent()) {
            FocusSearch search = new FocusSearch(child);
            search.focusNext(child.getParent());
            if (search.focused != null && search.focused != child.getParent()) return search.focused;
        }
        return getFirstComponent(root);
    }

    @Override
    public Component getComponentBefore(Container root, Component current) {
        // Siblings before the component, then before each of its ancestors
        for (Component child = current; child != root && child.getParent() != null; child = child.getParent()) {
            FocusSearch search = new FocusSearch(child);
            search.focusPrevious(child.getParent());
            if (search.focused != null) return search.focused;
        }
        return getLastComponent(root);
    }

    @Override
    public Component getFirstComponent(Container root) {
        return new FocusSearch(null).findFocusable(root, true);
    }

    @Override
    public Component getLastComponent(Container root) {
        return new FocusSearch(null).findLastFocusable(root);
    }

    @Override
    public Component getDefaultComponent(Container root) {
        // The first field to type in, tabbed panes aside
        return new FocusSearch(null).findFocusable(root, false);
    }
}
