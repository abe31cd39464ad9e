package app.ui;

/**
 * Icono de flecha hacia la derecha, para <em>botones de navegación hacia
 * adelante con la flecha apuntando hacia abajo</em>.
 */
class NextVerticalButton extends BackIcon {
    NextVerticalButton() {
        super("siguiente_v.png", false, true);
    }
}
