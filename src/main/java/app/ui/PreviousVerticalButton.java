package app.ui;

/**
 * Icono de flecha hacia la izquierda, para <em>botones de navegación hacia
 * atrás con el botón apuntando hacia abajo</em>.
 */
class PreviousVerticalButton extends BackIcon {
    PreviousVerticalButton() {
        super("anterior_v.png", true, true);
    }
}
