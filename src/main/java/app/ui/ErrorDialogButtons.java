/*
 * Button bar owned by an ErrorDialog that turns a click on button 0 into a close request and
 * button 1 into sending a report.
 */
package app.ui;

class ErrorDialogButtons extends ButtonBar {
    final ErrorDialog dialog;
    
    ErrorDialogButtons(ErrorDialog dialog, String... labels) {
        super(labels);
        this.dialog = dialog;
    }
    
    @Override
    public void onButtonClicked(int index) {
        // Any other index raises AssertionError, so the bar must be built with at most two labels.
        switch (index) {
            case 0: dialog.requestClose(); break;
            case 1: dialog.sendReport(); break;
            default:
                throw new AssertionError();
        }
    }
}
