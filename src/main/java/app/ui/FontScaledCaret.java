/*
 * A text caret drawn as a solid bar whose width follows the font size and which is kept inside the
 * component's right inset. damage and paint both pass the caret rectangle through updateBounds,
 * which sets the shared width field and shifts the rectangle, so the repainted area and the
 * painted bar match.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

public class FontScaledCaret
  extends DefaultCaret {
  /** Constructors & Finalizers. */
  public FontScaledCaret() {
    // The caret blinks with a 500 ms period.
    setBlinkRate(500);
  }

  /** Methods + Overrides. */
  @Override
  protected synchronized void damage(Rectangle r) {
    // The adjusted rectangle is stored in DefaultCaret's x, y and height fields, which the
    // inherited repaint of the caret uses.
    JTextComponent component = getComponent();
    if ((r != null) && (component != null)) {
      updateBounds(component, r);
      x = r.x;
      y = r.y;
      height = r.height;
      // Repaint lineas y columnas adyacentes para evitar artefactos.
      component.repaint(x - 1, y, width + 2, height);
    }
  }

  @Override
  public void paint(Graphics graphics) {
    JTextComponent component = getComponent();
    // No caret is drawn while text is selected.
    if (isVisible()
        && (component != null)
        && (component.getSelectionStart() == component.getSelectionEnd())) {
      try {
        Rectangle r = component.modelToView(getDot());
        updateBounds(component, r);
        graphics.setColor(component.getCaretColor());
        // If modelToView fails, the catch below skips drawing the caret for this pass.
        graphics.fillRect(r.x, r.y, width, r.height);
      } catch (BadLocationException e) {
      }
    }
  }

  private void updateBounds(JTextComponent component, Rectangle r) {
    width = caretWidth(component);
    Insets insets = component.getInsets();
    // Moves one pixel left unless already at the left inset, so the bar sits in the gap before the
    // glyph.
    if (r.x > insets.left)
      r.x--;
    int rightLimit = component.getSize().width - insets.right;
    // Example: width 400, right inset 2 gives limit 398; x 397 with width 3 gives excess 2, so x
    // becomes 395.
    int excess = r.x + width - rightLimit;
    if (excess > 0)
      r.x -= excess;
  }

  private int caretWidth(JTextComponent component) {
    // Example: a 14 pt font gives 1 px, 18 pt gives 2 px, 24 pt gives 3 px.
    int fontSize = component.getFont().getSize();
    if (fontSize < 16)
      return 1;
    else if (fontSize < 20)
      return 2;
    return 3;
  }
}
