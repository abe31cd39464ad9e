/*
 * Word-wrapping text area in a vertical-only scroll pane inside a padded panel, giving read, clear
 * and focus access to its text. takeText only reads; clearing is a separate call.
 */
package app.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

/** Multi-line text input, scrolled vertically. */
class MultiLineInput
  extends JPanel {
  /** DataMembers. */
  private final JTextArea textArea;

  /** Constructors & Finalizers. */
  MultiLineInput(int rows, int columns) {
    super(new BorderLayout());
    textArea = new JTextArea(rows, columns);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    ScrollPane scroll = new ScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scroll.setViewportView(textArea);
    // Keeps Tab from stopping on the scroll bar.
    scroll.getVerticalScrollBar().setFocusable(false);
    setBorder(new EmptyBorder(4, 6, 0, 6));
    add(scroll, BorderLayout.CENTER);
  }

  /** Methods + Overrides. */
  final String takeText() {
    return textArea.getText();
  }

  final void clearText() {
    textArea.setText("");
  }

  /**
   * Passes focus requests for the panel on to the text area, which is where typing goes.
   */
  @Override
  public boolean requestFocusInWindow() {
    return textArea.requestFocusInWindow();
  }
}
