/*
 * Text button carrying an index; with the native Mac look its margin grows one pixel at top and
 * bottom.
 */
package app.ui;

import java.awt.Insets;

class ToolbarButton extends EnterKeyButton {
    int index;

    ToolbarButton(String text, int index) {
        super(text, true);
        this.index = index;
        if (Theme.isNativeMacLaf()) {
            Insets margin = getMargin();
            ++margin.top;
            ++margin.bottom;
            setMargin(margin);
        }
    }
}
