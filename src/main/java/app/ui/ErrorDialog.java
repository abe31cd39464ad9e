/*
 * Modal, resizable dialog that shows an error report's text beside the look-and-feel error icon,
 * above a bar with Aceptar and Enviar buttons. The constructor builds the content with setUp
 * before calling showCentered, because pack sizes the window from that content and the focus
 * request needs acceptButton. sendReport passes the part of the report text from its stack trace
 * marker onward to ErrorReportStream.copyErrorToClipboard.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

class ErrorDialog extends EscapeDialog {
    private EnterKeyButton acceptButton;
    final ErrorReportStream report;
    
    ErrorDialog(ErrorReportStream report, Frame parent, String title) {
        super(parent, title, true);
        this.report = report;
        setResizable(true);
        setUp();
        showCentered();
    }
    
    private void setUp() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        getContentPane().add(mainPanel);
       
        // The report's text area is disabled, so it cannot be edited. The panel's background and a
        // black disabled-text colour keep it looking like plain readable text.
        report.textArea.setTabSize(4);
        report.textArea.setLineWrap(true);
        report.textArea.setWrapStyleWord(true);
        report.textArea.setEnabled(false);
        report.textArea.setBorder(new EmptyBorder(10, 0, 0, 10));
        report.textArea.setBackground(mainPanel.getBackground());
        report.textArea.setDisabledTextColor(Color.black);
        
        // Horizontal scrolling is off and line wrap is on, so long lines wrap rather than scroll
        // sideways. The scroll bars are made unfocusable so keyboard focus does not stop on them.
        ScrollPane scrollPane = new ScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        scrollPane.setBorder(null);
        scrollPane.setViewportView(report.textArea);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        scrollPane.getHorizontalScrollBar().setFocusable(false);
        
        ButtonBar buttonBar = new ErrorDialogButtons(this, "Aceptar", "Enviar");
        buttonBar.setBorder(new EmptyBorder(10, 30, 10, 30));
        // Button 0 (Aceptar) is the one focused when the dialog opens.
        acceptButton = buttonBar.getButton(0);
        
        {
            JLabel icon = new JLabel(UIManager.getIcon("OptionPane.errorIcon"));
            icon.setVerticalAlignment(SwingConstants.TOP);
            icon.setBorder(new EmptyBorder(10, 10, 10, 10));
            mainPanel.add(icon, BorderLayout.WEST);
        }
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(buttonBar, BorderLayout.SOUTH);
    }
    
    final void sendReport() {
        // Starts at the marker itself, e.g. a marker at index 120 sends characters 120 to the end.
        // Without a marker, the whole text is sent.
        int start = report.reportText.indexOf("#StackTrace#");
        if (start < 0)
            start = 0;
        ErrorReportStream.copyErrorToClipboard(this, report.reportText.substring(start));
    }
    
    @Override
    public void showCentered() {
        // Packs first so the window fits its content, and queues focus for the accept button
        // before the dialog is shown.
        pack();
        Theme.focusLater(2, acceptButton);
        super.showCentered();
    }
}
