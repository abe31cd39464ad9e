package app.ui;

/**
 * Icono de salida de 16 píxeles.
 */
class SmallExitIcon extends ExitIcon {
    public SmallExitIcon() {
        super(false, "salir16.png", 16);
    }
}
