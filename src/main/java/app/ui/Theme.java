package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ColorUIResource;

/**
 * Helper class for fonts, borders, cursors, colors, "Look&Feel"
 * and keyboard focus handling.
 * The corresponding configuration happens in
 * {@link #applyUiDefaults}.
 */
public class Theme {

	public static final Font monoFont, defaultFont, boldFont;
	public static final EmptyBorder tightBorder, roomyBorder;
	/** Mouse pointer for freely editable fields */
	public static final Cursor textCursor;
	/** Mouse pointer for background processing */
	public static final Cursor waitCursor;
	/** Default mouse pointer */
	public static final Cursor defaultCursor;
	/** Dominant control plane color */
	public static final Color panelColor;
	/** Dominant frame color */
	public static final Color borderColor;
	/** Slightly darker than {@link #panelColor} */
	public static final Color lightPanelColor;
	/** Fallback and reference color for text selections */
	public static final Color lavenderColor;
	/** Background color for inactive text fields */
	public static final Color inactiveColor;
	/** Very light blue color used in button gradients */
	public static final Color paleBlueColor;
	/** Light blue color for selections and gradients */
	public static final Color accentBlueColor;
	/** Gray color for frames of {@link javax.swing.JInternalFrame}s */
	public static final Color frameGrayColor;
	/** Light red color */
	public static final Color errorBackground;
	/** Lighter red color */
	public static final Color lightErrorColor;
	/** Dark red color */
	public static final Color errorRedColor;
	/** Dark green color */
	public static final Color successGreenColor;
	/** Blue color */
	public static final Color linkBlueColor;
	/** Dark blue color */
	public static final Color navyColor;
	/** Darkgrau for control text */
	public static final Color textColor;
	/** Background color for selected text in text fields */
	public static final Color selectionColor;
	
	public static final Border fieldBorder, panelBorder, outerBorder;

  private static Component focusedComponent;
  private static boolean themeApplied;
  private static final FocusTraversalPolicy focusPolicy;


	static {
		RepaintManager.setCurrentManager(new DirtyRegionManager());
		
		final int fontSize = PreferencesDialog.getFontSize();

		defaultFont = createFont(Font.PLAIN, fontSize);
		boldFont = createFont(Font.BOLD, fontSize);
		monoFont = createMonoFont(fontSize);
		tightBorder = createFieldBorder(fontSize);
		roomyBorder = createButtonBorder(fontSize);
		textCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
		waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		panelColor = createPanelColor();
		
		borderColor = scaleColor(panelColor, 90);
		lightPanelColor = scaleColor(panelColor, 95);
		lavenderColor = new Color(204, 204, 255);
		inactiveColor = scaleColorRgb(panelColor, 110, 110, 90);
		paleBlueColor = new Color(0xDD, 0xE8, 0xF3);
		accentBlueColor = new Color(0xB8, 0xCF, 0xE5);
		frameGrayColor = new Color(0x7C, 0x8A, 0x9A);
		errorBackground = new Color(255, 216, 216);
		lightErrorColor = new Color(255, 232, 232);
		errorRedColor = new Color(192, 0, 0);
		successGreenColor = new Color(0, 128, 0);
		linkBlueColor = new Color(0, 0, 160);
		navyColor = new Color(0, 0, 128);
		textColor = Color.darkGray;
		selectionColor = createSelectionColor();

    // separator, line, padding, text area
    fieldBorder = new CompoundBorder(
      new MatteBorder(0, 0, 1, 1, panelColor),
      new CompoundBorder(
        new MatteBorder(1, 1, 1, 1, borderColor),
        tightBorder));

    // separator, line, text area
    panelBorder = new CompoundBorder(
      new MatteBorder(0, 0, 1, 1, panelColor),
      new MatteBorder(1, 1, 1, 1, borderColor));

    outerBorder = new CompoundBorder(new EmptyBorder(2, 2, 2, 2), panelBorder);

    focusPolicy = new AppFocusTraversalPolicy();
	}


  public static Font createFont(int style, int size) {

    if (Platform.isLinux) {

      // Prefer Liberation Sans on Linux; a plain font must match exactly,
      // other styles only by prefix:
      String family = "Liberation Sans";
      String prefix = family.toLowerCase();
      Font font = new Font(family, style, size);
      if (style == Font.PLAIN) {
      if (family.equals(font.getFontName())) return font;
      } else if (font.getFontName().toLowerCase().startsWith(prefix)) return font;
    }
  
    String name = Platform.isLinux ? "Dialog" : "Arial";
    return new Font(name, style, size);
  }


  /**
   * Creates a monospaced font, preferring the platform's usual ones
   * and falling back to the bundled DejaVu Sans Mono.
   *
   * @param s Points (DPI state not taken into account)
   * @return A monospaced font
   */

  public static Font createMonoFont(int s) {

    final String [] names;

    if (Platform.isMacOs) {
      names = new String[] { "Menlo", "Monaco", "AndaleMono" };
    } else {
      names = new String[]{"DejaVu Sans Mono", "Bitstream Vera Sans Mono"};
    }

    for (String fname : names) {

      // An installed font reports a name starting with the requested one:
      String lcname = fname.toLowerCase();
      Font font = new Font(fname, Font.PLAIN, s);

      if (font.getFontName().toLowerCase().startsWith(lcname)) {
        return font;
      }
    }

    try {
      // Fall back to the bundled TTF:
      try (InputStream istr = Theme.class.getResourceAsStream("/man/img/DejaVuMono.ttf")){
        return Font.createFont(Font.PLAIN, istr).deriveFont(Font.PLAIN, s);
      }

    } catch (AssertionError | Exception weiter) {
      return new Font("Monospaced", Font.PLAIN, s);
    }
  }


  /**
	 * Créé une bordure de réserve autour d'un champ de saisie
	 * @param s Taille de police en points
   * @return Bordure vide appropriée
   */
  private static EmptyBorder createFieldBorder(int s) {

    int horPadding;
    int rightPadding;
    final int scale = scaleForSize(s);

    horPadding = rightPadding = scale;

    // One pixel less on the right for this platform flag:
    if (Platform.isJava9OrLater) {
      rightPadding--;
    }

    return new EmptyBorder(2, horPadding, 1, rightPadding);
  }


  /**
   * Creates a reserve frame around a command button
   * @param s Size of font in points
   * @return Appropriate empty border
   */
  private static EmptyBorder createButtonBorder(int s) {

    int horPadding;
    int rightPadding;

    final int scale = scaleForSize(s);
    horPadding = rightPadding = scale + 1;

    if (Platform.isJava9OrLater) {
      rightPadding--;
    }

    return new EmptyBorder(2, horPadding, 2, rightPadding);
  }

  /**
   * According to the font size, the padding of the I/O fields,
   * buttons or tagged components so set symmetrically.
   * @param x Size of font in points
   * @return Number of pixels, symmetrical padding
   */
  private static int scaleForSize(int x) {
    return x >= 20 ? 6 : x >= 18 ? 5 : x >= 15 ? 4 : x >= 14 ? 3 : 2;
  }


  /**
   * Determines if the cross-platform "LookAndFeel" is active
   * @return {@code true}, if this "LookAndFeel" is active
   * @see UIManager#getCrossPlatformLookAndFeelClassName
   */
  public static boolean isCrossPlatformLaf() {
    final Class<?> current = UIManager.getLookAndFeel().getClass();
    final String name = current.getName();
    return name.equals(UIManager.getCrossPlatformLookAndFeelClassName());
  }
  
  
  /**
   * Determines if the system standard view is active
   * @return {@code true} if this "LookAndFeel" is active
   * @see UIManager#getSystemLookAndFeelClassName
   */
  public static boolean isSystemLaf() {
    final Class<?> current = UIManager.getLookAndFeel().getClass();
    final String name = current.getName();
    return name.equals(UIManager.getSystemLookAndFeelClassName());
  }


  /** @return {@code true} if the system look is active on macOS */
  public static boolean isNativeMacLaf() {
    return Platform.isMacOs && isSystemLaf();
  }
  
  
  /**
   * Determines if the system look is active on a platform flagged by
   * {@code Platform.isMacOs10_16OrEarlier}, which gets special handling.
   * @return {@code true} only in special cases
   */
  public static boolean isSpecialSystemLaf() {
    return Platform.isMacOs10_16OrEarlier && isSystemLaf();
  }


  /**
   * Finds the nearest enclosing internal frame, dialog or frame
   * @param control Lowest control
   * @return the frame, otherwise {@code null}
   */
  public static Component findFrameAncestor(Component control) {

    if (control == null) return null;

    while (!(control instanceof JInternalFrame)
      && !(control instanceof JDialog)
      && !(control instanceof JFrame)) {

      control = control.getParent();

      if (control == null) {
        return null;
      }
    }

    return control;
  }


  public static void clearFocusOwner() {
    KeyboardFocusManager
      .getCurrentKeyboardFocusManager()
      .clearGlobalFocusOwner();
  }
  

  /**
   * Asks for the focus for this component
   * @param control Component
   */
  public static void focusComponent(Component control) {

    if (control == null) return;

    if (control.isFocusOwner()) {
      if (control instanceof BaseTextField) {
        ((BaseTextField) control).selectAll();
      }
      return;
    }

    clearFocusOwner();

    if (!control.isShowing()) {
      // Select the tabs that contain the component:
      try {
        Component self = control;
        Component parent = control.getParent();
        while (parent != null) {
          if (parent instanceof StyledTabbedPane) {
            StyledTabbedPane pane = (StyledTabbedPane) parent;
            int ix = pane.indexOfComponent(self);
            if (ix != -1) {
              if (ix != pane.getSelectedIndex()) {
                pane.setSelectedIndex(ix);
              }
            }
          }
          parent = (self = parent).getParent();
        }
      } catch (AssertionError | Exception kill) {
      }
    }

    EventQueue.invokeLater(()->{
      control.requestFocusInWindow();
    });
  }


  /**
   * Sets the transfer of the input focus to another component with N levels deep
   * ({@code EventQueue.invokeLater} operations) from now on available.
   * @param levels Number of levels
   * @param control Component
   */
  public static void focusLater(int levels, final Component control) {
    invokeLaterNested(levels, ()->{
      focusComponent(control);
    });
  }


  /**
   * Moves the focus on to the next component later,
   * after the current event has been handled.
   * @param control Control used with the current focus
   */
  public static void transferFocusLater(Component control) {
    EventQueue.invokeLater(control::transferFocus);
  }


  /**
   * Forgets the component remembered by a pressed Enter key.
   */
  public static void clearFocusedComponent() {
    focusedComponent = null;
  }


  public static void setFocusedComponent(Component control) {
    focusedComponent = control;
  }


  public static boolean isFocusedComponent(Component test) {
    return focusedComponent == test;
  }


  /**
   * Applies a focus policy on the Enter and arrow keys.
   * If the keys are enabled at all, the consumption of the event is set.
   * @param evt KeyEvent passed to the load behavior
   * @param enterOn {@code true}: Enter key moves the focus on
   * @param arrowsOn {@code true}: arrow keys move the focus
   */
  public static void handleKeyNavigation(KeyEvent evt, boolean enterOn, boolean arrowsOn) {

    final int id;

    // Ignore consumed events and keys with modifiers:
    if (evt.isConsumed() || evt.getModifiersEx() != 0) return;

    if ((id = evt.getID()) == KeyEvent.KEY_PRESSED) {
      focusedComponent = null;
    }

    switch (evt.getKeyCode()) {
      case KeyEvent.VK_ENTER:
        // Is the component the only one in its frame?
        boolean onlyOne = false;
        JComponent focusControl = (JComponent) evt.getComponent();
        Container frame = (Container) findFrameAncestor(focusControl);
        FocusTraversalPolicy policy = frame != null ? frame.getFocusTraversalPolicy() : null;
        if (policy != null) {
          Component firstComp = policy.getFirstComponent(frame);
          Component lastComp = policy.getLastComponent(frame);
          onlyOne = (firstComp == focusControl && lastComp == focusControl);
        }
        if (id == KeyEvent.KEY_PRESSED) {
          focusedComponent = evt.getComponent();
          if (enterOn && !onlyOne) {
            transferFocusLater(focusControl);
          }
        }
        // Consumption prevents default actions:
        if (enterOn && !onlyOne) {
          evt.consume();
        }
        break;
      case KeyEvent.VK_UP:
        if (arrowsOn) {
          if (id == KeyEvent.KEY_PRESSED) {
            evt.getComponent().transferFocusBackward();
          }
          evt.consume();
        }
        break;
        case KeyEvent.VK_DOWN:
        if (arrowsOn) {
          if (id == KeyEvent.KEY_PRESSED) {
            evt.getComponent().transferFocus();
          }
          evt.consume();
        }
        break;
    }
  }


  /** Runs the command after the given number of nested {@code invokeLater} steps */
  public static void invokeLaterNested(
    final int anzahl, final Runnable cmd) {

    assert anzahl > 0;
    EventQueue.invokeLater(nestInvokeLater(anzahl, cmd));
  }

  
  private static Runnable nestInvokeLater(
    final int anzahl, final Runnable cmd) {

    if (anzahl == 1) return cmd;
    if (anzahl > 1) {
      return (()->{
        EventQueue.invokeLater(nestInvokeLater(anzahl-1, cmd));
      });
    }
    throw new IllegalArgumentException();
  }


  /** Applies a uniform appearance on all Swing components  */
  public static void applyUiDefaults() {

    if (themeApplied) return;
    themeApplied = true;

    final int fontSize = PreferencesDialog.getFontSize();
    Toolkit.getDefaultToolkit().setDynamicLayout(true);

    String laf = PreferencesDialog.getLookAndFeelClassName();

    boolean crossPlatformLaf = laf.equals(UIManager.getCrossPlatformLookAndFeelClassName());

    try {
      UIManager.setLookAndFeel(laf); // Exceptions can occur!
    } catch (AssertionError exc) {
      // ignored
    } catch (Exception exc) {
      // ignored
    }
    // Swing sets its own default policy when the first root pane is created
    new JRootPane();
    KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(focusPolicy);

    Font font = defaultFont;

    UIManager.put("Button.font", font);
    UIManager.put("CheckBox.font", font);
    UIManager.put("CheckBoxMenuItem.font", font);
    UIManager.put("CheckBoxMenuItem.acceleratorFont", font);
    UIManager.put("ColorChooser.font", font);
    UIManager.put("ComboBox.font", font);
    UIManager.put("DesktopIcon.font", font);
 	  UIManager.put("EditorPane.font", font);
    UIManager.put("FormattedTextField.font", font);
    UIManager.put("Label.font", font);
    UIManager.put("List.font", font);
    UIManager.put("Menu.font", font);
    UIManager.put("Menu.acceleratorFont", font);
    UIManager.put("MenuBar.font", font);
    UIManager.put("MenuItem.font", font);
    UIManager.put("MenuItem.acceleratorFont", font);
    UIManager.put("OptionPane.font", font);
    UIManager.put("OptionPane.messageFont", font);
    UIManager.put("OptionPane.buttonFont", font);
    UIManager.put("Panel.font", font);
    UIManager.put("PasswordField.font", font);
    UIManager.put("PopupMenu.font", font);
    UIManager.put("ProgressBar.font", font);
    UIManager.put("RadioButton.font", font);
    UIManager.put("RadioButtonMenuItem.font", font);
    UIManager.put("RadioButtonMenuItem.acceleratorFont", font);
    UIManager.put("ScrollPane.font", font);
    UIManager.put("ScrollPane.border", panelBorder);
    UIManager.put("Spinner.font", font);
    UIManager.put("TabbedPane.font", font);
    UIManager.put("Table.font", font);
    UIManager.put("TableHeader.font", font);
    UIManager.put("TextArea.font", monoFont);
    UIManager.put("TextField.font", monoFont);
    UIManager.put("TextPane.font", font);
    UIManager.put("TitledBorder.font", font);
    UIManager.put("ToggleButton.font", font);
    UIManager.put("ToolBar.font", font);
    UIManager.put("ToolTip.font", font);
    UIManager.put("Tree.font", font);
    UIManager.put("Viewport.font", font);

    UIManager.put("Label.foreground", textColor);
    UIManager.put("TitledBorder.titleColor", textColor);

    Color bg = new Color(
      3 * selectionColor.getRed() / 4,
      3 * selectionColor.getGreen() / 4,
      3 * selectionColor.getBlue() / 4);
    UIManager.put("Desktop.background", bg);

    // Selection colors of the text components:

    UIManager.put("TextArea.selectionForeground", Color.black);
    UIManager.put("TextArea.selectionBackground", selectionColor);

    UIManager.put("PasswordField.selectionForeground", Color.black);
    UIManager.put("PasswordField.selectionBackground", selectionColor);
    UIManager.put("FormattedTextField.selectionForeground", Color.black);
    UIManager.put("FormattedTextField.selectionBackground", selectionColor);
    UIManager.put("TextPane.selectionForeground", Color.black);
    UIManager.put("TextPane.selectionBackground", selectionColor);
    UIManager.put("EditorPane.selectionForeground", Color.black);
    UIManager.put("EditorPane.selectionBackground", selectionColor);
    UIManager.put("TextField.selectionForeground", Color.black);
    UIManager.put("TextField.selectionBackground", selectionColor);

    UIManager.put("TextField.border", fieldBorder);
    UIManager.put("PasswordField.border", fieldBorder);

    UIManager.put("TextField.inactiveForeground", textColor);
    UIManager.put("TextField.inactiveBackground", inactiveColor);
    UIManager.put("PasswordField.inactiveForeground", textColor);
    UIManager.put("PasswordField.inactiveBackground", inactiveColor);

    UIManager.put("TitledBorder.border", new LabelBorder());

    if (crossPlatformLaf) {

      UIManager.put("Menu.borderPainted", Boolean.FALSE);
      UIManager.put("MenuItem.borderPainted", Boolean.FALSE);

      UIManager.put("Menu.selectionForeground", Color.black);
      UIManager.put("Menu.selectionBackground", accentBlueColor);
      UIManager.put("MenuItem.selectionForeground", Color.black);
      UIManager.put("MenuItem.selectionBackground", accentBlueColor);
      UIManager.put("ComboBox.selectionForeground", Color.black);
      UIManager.put("ComboBox.selectionBackground", accentBlueColor);
      UIManager.put("CheckBoxMenuItem.selectionForeground", Color.black);
      UIManager.put("CheckBoxMenuItem.selectionBackground", accentBlueColor);

      UIManager.put("ComboBox.border", new EmptyBorder(0,0,1,1));

      UIManager.put("MenuBar.gradient",
        Arrays.asList(
          0.0,
          0.0,
          new ColorUIResource(255,255,255), // white
          new ColorUIResource(panelColor), // Grundfarbe
          new ColorUIResource(panelColor)));// Grundfarbe

      // Kleinstmögliche Größe des Griffs:
      UIManager.put("ScrollBar.minimumThumbSize", new Dimension(24,24));

      UIManager.put("ScrollBar.width", 15);

      // Farbe des Griffs:
      UIManager.put("ScrollBar.thumb", Color.lightGray);
      UIManager.put("ScrollBar.track", new Color(231,231,231));
      // Background color
      UIManager.put("ScrollBar.background", new Color(250,250,250));

      // Gradient for radio buttons, check boxes and buttons:
      List gradient
        = Arrays.asList(
            0.1,
            0.0,
            new ColorUIResource(paleBlueColor),
            new ColorUIResource(paleBlueColor),
            new ColorUIResource(accentBlueColor));

      UIManager.put("RadioButton.gradient", gradient);
      UIManager.put("CheckBox.gradient", gradient);
      UIManager.put("Button.gradient", gradient);

      UIManager.put("InternalFrame.border",
       new CompoundBorder(
        new EmptyBorder(4, 10, 10, 10),
        new MatteBorder(2, 2, 2, 2, frameGrayColor)));

      // Title 1pt smaller than the default text:
      final int iSize = fontSize - 1;

      final int iconSize = 16 * iSize / 12;

      UIManager.put("InternalFrame.titleFont", createFont(Font.BOLD, iSize));

      UIManager.put("InternalFrame.iconifyIcon", Icons.ARROW_DOWN.scaledCopy(iconSize, true));

      UIManager.put("InternalFrame.minimizeIcon", Icons.MINIMIZE.scaledCopy(iconSize, true));
      UIManager.put("InternalFrame.maximizeIcon", Icons.MAXIMIZE.scaledCopy(iconSize, true));
      UIManager.put("InternalFrame.closeIcon", Icons.CLOSE.scaledCopy(iconSize, true));

    } else if (Platform.isMacOs) {

      UIManager.put("ComboBox.border", new EmptyBorder(0,-3,0,-1));

      System.setProperty("apple.laf.useScreenMenuBar", "true");

      if (Platform.isMacOs10_16OrEarlier) {

        Object col = UIManager.get("TabbedPane.nonSelectedTabTitleNormalColor");
        for (final String key : new String[] {
          "TabbedPane.selectedTabTitleNormalColor",
          "TabbedPane.selectedTabTitleDisabledColor",
          "TabbedPane.selectedTabTitlePressedColor"}) {
           UIManager.put(key, col);
        }
      
        col = UIManager.get("TabbedPane.highlight");
        for (final String key : new String[] {
          "TabbedPane.selectedTabTitleShadowNormalColor",
          "TabbedPane.selectedTabTitleShadowDisabledColor"}) {
          UIManager.put(key, col);
        }
      }
    }

    if (crossPlatformLaf) {
      Color ltGray = scaleColorRgb(panelColor, 0x5F, 0x62, 0x65);
      UIManager.put("TabbedPane.background", ltGray);
      UIManager.put("TabbedPane.selected", accentBlueColor);
      UIManager.put("TabbedPane.selectHighlight", accentBlueColor);
      UIManager.put("TabbedPane.contentAreaColor", accentBlueColor);
      UIManager.put("TabbedPane.selectHighlight", accentBlueColor);
      UIManager.put("TabbedPane.light", accentBlueColor);
      UIManager.put("TabbedPane.darkShadow", accentBlueColor);
      UIManager.put("TabbedPane.borderHightlightColor", scaleColor(accentBlueColor, 80));
    }
  }


  private static Color createPanelColor() {

    final Color c;

    if (isSpecialSystemLaf()) {
      c = new Color(241, 242, 243);
      UIManager.put("Panel.background", c);
      UIManager.put("ToolBar.background", c);
    } else {
      c = (Color) UIManager.get("Panel.background");
    }

    return c;
  }


  private static Color createSelectionColor() {
    Color c = (Color) UIManager.get("TextArea.selectionBackground");
    if (c == null) {
      return lavenderColor;
    }

    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    int w = 256;

    int tLum = luminance(lavenderColor);
    int lum = luminance(c);

    // Shift the color towards white until it reaches the reference luminance:
    if (tLum != lum) {
      r += (w - r) * (tLum - lum)/(w - lum);
      g += (w - g) * (tLum - lum)/(w - lum);
      b += (w - b) * (tLum - lum)/(w - lum);
      c = new Color(clampColor(r), clampColor(g), clampColor(b));
    }

    return c;
  }


  private static int luminance(Color c) {
    return (30 * c.getRed() + 59 * c.getGreen() + 11 * c.getBlue()) / 100;
  }


  private static int clampColor(int c) {
    return c < 0 ? 0 : c > 255 ? 255 : c;
  }


  private static Color scaleColor(Color c, int p) {
    return scaleColorRgb(c, p, p, p);
  }


  private static Color scaleColorRgb(Color c, int r, int g, int b) {
    int red = c.getRed() * r / 100; if (red > 255) red = 255;
    int green = c.getGreen() * g / 100; if (green > 255) green = 255;
    int blue = c.getBlue() * b / 100; if (blue > 255) blue = 255;
    return new Color(red, green, blue);
  }


  public static void showError(Component invoker, Throwable exc) {

    Window wnd = SwingUtilities.windowForComponent(invoker);

    if (wnd instanceof AppFrame) {
      ((AppFrame) wnd).reportError(exc);

    } else if (wnd instanceof EscapeDialog) {
      ((EscapeDialog) wnd).reportError(exc);

    } else {
      Platform.logError(exc);
    }
  }
}
