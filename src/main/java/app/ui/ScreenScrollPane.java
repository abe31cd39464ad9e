package app.ui;

import java.awt.Color;

/** Scroll pane of the remote screen view. */
final class ScreenScrollPane
  extends ScrollPane {
  /** Constructors & Finalizers. */
  ScreenScrollPane(ScreenPanel view) {
    super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
    setViewportView(view);
    getViewport().setBackground(Color.black);
  }
}
