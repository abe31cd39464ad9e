package app.ui;

import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.EventListener;

import javax.swing.UIManager;

/**
 * Radio button for selection among fixed values.
 *
 * @see RadioGroupPanel
 */
class RadioOption extends RadioButton {
  /** Position of this option within the owner panel */
  int index;

  /** Value associated with the option */
  Object value;

  /** Owner panel */
  final RadioGroupPanel owner;

  /**
   * Creates a new radio button option.
   *
   * @param owner Parent component
   * @param name Name that identifies the option
   * @param value Value associated with the name
   */
  RadioOption(RadioGroupPanel owner, Object name, Object value) {
    super((((name == null) ? "null" : name.toString()) + owner.getSeparator()));
    this.owner = owner;
    setWordWrap(owner.wrapped);
    index = (owner.buttons.size() - 1);
    this.value = value;
    setBackground(owner.getBackground());

    // Plus and minus signs use the text field font
    if (name instanceof String) {
      String content = ((String) name).trim();

      if (content.equals("+") || content.equals("-"))
        setFont((Font) UIManager.get("TextField.font"));
    }

    // Remember selection
    addActionListener(
        (e) -> {
          if ((owner.selectedIndex == index) && owner.nullAllowed && (owner.defaultIndex == -1))
            // Clicking the selected option again clears the selection
            ((RadioOption) owner.buttons.get(owner.defaultIndex + 1)).setSelected(true);
          else owner.selectedIndex = index;

          owner.fireAction();
          owner.fireChange();
          owner.runBeforeChangeHooks();
        });

    resetKeyboardActions();
    addKeyListener(new RadioOptionKeyListener(this, owner));

    // Add previously added listeners
    if (owner.inputListeners != null)
      for (EventListener l : (ArrayList<EventListener>) owner.inputListeners)
        if (l instanceof KeyListener) addKeyListener((KeyListener) l);
        else if (l instanceof FocusListener) addFocusListener(((FocusListener) l));
        else throw new AssertionError();
  }

  /** Enter without modifiers is handed to the owner when it advances focus. */
  protected void processKeyEvent(KeyEvent e) {
    if (e.getID() == KeyEvent.KEY_PRESSED) Colors.setActiveButton(null);

    if ((e.getKeyCode() == KeyEvent.VK_ENTER) && owner.enterAdvances && e.getModifiersEx() == 0) {
      if (e.getID() == KeyEvent.KEY_PRESSED) {
        Colors.setActiveButton(this);
        Colors.handleEnter(owner);
      }

      e.consume();
    } else super.processKeyEvent(e);
  }

  /**
   * Selects or deselects the option, keeping the owner's selected index in sync.
   *
   * @param selected If <tt>true</tt>, makes the option a choice, else deselects it.
   */
  public void setSelected(boolean selected) {
    if (selected) {
      owner.selectedIndex = index;
    }
    super.setSelected(selected);
  }
}
