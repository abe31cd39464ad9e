package app.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Botón redondeado utilizado en la barra de herramientas.
 */
@SuppressWarnings("serial")
public class ToolBarButton extends EnterKeyButton {
    /**
     * Mantiene una correspondencia entre iconos de origen y destino, que
     * permite transformar una sola vez los de origen, y que el control pueda
     * cambiarlos en tiempo de ejecución.
     * <p>
     * 
     * El icono reescalado se guarda también como clave de sí mismo, para no
     * reescalarlo otra vez.
     */
    private static final HashMap iconCache = new HashMap();

    private static final Stroke outlineStroke = new BasicStroke(1f);
    protected static final Border separatorBorder = new MatteBorder(0, 0, 0, 1, Theme.panelColor);
    private static final Border buttonBorder = new CompoundBorder(
        separatorBorder,
        new CompoundBorder(baseBorder, new EmptyBorder(0, 2, 0, 2)));

    /**
     * Crea el botón, con el icono reescalado si corresponde.
     * <p>
     * 
     * Al crear el botón queda desactivado. Para activarlo se debe llamar a
     * {@link #setAction} o {@link #setActionEnabled}.
     */
    public ToolBarButton(ImageIcon icon) {
        super(scaleIcon(icon));
        setEnabled(false);
        setFocusable(false);

        int height = icon.getIconHeight();
        int p = (height - (height * 12 / PreferencesDialog.getFontSize())) / 4;
        if (p == 0) {
            p = 1;
        }

        if (Theme.isNativeMacLaf()) {
            setMargin(new Insets(p + 1, p + 1, p + 1, p + 2));
        } else {
            setBorder(new CompoundBorder(separatorBorder, new CompoundBorder(baseBorder, new EmptyBorder(p + 2, p + 3, p + 2, p + 3))));
        }
    }

    private static ImageIcon scaleIcon(ImageIcon icon) {
        if (!PreferencesDialog.isLargeIcons()) {
            return icon;
        }

        synchronized (iconCache) {
            ImageIcon scaled = (ImageIcon) iconCache.get(icon);
            if (scaled != null) {
                return scaled;
            }

            int width = icon.getIconWidth();
            int height = icon.getIconHeight();
            int newWidth = width * 4 / 3;
            int newHeight = height * 4 / 3;

            if (icon instanceof ScaledIcon) {
                assert newWidth == newHeight;
                scaled = ((ScaledIcon) icon).scaledCopy(newWidth, true);
            } else {
                Image image = icon.getImage();
                image = image.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH);
                scaled = new ImageIcon(image);
            }
            iconCache.put(icon, scaled);
            iconCache.put(scaled, scaled);
            return scaled;
        }
    }

    /**
     * Reescala el icono igual que en el constructor, lo que permite cambiar el
     * icono del botón.
     */
    @Override
    public void setIcon(Icon icon) {
        if (icon instanceof ImageIcon) {
            super.setIcon(scaleIcon((ImageIcon) icon));
        } else {
            super.setIcon(icon);
        }
    }

    /**
     * <b>No permitido</b>. Únicamente se debe fijar o cambiar la acción del
     * botón, con los métodos {@link #setAction}, o
     * {@link #setActionEnabled}.
     */
    @Override
    public void addActionListener(ActionListener l) {
        throw new UnsupportedOperationException();
    }

    /**
     * <b>No permitido</b>. Se utiliza {@link #getActionListener} internamente,
     * y se controla la acción asignada a través de {@link #setActionEnabled}.
     */
    @Override
    public void removeActionListener(ActionListener l) {
        throw new UnsupportedOperationException();
    }

    /** Activa el botón, y le asigna la acción. */
    public void setAction(ActionListener l) {
        setActionEnabled(true, l);
    }

    /** Activa o desactiva el botón, y le asigna la acción. */
    public void setActionEnabled(boolean enabled, ActionListener newListener) {
        ActionListener oldListener = getActionListener();
        if (oldListener != null && oldListener != newListener) {
            // Se llama a la implementación de la superclase para evitar la prohibición
            super.removeActionListener(oldListener);
        }

        if (newListener == null) {
            setEnabled(false);
        } else {
            if (oldListener != newListener) {
                // Se llama a la implementación de la superclase para evitar la prohibición
                super.addActionListener(newListener);
            }
            setEnabled(enabled);
        }
    }

    /** Devuelve el oyente que encuentra, o {@code null}. */
    private ActionListener getActionListener() {
        ActionListener cur = null;
        Object[] list = listenerList.getListenerList();
        for (int i = 0; i < list.length; i += 2) {
            if (list[i] != ActionListener.class) {
                continue;
            }
            assert (cur == null);
            cur = (ActionListener) list[i + 1];
        }
        return cur;
    }

    /**
     * Con el aspecto nativo de Mac y dentro de una barra de herramientas, pinta
     * el botón recortado a un rectángulo redondeado y le dibuja el contorno.
     */
    @Override
    public void paintComponent(Graphics g) {
        if (Theme.isNativeMacLaf() && getParent() instanceof JToolBar) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                int width = getWidth();
                int height = getHeight();

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                RoundRectangle2D.Float r = new RoundRectangle2D.Float(0.5f, 0.5f, width - 2.5f, height - 1.5f, 8, 8);
                g2.setClip(r);
                ui.update(g2, this);

                // Contorno del botón
                g2.setClip(0, 0, width, height);
                g2.setColor(Color.lightGray);
                g2.setStroke(outlineStroke);
                g2.draw(r);
            } finally {
                g2.dispose();
            }
        } else {
            super.paintComponent(g);
        }
    }
}
