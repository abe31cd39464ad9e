/*
 * Modal dialog where the user types text to send to the remote side. text holds the typed string
 * after Send and stays null otherwise, and the caller reads it through getText. showCentered
 * clears both the field and the previous result before showing.
 */
package app.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

class SendTextDialog
  extends EscapeDialog {
  /** DataMembers. */
  private MultiLineInput input = new MultiLineInput(3, 40);
  private String text;
  final ScreenPanel owner;

  /** Constructors & Finalizers */
  SendTextDialog(ScreenPanel owner) {
    super(owner.owner, "Send Text", true);
    this.owner = owner;
    ButtonBar buttonBar =
      new TextDialogButtonBar(this, new String[] {" Send ", "Cancel"}, owner);
    buttonBar.setBorder(new EmptyBorder(6, 12, 6, 12));
    JLabel label = new JLabel(" Write the text you want to paste on the server: ");
    getContentPane().add(label, BorderLayout.NORTH);
    getContentPane().add(input, BorderLayout.CENTER);
    getContentPane().add(buttonBar, BorderLayout.SOUTH);
    pack();
  }

  /** Methods. */
  final void submitText() {
    // The text is taken before closing, so getText has it once the dialog is gone.
    text = input.takeText();
    requestClose();
  }

  final void cancelText() {
    text = null;
    requestClose();
  }

  @Override
  public void showCentered() {
    // Cleared first so closing without Send leaves a null result.
    text = null;
    input.requestFocusInWindow();
    input.clearText();
    super.showCentered();
  }

  final String getText() {
    return text;
  }
}
