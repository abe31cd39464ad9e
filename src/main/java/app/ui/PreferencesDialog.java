/*
 * Keeps the program's display and shortcut settings in static fields, which are filled once from
 * the user preferences node when the class loads, with the font size chosen from the screen
 * height. It also offers a form to edit them. showCentered copies the static values into the form
 * and, if accept has passed validation, writes the form's values back to the preferences node and
 * flushes it. The static fields are not updated from the form, so a saved change is seen only by
 * the next run, as the closing message tells the user.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class PreferencesDialog extends EscapeDialog {
    private RadioGroupPanel fontSizeField;
    private RadioGroupPanel lookAndFeelField;
    private SafeCheckBox largeIconsCheckBox;
    private IntegerField helpField;
    private IntegerField saveField;
    private IntegerField clearField;
    private IntegerField deleteField;
    private IntegerField undoField;
    private IntegerField searchField;
    private IntegerField repeatField;
    
    
    
    /**
     * Set only by accept; showCentered clears it before showing and saves only if it is true
     * afterwards.
     */
    private boolean changed;
    
    
    /**
     * Size chosen from the screen height, used when no valid stored size exists.
     */
    private static int defaultFontSize;
    private static int fontSize;
    private static boolean largeIcons = false;
    /**
     * Starts true only on macOS, and only there is the stored choice read back, so on other
     * systems it stays false.
     */
    private static boolean nativeLookAndFeel = Platform.isMacOs;
    /**
     * Function-key numbers from 1 to 9, kept when the node has no valid stored value.
     */
    private static int helpKeyCode = 1;
    private static int saveKeyCode = 9;
    private static int clearKeyCode = 8;
    private static int deleteKeyCode = 6;
    private static int undoKeyCode = 3;
    private static int searchKeyCode = 4;
    private static int repeatKeyCode = 5;
    
    static {
        // These locals shadow the static fields, so the values are built up here and copied in the
        // finally block, which runs whether or not the reading completes. In a headless
        // environment both sizes stay 12.
        int defaultFontSize, fontSize = defaultFontSize = 12;
        
        try {
            if (!GraphicsEnvironment.isHeadless()) {
                Preferences settings;
                int screenHeight;
                
                screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
                // Example: a screen 900 pixels high gives 17 (16 on macOS), 700 gives 14, and 600
                // or less keeps 12.
                if (screenHeight > 600) {
                    defaultFontSize = 14;
                    if (screenHeight > 768)
                        defaultFontSize = Platform.isMacOs ? 16 : 17;
                }
                settings = preferencesNode();
                if (Platform.isMacOs)
                    nativeLookAndFeel = settings.getBoolean("lookAndFeelNativo", true);
                fontSize = settings.getInt("fontSize", defaultFontSize);
                helpKeyCode = readShortcut(settings, "fAyuda", helpKeyCode);
                saveKeyCode = readShortcut(settings, "fGuardar", saveKeyCode);
                clearKeyCode = readShortcut(settings, "fLimpiar", clearKeyCode);
                deleteKeyCode = readShortcut(settings, "fBorrar", deleteKeyCode);
                undoKeyCode = readShortcut(settings, "fDeshacer", undoKeyCode);
                searchKeyCode = readShortcut(settings, "fBuscar", searchKeyCode);
                repeatKeyCode = readShortcut(settings, "fRebuscar", repeatKeyCode);
                largeIcons = settings.getBoolean("iconosGrandes", false);
                
                // A stored size outside the 11 to 22 offered in the form is dropped; for example,
                // a stored 30 on a 900-pixel screen outside macOS becomes 17.
                if (fontSize < 11 || fontSize > 22)
                    fontSize = defaultFontSize;
            }
        }
        finally {
            PreferencesDialog.fontSize = fontSize;
            PreferencesDialog.defaultFontSize = defaultFontSize;
        }
    }
    
    public PreferencesDialog(Frame owner) {
        super(owner, "Preferencias", true);
        
        fontSizeField = new RadioGroupPanel("Tamaño de letra", false);
        // Option values are Integer sizes, matched against fontSize in showCentered.
        for (int size = 11; size <= 22; ++size)
            fontSizeField.addOption(String.valueOf(size), size);
        lookAndFeelField = new RadioGroupPanel("Aspecto", false);
        lookAndFeelField.addOption("Nativo", Boolean.TRUE);
        lookAndFeelField.addOption("Multiplataforma", Boolean.FALSE);
        largeIconsCheckBox = new SafeCheckBox();
        largeIconsCheckBox.setText("Iconos grandes");
        helpField = new IntegerField(1, false);
        saveField = new IntegerField(1, false);
        clearField = new IntegerField(1, false);
        deleteField = new IntegerField(1, false);
        undoField = new IntegerField(1, false);
        searchField = new IntegerField(1, false);
        repeatField = new IntegerField(1, false);
        
        FormPanel form = new FormPanel();
        form.setBorder(new EmptyBorder(10, 10, 0, 10));
        form.addSpanned(fontSizeField, 2);
        form.newRow();
        form.addSpanned(lookAndFeelField, 2);
        form.newRow();
        form.addSpanned(largeIconsCheckBox, 2);
        form.newRow();
        form.addVerticalSpace(8);
        form.addLabelSpanned("Teclas de función (F1 a F9):", 2);
        form.newRow();
        form.addLabeledRow("Ayuda: F", helpField);
        form.addLabeledRow("Guardar: F", saveField);
        form.addLabeledRow("Limpiar: F", clearField);
        form.addLabeledRow("Borrar: F", deleteField);
        form.addLabeledRow("Deshacer: F", undoField);
        form.addLabeledRow("Buscar: F", searchField);
        form.addLabeledRow("Repetir búsqueda: F", repeatField);
        
        ButtonBar buttonBar = new ButtonBar("Aceptar", "Cancelar") {
            @Override
            public void onButtonClicked(int index) {
                switch (index) {
                    case 0: accept(); break;
                    case 1: requestClose(); break;
                    default:
                        // Only two buttons exist, so any other index cannot occur.
                        throw new AssertionError();
                }
            }
        };
        buttonBar.setBorder(new EmptyBorder(10, 30, 10, 30));
        
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttonBar, BorderLayout.SOUTH);
        pack();
    }
    
    /** Comprueba las teclas de función (1 a 9) y cierra dando los cambios por buenos. */
    private void accept() {
        for (IntegerField field : new IntegerField[] { helpField, saveField, clearField, deleteField, undoField, searchField, repeatField }) {
            // A field that fails validation counts as having no value and gets the same message as
            // an out-of-range number.
            Integer value = field.validate(true) ? field.getValue() : null;
            if (null == value || value < 1 || value > 9) {
                OptionDialogs.showMessage(this, "Preferencias",
                                          "Las teclas de función deben ser números del 1 al 9.",
                                          "Aceptar", MessageType.PELIGRO);
                // Focus goes to the first bad field and the dialog stays open with changed still
                // false.
                Theme.focusComponent(field);
                return;
            }
        }
        changed = true;
        requestClose();
    }
    
    /**
     * Falls back to the default for a stored key outside 1 to 9, so the form never starts with an
     * invalid key.
     */
    private static int readShortcut(Preferences node, String key, int defaultValue) {
        int value = node.getInt(key, defaultValue);
        return value >= 1 && value <= 9 ? value : defaultValue;
    }
    
    @Override
    public void showCentered() {
        fontSizeField.setSelectedValue(fontSize);
        // No option matches a size set through setFontSize outside 11 to 22, so the group's hidden
        // empty option stays selected. The static size is then reset to the default so that the
        // form shows a valid choice.
        if (null == fontSizeField.getSelectedValue()) {
            fontSize = defaultFontSize;
            fontSizeField.setSelectedValue(defaultFontSize);
        }
        largeIconsCheckBox.setSelected(largeIcons);
        lookAndFeelField.setSelectedValue(nativeLookAndFeel);
        
        helpField.setValue(helpKeyCode);
        saveField.setValue(saveKeyCode);
        clearField.setValue(clearKeyCode);
        deleteField.setValue(deleteKeyCode);
        undoField.setValue(undoKeyCode);
        searchField.setValue(searchKeyCode);
        repeatField.setValue(repeatKeyCode);
        
        changed = false;
        // changed is set only by accept, so closing with Cancelar or in any other way leaves it
        // false and nothing is saved.
        super.showCentered();
        if (!changed)
            return;
        
        {
            Preferences settings = preferencesNode();
            
            // The casts rely on the groups holding the values added in the constructor: Boolean
            // for the look and the Integer sizes 11 to 22.
            settings.putBoolean("lookAndFeelNativo", (Boolean) lookAndFeelField.getSelectedValue());
            settings.putInt("fontSize", (Integer) fontSizeField.getSelectedValue());
            settings.putInt("fAyuda", helpField.getValue());
            settings.putInt("fGuardar", saveField.getValue());
            settings.putInt("fLimpiar", clearField.getValue());
            settings.putInt("fBorrar", deleteField.getValue());
            settings.putInt("fDeshacer", undoField.getValue());
            settings.putInt("fBuscar", searchField.getValue());
            settings.putInt("fRebuscar", repeatField.getValue());
            settings.putBoolean("iconosGrandes", largeIconsCheckBox.isSelected());
            try {
                // Writes the node to the backing store now; a store failure surfaces as an
                // unchecked exception from showCentered.
                settings.flush();
            }
            catch (BackingStoreException e) {
                throw Platform.toRuntimeException(e);
            }
        }
        OptionDialogs.showMessage(getParent(), "Preferencias",
                                  "Los cambios no tendrán efecto hasta la próxima ejecución del programa.",
                                  "Aceptar", OptionDialogs.optionType);
    }

    private static Preferences preferencesNode() {
        // The same user-level node is used for reading in the static block and for writing in
        // showCentered.
        return Preferences.userRoot().node("bd4").node("preferences");
    }
    
    
    /**
     * No range check here; showCentered falls back to the default when the value is not one of the
     * offered sizes.
     */
    public static void setFontSize(int fontSize) {
        PreferencesDialog.fontSize = fontSize;
    }
    
    public static int getFontSize() {
        return fontSize;
    }
    
    public static boolean isLargeIcons() {
        return largeIcons;
    }
    
    public static String getLookAndFeelClassName() {
        // Maps the native flag to the system look-and-feel class name, and otherwise to the
        // cross-platform one.
        return nativeLookAndFeel ? UIManager.getSystemLookAndFeelClassName() : UIManager.getCrossPlatformLookAndFeelClassName();
    }
}
