package app.ui;

/**
 * Panel de botones de la caja de diálogo.
 */
@SuppressWarnings("serial")
class DialogButtonPanel extends ButtonBar {
    final MessageDialog dialog;

    /**
     * Crea el panel de botones, para un cuadro de diálogo.
     * 
     * @param dialog cuadro de diálogo al que pertenece el panel
     * @param buttonNames nombres de los botones
     */
    DialogButtonPanel(MessageDialog dialog, String... buttonNames) {
        super(buttonNames);
        this.dialog = dialog;
    }

    /** Almacena el botón pulsado, y cierra el cuadro de diálogo. */
    @Override
    public void onButtonClicked(int i) {
        dialog.result = i;
        dialog.requestClose();
    }
}
