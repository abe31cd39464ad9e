package app.ui;

/**
 * Icono de línea vertical y flecha hacia la derecha, para <em>botones de
 * navegación hacia el último elemento</em>.
 */
class LastButton extends FirstIcon {
    LastButton() {
        super("ultimo.png", false, false);
    }
}
