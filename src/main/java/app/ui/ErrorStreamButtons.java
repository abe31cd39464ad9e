/*
 * Buttons of ErrorStreamDialog: index 0 asks the dialog to close, index 1 sends its report, and
 * any other index throws AssertionError.
 */
package app.ui;

class ErrorStreamButtons extends ButtonBar {
  final ErrorStreamDialog dialog;

  ErrorStreamButtons(ErrorStreamDialog dialog, String... labels) {
    super(labels);
    this.dialog = dialog;
  }

  @Override
  public void onButtonClicked(int index) {
    switch (index) {
      case 0:
        {
          dialog.requestClose();
          break;
        }
      case 1:
        dialog.sendReport();
        break;
      default:
        throw new AssertionError();
    }
  }
}
