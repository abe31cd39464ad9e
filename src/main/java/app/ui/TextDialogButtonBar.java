/*
 * Button bar for SendTextDialog that maps the first button to submit and the second to cancel; any
 * other index throws an AssertionError.
 */
package app.ui;

class TextDialogButtonBar
  extends ButtonBar {
  /** DataMembers. */
  final ScreenPanel owner;
  final SendTextDialog dialog;

  /** Constructors & Finalizers. */
  TextDialogButtonBar(SendTextDialog dialog,
                      String[] buttonLabels,
                      ScreenPanel owner) {
    super(buttonLabels);
    this.dialog = dialog;
    this.owner = owner;
  }

  @Override
  public void onButtonClicked(int index) {
    switch (index) {
      case 0: dialog.submitText();
        break;

      case 1: dialog.cancelText();
        break;

      default: throw new AssertionError();
    }
  }
}
