package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.function.Function;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Selects among a numbered group of fixed options.
 *
 * <p>If the first button's value is <tt>null</tt>, then it is considered an empty choice, and the
 * panel will return a <tt>null</tt> value to indicate it.
 */
public class RadioGroupPanel extends JPanel {
  /** This will manage the exclusiveness of the selection */
  private ButtonGroup group;

  /** Buttons in this panel */
  ArrayList buttons;

  /** Where each button will be located */
  private GridBagConstraints layoutConstraints;

  /** Whether new buttons will be added to right or to bottom */
  private boolean vertical;

  /**
   * If <tt>true</tt>, the panel may have no selection, represented by the first option having a
   * <tt>null</tt> value
   */
  boolean nullAllowed;

  /** Whether the option labels wrap words */
  boolean wrapped;

  /** Index of the default choice */
  int defaultIndex;

  /** Index of currently selected choice */
  int selectedIndex;

  /** Key and focus listeners added to every option */
  ArrayList inputListeners;

  /** Invoked whenever an option is selected */
  private ArrayList actionListeners;

  /** Invoked whenever the selection changes */
  private ArrayList changeListeners;

  /** Hooks run after an option is clicked */
  private ArrayList beforeChangeHooks;

  /**
   * Whether the hooks are being run
   *
   * @see #beforeChangeHooks
   */
  private boolean validating;

  /** Whether the panel processes key events to move focus to the next field. */
  boolean enterAdvances;

  boolean locked;

  public Component add(String name, Component component) {
    if (component == null) {
      addOption(name, component);
      return null;
    } else return super.add(name, component);
  }

  public void addOption(String label, Object value) {
    RadioOption option = new RadioOption(this, label, value);
    option.setFont(getFont());
    buttons.add(option);
    group.add(option);
    add(option, layoutConstraints);

    if (vertical) layoutConstraints.gridy++;
    else layoutConstraints.gridx++;

    if (getValue() == null)
      if (value == null) {
        selectedIndex = defaultIndex = buttons.size() - 2;
        option.setSelected(true);
      } else if (!nullAllowed) setValue((Object) null);
  }

  public void setBackground(Color color) {
    super.setBackground(color);

    if (buttons != null) for (RadioOption button : (ArrayList<RadioOption>) buttons) button.setBackground(color);
  }

  public void setEnabled(final boolean enabled) {
    if (EventQueue.isDispatchThread()) setAllEnabled(enabled);
    else EventQueue.invokeLater(() -> setAllEnabled(enabled));
  }

  private void setAllEnabled(boolean enabled) {
    if (buttons != null) for (RadioOption button : (ArrayList<RadioOption>) buttons) button.setEnabled(enabled);
  }

  /**
   * Assigns a new value to the selection.
   *
   * <p>The selection must be within the range of current options. The value will be assigned
   * synchronously if invoked from the AWT event thread, else it will be asynchronous.
   */
  public void setSelectedIndex(final int index) {
    selectedIndex = index;

    if (EventQueue.isDispatchThread()) {
      ((RadioOption) buttons.get(index + 1)).setSelected(true);
      fireChange();
    } else
      EventQueue.invokeLater(
          () -> {
            // Skip if a later selection replaced this one
            if (selectedIndex == index) {
              ((RadioOption) buttons.get(index + 1)).setSelected(true);
              fireChange();
            }
          });
  }

  /** Retrieves current selection. */
  public Object getValue() {
    return ((RadioOption) buttons.get(selectedIndex + 1)).value;
  }

  /**
   * Sets a new value for the selection.
   *
   * @param value The desired selection; a value matching no option selects the default one
   */
  public void setValue(Object value) {
    if ((value == null)
        && !nullAllowed
        && (defaultIndex == -1)
        && (buttons.size() > 1)) value = ((RadioOption) buttons.get(1)).value;

    if (Values.equal(getValue(), value)) return;

    if (value != null) {
      String content = value.toString();
      // Scan options for a match
      for (int i = 1; i < buttons.size(); i++) {
        Object option = ((RadioOption) buttons.get(i)).value;

        if ((option != null) && (option.equals(value) || option.toString().equals(content))) {
          setSelectedIndex(i - 1);
          return;
        }
      }
    }

    setSelectedIndex(defaultIndex);
  }

  public void addKeyListener(KeyListener l) {
    addListenerToButtons(l);
  }

  public void addFocusListener(FocusListener l) {
    addListenerToButtons(l);
  }

  private void addListenerToButtons(EventListener l) {
    if (inputListeners == null) inputListeners = (new ArrayList());

    inputListeners.add(l);

    if (buttons != null) for (RadioOption button : (ArrayList<RadioOption>) buttons) {
      if (l instanceof KeyListener) button.addKeyListener((KeyListener) l);
      else if (l instanceof FocusListener) button.addFocusListener(((FocusListener) l));
      else throw new AssertionError();
    }
  }

  /**
   * Notifies the action listeners about a selection.
   *
   * @see #actionListeners
   */
  final void fireAction() {
    if (actionListeners != null)
      for (ActionListener listener : (ArrayList<ActionListener>) actionListeners)
        listener.actionPerformed(new ActionEvent(this, 0, ""));
  }

  /** Notifies all listeners that the selection has changed. */
  final void fireChange() {
    if (changeListeners != null) for (ChangeListener l : (ArrayList<ChangeListener>) changeListeners) l.stateChanged(new ChangeEvent(this));
  }

  /** @see Component#requestFocusInWindow() */
  public boolean requestFocusInWindow() {
    return ((RadioOption) buttons.get(1)).requestFocusInWindow();
  }

  /** Starts the process of transfering focus to the next component */
  public void transferFocus() {
    ((Component) buttons.get(buttons.size() - 1)).transferFocus();
  }

  /** @see Component#isFocusOwner() */
  public boolean isFocusOwner() {
    for (RadioOption button : (ArrayList<RadioOption>) buttons)
      if (button.isFocusOwner()) return true;

    return false;
  }

  /** Runs the hooks in order until one of them returns <tt>false</tt>. */
  final void runBeforeChangeHooks() {
    if ((beforeChangeHooks != null) && !validating) {
      // Avoid recursive validation
      try {
        validating = true;

        for (Function hook : (ArrayList< Function>) beforeChangeHooks)
          if (!(boolean) hook.apply(false)) break;
      } finally {
        validating = false;
      }
    }
  }

  /** Returns the text appended to each option label. */
  final String getSeparator() {
    return (vertical ? "" : " ");
  }
}
