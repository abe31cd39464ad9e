/*
 * A Swing button that applies theme-dependent padding, can turn Enter presses into clicks, and
 * moves foreground and enabled changes onto the event dispatch thread. Key events go through
 * processKeyEvent, which either consumes an Enter press or passes the event to the theme's
 * keyboard navigation before default handling. Enter clicks use the inherited doClick, while the
 * overridden doClick calls the action listeners directly without pressing the button model. When
 * the stock disabled icon is wider than the icon, getDisabledIcon replaces it with a half-size
 * greyed icon.
 */
package app.ui;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class EnterKeyButton
  extends JButton {
  /** DataMembers. */
  private boolean enterTriggersClick;
  /**
   * Time of the previous key event of any kind, not just Enter, so the 40 ms check measures from
   * the last key event seen.
   */
  private long lastKeyTime;
  /**
   * One-pixel light grey line, also wrapped by paddedBorder; protected so subclasses can reuse it.
   */
  protected static final Border baseBorder =
    new MatteBorder(1, 1, 1, 1, new Color(208, 208, 208));
  /**
   * Adds 5 px top, 12 px sides and 4 px bottom inside the grey line; used only when not on the
   * native Mac look and feel.
   */
  private static final Border paddedBorder =
    new CompoundBorder(baseBorder, new EmptyBorder(5, 12, 4, 12));

  /** Constructors & Finalizers. */
  public EnterKeyButton(String text) {
    super(text);
    applyStyle();
  }

  public EnterKeyButton(Icon icon) {
    super(icon);
    applyStyle();
  }

  public EnterKeyButton(String text,
                        boolean enterTriggersClick) {
    super(text);
    // Only this constructor can enable Enter-to-click; the other two leave it false.
    this.enterTriggersClick = enterTriggersClick;
    applyStyle();
  }

  /** Methods + Overrides. */
  private void applyStyle() {
    // On the native Mac look and feel the native border is kept and only the margin grows, by 3 px
    // on top and 2 px below; otherwise the padded line border replaces it.
    if (Theme.isNativeMacLaf()) {
      Insets m = this.getMargin();
      m.top = m.top + 3;
      m.bottom = m.bottom + 2;
      this.setMargin(m);
    } else {
      this.setBorder(paddedBorder);
    }
  }

  @Override
  protected void processKeyEvent(KeyEvent event) {
    try {
      long currentTime = System.currentTimeMillis();
      if (enterTriggersClick &&
          event.getID() == KeyEvent.KEY_PRESSED &&
          event.getKeyCode() == KeyEvent.VK_ENTER) {
        event.consume();
        // Enter presses closer than 40 ms only beep instead of clicking.
        if (currentTime - lastKeyTime > 40)
          super.doClick();
        else
          Toolkit.getDefaultToolkit().beep();
      } else
        Theme.handleKeyNavigation(event, true, true);
      // When the theme navigation handler consumes the event, default key processing is skipped.
      if (!event.isConsumed())
        super.processKeyEvent(event);
      // Recorded after handling, so Enter at 1000 ms clicks and a second Enter at 1030 ms is only
      // 30 ms later and beeps instead.
      lastKeyTime = currentTime;
    } catch (AssertionError | Exception e) {
      // Any exception or assertion raised while handling a key is shown through Theme.showError
      // instead of propagating into the AWT event loop.
      Theme.showError(this, e);
    }
  }
  
  @Override
  public JToolTip createToolTip() {
    return new JToolTip();
  }

  @Override
  public void setForeground(Color color) {
    // Off the event thread the change is queued with invokeLater, so callers on other threads do
    // not see it applied on return.
    if (EventQueue.isDispatchThread())
      super.setForeground(color);
    else
      EventQueue.invokeLater(() -> super.setForeground(color));
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (EventQueue.isDispatchThread())
      super.setEnabled(enabled);
    else
      EventQueue.invokeLater(() -> super.setEnabled(enabled));
  }

  @Override
  public Icon getPressedIcon() {
    // The pressed icon is always the normal icon, so pressing shows no icon change.
    return getIcon();
  }

  @Override
  public Icon getDisabledIcon() {
    Icon icon = super.getIcon();
    Icon disabledIcon = super.getDisabledIcon();
    // Only replaced for an ImageIcon whose existing disabled icon is wider; the new icon is stored
    // with setDisabledIcon, so later calls start from it.
    if ((icon instanceof ImageIcon)
        && disabledIcon != null
        && (icon.getIconWidth() < disabledIcon.getIconWidth())) {
      Image disabledImage = toDisabledImage((ImageIcon) icon);
      disabledIcon = new HalfSizeDisabledIcon(this, disabledImage);
      setDisabledIcon(disabledIcon);
    }
    return disabledIcon;
  }

  @Override
  public void doClick() {
    // A disabled button ignores doClick entirely.
    if (isEnabled()) {
      // The listener list holds class and listener pairs, so even slots are compared to
      // ActionListener.class and the step is 2; each match gets a fresh event with the current
      // action command, front to back.
      Object[] listeners = listenerList.getListenerList();
      int i = 0;
      while (i < listeners.length) {
        if (listeners[i] == ActionListener.class)
          ((ActionListener) listeners[i + 1]).actionPerformed(
            new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
        i += 2;
      }
    }
  }

  /**
   * Greying is delegated to Icons.toDisabledImage.
   */
  private static Image toDisabledImage(ImageIcon icon) {
    return Icons.toDisabledImage(icon.getImage());
  }
}
