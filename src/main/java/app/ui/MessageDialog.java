package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Cuadro de diálogo para mostrar información o preguntar al usuario, con varios
 * botones.
 */
@SuppressWarnings("serial")
class MessageDialog extends EscapeDialog {
    private String title;
    /**
     * Número del botón que ha pulsado el usuario, o que se ha lanzado por
     * <cite>timeout</cite>.
     * 
     * @see #timeoutIndex
     */
    int result;

    /**
     * Indica el número de segundos que restan antes de que la ventana se cierre
     * porque se ha llegado al <cite>timeout</cite>.
     * 
     * @see #timer
     */
    private int secondsLeft;
    /** Ejecuta un código cada segundo mientras está visible el cuadro de diálogo. */
    private Timer timer;
    private int timeoutIndex;
    private JButton defaultButton;

    /**
     * Crea el cuadro de diálogo.
     * <p>
     * 
     * Los elementos de {@code buttonNames} separados por una apersand pueden ir
     * acompañados de un número que indica el <i>timeout</i> en segundos. Por
     * ejemplo, "Ingresar" se muestra sin <i>timeout</i>, mientras que "Sin
     * ingresar &15" indica que al llegar a la cuenta de 15 se pulsa dicho botón
     * automáticamente.
     * 
     * @param parent cuadro de diálogo que lanza el aviso
     * @param text texto a mostrar
     * @param buttonNames nombres de los botones
     * @param type tipo de mensaje
     */
    private MessageDialog(Frame parent, String title, String text, String[] buttonNames, MessageType type) {
        super(parent, title, true);
        setup(text, buttonNames, type);
    }

    private MessageDialog(Dialog parent, String title, String text, String[] buttonNames, MessageType type) {
        super(parent, title, true);
        setup(text, buttonNames, type);
    }

    /**
     * Muestra el cuadro de diálogo sobre la ventana que contiene a
     * {@code parent} y devuelve el número del botón pulsado (el último si se
     * cierra con Escape).
     */
    static int showDialog(Component parent, String title, String text, String[] buttonNames, MessageType type) {
        Window window = parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        MessageDialog dialog = window instanceof Dialog
                ? new MessageDialog((Dialog) window, title, text, buttonNames, type)
                : new MessageDialog(window instanceof Frame ? (Frame) window : null, title, text, buttonNames, type);
        dialog.showCentered();
        dialog.dispose();
        return dialog.result;
    }

    private void setup(String text, String[] buttonNames, MessageType type) {
        setResizable(true);

        this.title = getTitle();
        timeoutIndex = -1;
        secondsLeft = 0;
        for (int i = 0; i < buttonNames.length; i++) {
            int p = buttonNames[i].indexOf('&');
            if (p > 0) {
                if (timeoutIndex >= 0) {
                    throw new AssertionError("Sólo se puede indicar tiempo de espera en un botón.");
                }

                this.timeoutIndex = i;
                String seconds = buttonNames[i].substring(p + 1);
                secondsLeft = seconds.length() > 0 ? Integer.parseInt(seconds) : 10;

                buttonNames[i] = buttonNames[i].substring(0, p);
            }
        }

        Icon icon;
        switch (type) {
        case MENSAJE:
            icon = null;
            break;
        case INFORMACION:
            icon = UIManager.getIcon("OptionPane.informationIcon");
            break;
        case PREGUNTA:
            icon = UIManager.getIcon("OptionPane.questionIcon");
            break;
        case PELIGRO:
            icon = UIManager.getIcon("OptionPane.warningIcon");
            break;
        case ERROR:
            icon = UIManager.getIcon("OptionPane.errorIcon");
            break;
        default:
            throw new AssertionError();
        }

        result = buttonNames.length - 1;

        JPanel content = new JPanel(new BorderLayout());
        getContentPane().add(content);

        Dimension size = OptionDialogs.measureText(text);
        JTextArea label = new JTextArea(text, size.height, size.width);
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setEditable(false);
        label.setFocusable(false);
        label.setBorder(new EmptyBorder(10, 0, 0, 10));
        label.setBackground(content.getBackground());
        label.setCursor(Theme.textCursor);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Font font = label.getFont();
        if (screen.width < 500 && font.getSize() > 17) {
            label.setFont(font.deriveFont(17f));
        }

        ScrollPane scroll = new ScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setBorder(null);
        scroll.getVerticalScrollBar().setFocusable(false);
        scroll.getHorizontalScrollBar().setFocusable(false);
        scroll.getViewport().add(label);

        ButtonBar buttons = new DialogButtonPanel(this, buttonNames);
        buttons.setBorder(new EmptyBorder(10, 30, 10, 30));

        if (icon != null) {
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setVerticalAlignment(SwingConstants.TOP);
            iconLabel.setBorder(new EmptyBorder(10, 10, 10, 10));
            content.add(iconLabel, BorderLayout.WEST);
        }

        content.add(scroll, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);

        pack();

        if (timeoutIndex >= 0) {
            timer = new Timer(1000, e -> {
                setTitle(title + "..." + secondsLeft);
                --secondsLeft;
                if (secondsLeft < 0) {
                    result = timeoutIndex;
                    requestClose();
                }
            });
        }

        defaultButton = buttons.getButton(type == OptionDialogs.defaultType ? result : 0);
    }

    @Override
    public void showCentered() {
        if (timer != null) {
            timer.start();
        }
        defaultButton.requestFocusInWindow();
        super.showCentered();
    }

    @Override
    public boolean canClose() {
        if (timer != null) {
            timer.stop();
        }
        return true;
    }
}
