/*
 * Searches a Swing component tree for the component to focus, relative to a reference component
 * held in root. findFocusable and findLastFocusable return the first or last enabled, focusable
 * text field, check box, combo box, radio button or tabbed pane in depth-first order, skipping the
 * reference and everything under it. focusNext and focusPrevious instead store their result in
 * focused and clear root once the reference has been passed, so an instance serves a single
 * search. Both also accept text areas and never descend into tabbed panes.
 */
package app.ui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class FocusSearch {
  /**
   * Reference component, compared by identity; focusNext and focusPrevious set it to null once
   * matches may be taken.
   */
  Component root;

  /**
   * Result of focusNext or focusPrevious; it must be null before a call, since the loops return as
   * soon as it is non-null.
   */
  JComponent focused;

  FocusSearch(Component root) {
    this.root = root;
    focused = null;
  }

  final JComponent findFocusable(Component root, boolean all) {
    // Reaching the reference prunes its whole subtree from the search.
    if (root == this.root) return null;

    if (root instanceof JComponent) {
      JComponent component = (JComponent) root;

      if (component.isFocusable()
          && component.isEnabled()
          && (component instanceof JTextField
              || component instanceof JCheckBox
              || component instanceof JComboBox
              || component instanceof JRadioButton
              || (component instanceof JTabbedPane && all))) return component;
    }

    if (root instanceof Container) {
      Container container = (Container) root;
      int componentCount = container.getComponentCount();

      for (int i = 0; i < componentCount; i++) {
        JComponent result = findFocusable(container.getComponent(i), all);
        if (result != null) return result;
      }
    }

    return null;
  }

  final JComponent findLastFocusable(Component root) {
    if (root == this.root) return null;

    if (root instanceof JComponent) {
      JComponent component = (JComponent) root;

      if (component.isFocusable()
          && component.isEnabled()
          && (component instanceof JTextField
              || component instanceof JCheckBox
              || component instanceof JComboBox
              || component instanceof JRadioButton
              || component instanceof JTabbedPane)) return component;
    }

    if (root instanceof Container) {
      Container container = (Container) root;

      // Walks children from last to first; a child that is not a Container is skipped without
      // being tested.
      for (int i = container.getComponentCount() - 1; i >= 0; i--) {
        Component component = container.getComponent(i);

        if (component instanceof Container) {
          JComponent result = findLastFocusable(component);
          if (result != null) return result;
        }
      }
    }

    return null;
  }

  final void focusPrevious(Component root) {
    if (root == this.root) return;

    if (root instanceof JComponent) {
      JComponent component = (JComponent) root;

      if (component.isFocusable()
          && component.isEnabled()
          && (component instanceof JTextField
              || component instanceof JCheckBox
              || component instanceof JComboBox
              || component instanceof JRadioButton
              || component instanceof JTextArea
              || component instanceof JTabbedPane)) {
        focused = component;
        return;
      }
    }

    // A tabbed pane that did not qualify above is not descended into, so its tabs are never
    // searched.
    if (root instanceof Container && !(root instanceof JTabbedPane)) {
      Container container = (Container) root;
      int componentCount = container.getComponentCount();
      boolean search = false;

      // While the reference is set, only children before it in child order are searched. With
      // children [A, ref, B], the loop from the end passes B unsearched, meets ref, clears root
      // and then searches A.
      if (this.root != null)
        for (int i = componentCount - 1; i >= 0; i--) {
          Component component = container.getComponent(i);

          if (search) {
            focusPrevious(component);
            if (focused != null) return;
          }

          if (component == this.root) {
            // Next components will be searched
            this.root = null;
            search = true;
          }
        }

      // If root didn't go away in previous loop, we'll search everything
      if (!search) {
        // Not needed anymore
        this.root = null;

        // When the reference is not a direct child of this container, all children are searched;
        // nested calls arrive with root already null and always take this path.
        for (int i = componentCount - 1; i >= 0; i--) {
          focusPrevious(container.getComponent(i));
          if (focused != null) return;
        }
      }
    }
  }

  final void focusNext(Component root) {
    if (root == this.root) return;

    if (root instanceof JComponent) {
      JComponent component = (JComponent) root;

      // Unlike focusPrevious, a tabbed pane is never a result here, and the check below keeps its
      // tabs unsearched, so forward movement skips tabbed panes entirely.
      if (component.isFocusable()
          && component.isEnabled()
          && (component instanceof JTextField
              || component instanceof JCheckBox
              || component instanceof JComboBox
              || component instanceof JRadioButton
              || component instanceof JTextArea)) {
        focused = component;
        return;
      }
    }

    if (root instanceof Container && !(root instanceof JTabbedPane)) {
      Container container = (Container) root;
      int n = container.getComponentCount();
      boolean search = false;

      // With children [A, ref, B, C], the loop meets ref at index 1, clears root, and searches B
      // and then C. If neither qualifies, focused stays null, because the fallback below runs only
      // when the reference was never found, so there is no wraparound.
      if (this.root != null)
        for (int i = 0; i < n; i++) {
          Component component = container.getComponent(i);

          if (search) {
            focusNext(component);
            if (focused != null) return;
          }

          if (component == this.root) {
            // Next components will be searched
            this.root = null;
            search = true;
          }
        }

      // If root didn't go away in previous loop, we'll search everything
      if (!search) {
        // Not needed anymore
        this.root = null;

        for (int i = 0; i < n; i++) {
          focusNext(container.getComponent(i));
          if (focused != null) return;
        }
      }
    }
  }
}
