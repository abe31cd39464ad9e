package app.ui;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Icono de flecha hacia atrás, para <em>botones de navegación hacia atrás</em>.
 */
class BackArrowIcon extends ScaledIcon {
    BackArrowIcon() {
        super(14, 0.95f, true, null);
        setSize(12);
    }

    @Override
    protected void draw(Graphics2D g) {
        g.setColor(Color.black);
        g.drawLine(1, 7, 5, 3);
        g.drawLine(1, 7, 5, 11);
        g.drawLine(1, 7, 13, 7);
    }
}
