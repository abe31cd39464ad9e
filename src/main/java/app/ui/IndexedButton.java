/*
 * Button carrying its slot index in a bar; under the native Mac look and feel its top and bottom
 * margins each grow by one.
 */
package app.ui;

import java.awt.Insets;

class IndexedButton extends EnterKeyButton {
  int index;

  IndexedButton(String label, int index) {
    super(label, true);
    this.index = index;

    if (Theme.isNativeMacLaf()) {
      Insets i = getMargin();
      i.top++;
      i.bottom++;
      setMargin(i);
    }
  }
}
