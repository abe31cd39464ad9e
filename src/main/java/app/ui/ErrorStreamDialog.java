/*
 * Modal, resizable dialog that shows an ErrorStream's text beside the error icon, above Aceptar
 * and Enviar buttons handled by ErrorStreamButtons. buildLayout must run before showCentered,
 * since pack measures the content and the focus request needs acceptButton.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

class ErrorStreamDialog extends EscapeDialog {

  private EnterKeyButton acceptButton;

  final ErrorStream stream;

  ErrorStreamDialog(ErrorStream stream, Frame owner, String title) {
    super(owner, title, true);
    this.stream = stream;
    setResizable(true);
    buildLayout();
    showCentered();
  }

  private void buildLayout() {
    JPanel content = new JPanel(new BorderLayout());
    getContentPane().add(content);
    // Disabled so it cannot be edited, with the panel background and black disabled text so it
    // still reads as ordinary text.
    stream.textArea.setTabSize(4);
    stream.textArea.setLineWrap(true);
    stream.textArea.setWrapStyleWord(true);
    stream.textArea.setEnabled(false);
    stream.textArea.setBorder(new EmptyBorder(10, 0, 0, 10));
    stream.textArea.setBackground(content.getBackground());
    stream.textArea.setDisabledTextColor(Color.black);

    // Never scrolls sideways, because line wrap folds long lines. The scroll bars are kept out of
    // the focus order.
    ScrollPane scroll = new ScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scroll.setBorder(null);
    scroll.setViewportView(stream.textArea);
    scroll.getVerticalScrollBar().setFocusable(false);
    scroll.getHorizontalScrollBar().setFocusable(false);
    ButtonBar buttons;
    buttons = (new ErrorStreamButtons(this, "Aceptar", "Enviar"));
    buttons.setBorder(new EmptyBorder(10, 30, 10, 30));
    acceptButton = buttons.getButton(0);

    JLabel icon = (new JLabel(UIManager.getIcon("OptionPane.errorIcon")));
    icon.setVerticalAlignment(JLabel.TOP);
    icon.setBorder(new EmptyBorder(10, 10, 10, 10));

    content.add(icon, BorderLayout.WEST);
    content.add(scroll, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
  }

  final void sendReport() {
    // Sends from the marker onward, including the marker, or the whole text when the marker is
    // absent.
    int offset = stream.reportText.indexOf("#StackTrace#");

    if (offset < 0) offset = 0;

    ErrorStream.copyErrorToClipboard(this, stream.reportText.substring(offset));
  }

  @Override
  public void showCentered() {
    // Sizes the window to its content and queues focus for Aceptar before showing.
    pack();
    Theme.focusLater(2, acceptButton);
    super.showCentered();
  }
}
