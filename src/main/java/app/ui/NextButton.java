package app.ui;

/**
 * Icono de flecha hacia la derecha, para <em>botones de navegación hacia
 * adelante</em>.
 */
class NextButton extends BackIcon {
    NextButton() {
        super("siguiente.png", false, false);
    }
}
