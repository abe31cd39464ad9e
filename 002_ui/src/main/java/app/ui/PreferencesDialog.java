package app.ui;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.UIManager;

public class PreferencesDialog extends BaseDialog {

  private RadioGroupPanel fontSizeCombo;

  private RadioGroupPanel lookAndFeelCombo;

  private CheckBoxOption largeIconsBox;

  private IntegerOption helpKeyCombo;

  private IntegerOption saveKeyCombo;

  private IntegerOption clearKeyCombo;

  private IntegerOption deleteKeyCombo;

  private IntegerOption undoKeyCombo;

  private IntegerOption findKeyCombo;

  private IntegerOption findAgainKeyCombo;

  private boolean modified;

  private static int defaultFontSize;

  private static int fontSize;

  private static boolean largeIcons = false;

  private static boolean nativeLookAndFeel = ErrorLogger.debug;

  // Shortcuts are stored as function key numbers
  private static int helpKey = 1;

  private static int saveKey = 9;

  private static int clearKey = 8;

  private static int deleteKey = 6;

  private static int undoKey = 3;
  
  private static int findKey = 4;

  private static int findAgainKey = 5;

  static {
    int initialFontSize = 12;
    int initialDefaultFontSize = 12;

    try {
      if (!GraphicsEnvironment.isHeadless()) {
        // Determine platform configuration
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

        if (screenHeight > 600) {
          initialDefaultFontSize = 14;

          if (screenHeight > 768) initialDefaultFontSize = (ErrorLogger.debug ? 16 : 17);
        }

        Preferences prefs = userPreferences();

        if (ErrorLogger.debug) nativeLookAndFeel = prefs.getBoolean("lookAndFeelNativo", true);

        initialFontSize = prefs.getInt("fontSize", initialDefaultFontSize);
        helpKey = readShortcut(prefs, "fAyuda", 1);
        saveKey = readShortcut(prefs, "fGuardar", 9);
        clearKey = readShortcut(prefs, "fLimpiar", 8);
        deleteKey = readShortcut(prefs, "fBorrar", 6);
        undoKey = readShortcut(prefs, "fDeshacer", 3);
        findKey = readShortcut(prefs, "fBuscar", 4);
        findAgainKey = readShortcut(prefs, "fRebuscar", 5);

        largeIcons = prefs.getBoolean("iconosGrandes", false);

        if ((initialFontSize < 11) || (initialFontSize > 22)) initialFontSize = initialDefaultFontSize;
      }
    } finally {
      fontSize = initialFontSize;
      defaultFontSize = initialDefaultFontSize;
    }
  }

  private static int readShortcut(Preferences prefs, String key, int defaultKey) {
    int keyCode = prefs.getInt(key, defaultKey);

    return (((keyCode < 1 || keyCode > 9) ? defaultKey : keyCode));
  }

  @Override
  public void open() {
    fontSizeCombo.setValue(fontSize);

    if (fontSizeCombo.getValue() == null) fontSizeCombo.setValue(fontSize = defaultFontSize);

    largeIconsBox.setValue(largeIcons);

    lookAndFeelCombo.setValue(nativeLookAndFeel);
    helpKeyCombo.setValue((Object) helpKey);
    this.saveKeyCombo.setValue((Object) saveKey);
    clearKeyCombo.setValue((Object) clearKey);
    deleteKeyCombo.setValue((Object) deleteKey);
    undoKeyCombo.setValue((Object) undoKey);
    findKeyCombo.setValue((Object) findKey);
    findAgainKeyCombo.setValue((Object) findAgainKey);
    modified = false;
    super.open();

    if (!modified) return;

    Preferences prefs = userPreferences();

    prefs.putBoolean("lookAndFeelNativo", (Boolean) lookAndFeelCombo.getValue());
    prefs.putInt("fontSize", (Integer) fontSizeCombo.getValue());
    prefs.putInt("fAyuda", helpKeyCombo.getValue());
    prefs.putInt("fGuardar", this.saveKeyCombo.getValue());
    prefs.putInt("fLimpiar", clearKeyCombo.getValue());
    prefs.putInt("fBorrar", deleteKeyCombo.getValue());
    prefs.putInt("fDeshacer", undoKeyCombo.getValue());
    prefs.putInt("fBuscar", findKeyCombo.getValue());
    prefs.putInt("fRebuscar", findAgainKeyCombo.getValue());
    prefs.putBoolean("iconosGrandes", largeIconsBox.isSelected());

    // Flush to backing store
    try {
      prefs.flush();
    } catch (BackingStoreException e) {
      throw ErrorLogger.wrap(e);
    }

    Messages.showMessage(
        getParent(), "Preferencias",
        "Los cambios no tendrán efecto hasta la próxima ejecución del programa.",
        "Aceptar", Messages.INFORMATION);
  }

  private static Preferences userPreferences() {
    return Preferences.userRoot().node("bd4").node("preferences");
  }

  public static int getFontSize() {
    return fontSize;
  }

  public static String getLookAndFeelClassName() {
    return nativeLookAndFeel
        ? UIManager.getSystemLookAndFeelClassName()
        : UIManager.getCrossPlatformLookAndFeelClassName();
  }
}
