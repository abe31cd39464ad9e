package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.IOException;
import java.net.Socket;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Primera ventana del programa: pide el servidor y la contraseña, y abre una
 * sesión por cada conexión. Sigue abierta para conectar de nuevo.
 */
@SuppressWarnings("serial")
class ServerSelectDialog extends EscapeDialog {
    /** Puerto que se usa cuando el servidor se indica sin puerto. */
    static final int DEFAULT_PORT = 7070;

    private final BaseTextField serverField = new BaseTextField(20);
    private final PasswordField passwordField = new PasswordField(20);
    private final ThreadSafeLabel statusLabel = new ThreadSafeLabel(" ", SwingConstants.LEFT);

    /** Crea el cuadro de diálogo y lo muestra centrado. */
    ServerSelectDialog() {
        setTitle("Soporte");
        if (!Platform.isMacOs) {
            setIconImages(Icons.getIconImages());
        }
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        FormPanel form = new FormPanel();
        form.setBorder(new EmptyBorder(12, 12, 6, 12));
        form.addLabeledRow("Servidor:", serverField);
        form.addLabeledRow("Contraseña:", passwordField);

        // Alto fijo, para que el texto de estado no cambie el tamaño
        statusLabel.setBorder(new EmptyBorder(0, 12, 0, 12));
        statusLabel.setPreferredSize(new Dimension(0, statusLabel.getPreferredSize().height));

        ButtonBar buttons = new ButtonBar("Conectar", "Salir") {
            @Override
            public void onButtonClicked(int index) {
                if (index == 0) {
                    connect();
                } else {
                    requestClose();
                }
            }
        };
        buttons.setBorder(new EmptyBorder(10, 30, 10, 30));

        JPanel south = new JPanel(new BorderLayout());
        south.add(statusLabel, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
        showCentered();
    }

    /**
     * Conecta con el servidor ({@code host} o {@code host:puerto}) fuera del
     * hilo de eventos, y abre la sesión. Una contraseña vacía no se envía.
     */
    private void connect() {
        String server = serverField.getText().trim();
        char[] typed = passwordField.getPassword();
        String password = typed.length == 0 ? null : new String(typed);
        statusLabel.setText("Conectando con " + server + "...");
        new Thread(() -> {
            try {
                int colon = server.lastIndexOf(':');
                String host = colon < 0 ? server : server.substring(0, colon);
                int port = colon < 0 ? DEFAULT_PORT : Integer.parseInt(server.substring(colon + 1));
                Socket socket = new Socket(host, port);
                EventQueue.invokeLater(() -> new RemoteScreenFrame(socket, password, statusLabel));
            } catch (IOException | RuntimeException e) {
                statusLabel.setText("No se pudo conectar: " + e.getMessage());
                Platform.logError(e);
            }
        }).start();
    }
}
