package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Muestra en pantalla los datos de <em>copyright</em>.
 */
@SuppressWarnings("serial")
public class CopyrightPanel extends JComponent {
    private final String copyright;
    private int contentWidth;
    private int contentHeight;
    private Font titleFont;
    private Font textFont;
    private Font smallFont;

    private static final Image logo;
    static {
        URL url = Icons.class.getResource("/man/img/LogoTetra.png");
        logo = new ImageIcon(url).getImage();
    }

    /**
     * Crea el panel.
     * 
     * @param holder nombre del propietario de el programa
     */
    public CopyrightPanel(String holder) {
        Color panelColor = (Color) UIManager.get("Panel.background");
        setBackground(panelColor);

        copyright = "\u00A9 " + holder + " ";

        int fontSize = PreferencesDialog.getFontSize();
        titleFont = new Font("SansSerif", Font.PLAIN, 17 * fontSize / 12);
        textFont = new Font("SansSerif", Font.PLAIN, 14 * fontSize / 12);
        smallFont = new Font("SansSerif", Font.PLAIN, 11 * fontSize / 12);

        // Texto #1: copyright e información sobre la empresa
        FontMetrics fm = getFontMetrics(textFont);
        contentHeight = fm.getHeight() * 2;
        contentWidth = Math.max(fm.stringWidth(copyright),
                fm.stringWidth("Ejemplo Software, S.L."));

        // Texto #2: aviso de derechos reservados
        fm = getFontMetrics(smallFont);
        contentHeight += fm.getHeight();
        contentWidth = Math.max(contentWidth, fm.stringWidth("Todos los derechos reservados"));

        // Texto #3: página web
        fm = getFontMetrics(titleFont);
        contentHeight += fm.getHeight();
        contentWidth = Math.max(contentWidth, fm.stringWidth("www.empresa.example"));

        // Incluye el ancho del logo
        contentWidth += contentHeight * logo.getWidth(null) / logo.getHeight(null);

        // Margen separador entre texto y logo
        contentWidth += 20;
    }

    @Override
    public Dimension getPreferredSize() {
        Insets in = getInsets();
        return new Dimension(contentWidth + in.left + in.right, contentHeight
                + in.top + in.bottom);
    }

    /**
     * Pinta el logo y los textos, centrados en el componente.
     */
    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        AffineTransform transform = g2.getTransform();

        int width = getWidth();
        int height = getHeight();

        if (getBackground() != null) {
            g2.setColor(getBackground());
            g2.fillRect(0, 0, width, height);
        }

        g2.translate((width - contentWidth) / 2, (height - contentHeight) / 2);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // Logo
        int logoWidth = logo.getWidth(null);
        int logoHeight = logo.getHeight(null);
        int contentX = contentHeight * logoWidth / logoHeight;
        g2.drawImage(logo, 0, 0, contentX, contentHeight, 0, 0, logoWidth,
                logoHeight, null);

        // Textos
        g2.setColor(Color.black);

        contentX += 20;

        int contentY = 0;
        contentY = drawCentered(g2, textFont, copyright, contentX, contentY);
        contentY = drawCentered(g2, textFont, "Ejemplo Software, S.L.", contentX, contentY);
        contentY = drawCentered(g2, smallFont, "Todos los derechos reservados", contentX, contentY);
        drawCentered(g2, titleFont, "www.empresa.example", contentX, contentY);

        g2.setTransform(transform);
    }

    /**
     * Pinta un texto centrado a partir de una posición.
     * 
     * @param g contexto gráfico para pintar el texto
     * @param font fuente en la que se pinta el texto
     * @param text texto a mostrar
     * @param contentX posición X a partir de la cual se calcula el centro
     * @param baseLine coordenada Y donde se puede alinear la base del texto
     * @return coordenada Y inmediatamente posterior al texto mostrado
     */
    private int drawCentered(Graphics g, Font font, String text, int contentX, int baseLine) {
        FontMetrics fm = getFontMetrics(font);
        int x = contentX + (contentWidth - contentX - fm.stringWidth(text)) / 2;
        int y = baseLine + fm.getAscent();
        g.setFont(font);
        g.drawString(text, x, y);
        return y + fm.getDescent();
    }
}
