package app.ui;

/**
 * Icono de línea vertical y flecha hacia la derecha, para <em>botones de
 * navegación hacia el último elemento con la flecha hacia abajo</em>.
 */
class LastVerticalButton extends FirstIcon {
    LastVerticalButton() {
        super("ultimo_v.png", false, true);
    }
}
