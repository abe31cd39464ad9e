package app.ui;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Icono en blanco que sustituye a una imagen que falta en los recursos.
 */
class PlaceholderIcon extends ImageIcon {

    PlaceholderIcon() {
        super(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
