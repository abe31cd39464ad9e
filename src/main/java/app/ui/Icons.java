/*
 * Holds the application's shared icons as static constants, all built once when the class loads.
 * All but one are ScaledIcon subclasses that draw their own shape; the other is a bitmap from the
 * classpath folder /man/img/. The window icon images are loaded lazily at three sizes and kept as
 * an unmodifiable list. Bitmap loading falls back to a PlaceholderIcon when the resource is
 * missing, and can enlarge the image to match the font size from PreferencesDialog.
 * toDisabledImage makes a grayed copy of an image for disabled states.
 */
package app.ui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

public class Icons {

    final static HashMap cache = new HashMap();

    /**
     * Shared drawing color for the icon classes in this package.
     */
    final static Color GRAY = new Color(80, 80, 80);

    /**
     * Static fields initialize in declaration order when Icons is first used, so every icon below
     * is built at that moment, not on first access.
     */
    public static final ImageIcon OPEN_ICON = loadIcon("abrir.gif", true);
    public static final ScaledIcon OPEN_FRAME = new OpenFrameIcon();
    public static final ScaledIcon ACCEPT = new AcceptIcon();
    public static final ScaledIcon FORWARD = new ForwardIcon();
    public static final ScaledIcon BACK = new BackIcon();

    public static final ScaledIcon PREVIOUS_VERTICAL = new PreviousVerticalButton();
    public static final ScaledIcon BACK_ALT = new BackIcon2();
    public static final ScaledIcon HELP = new HelpIcon();
    public static final ScaledIcon HELP_16 = new HelpIcon16();
    public static final ScaledIcon SEARCH = new SearchIcon();
    public static final ScaledIcon SEARCH_12 = new SearchIcon12();
    public static final ScaledIcon DELETE = new DeleteIcon();
    public static final ScaledIcon CHANGE_PASSWORD = new ChangePasswordIcon();
    public static final ScaledIcon CLOSE = new CloseIcon();
    public static final ScaledIcon SETTINGS = new SettingsIcon();
    public static final ScaledIcon UNDO = new UndoIcon();
    public static final ScaledIcon RUN = new RunIcon();
    public static final ScaledIcon MINIMIZE = new MinimizeIcon();
    /**
     * MAXIMIZE and ICON_A are two separate instances of the same class.
     */
    public static final ScaledIcon MAXIMIZE = new IconA();
    public static final ScaledIcon FORM = new FormIcon();
    public static final ScaledIcon SAVE = new SaveIcon();
    public static final ScaledIcon SAVE_12 = new SaveIcon12();
    public static final ScaledIcon SAVE_PDF = new SavePdfIcon();
    public static final ScaledIcon PRINT = new PrintIcon();
    public static final ScaledIcon PRINT_16 = new PrintIcon16();
    public static final ScaledIcon REPORT = new ReportIcon();
    public static final ScaledIcon INTRO = new IntroIcon();
    public static final ScaledIcon ICON_A = new IconA();
    public static final ScaledIcon ICON_B = new IconB();
    public static final ScaledIcon ICON_C = new IconC();
    public static final ScaledIcon ICON_D = new IconD();
    public static final ScaledIcon MENU = new MenuIcon();
    public static final ScaledIcon ARROW_DOWN = new ArrowDownIcon();
    public static final ScaledIcon NEW = new NewIcon();
    public static final ScaledIcon FIRST = new FirstIcon();
    public static final ScaledIcon FIRST_CHECK = new FirstCheckIcon();
    public static final ScaledIcon PROCESS = new ProcessIcon();

    public static final ScaledIcon FIND = new FindIcon();
    public static final ScaledIcon REPLACE = new ReplaceIcon();
    public static final ScaledIcon BACK_ARROW = new BackArrowIcon();
    public static final ScaledIcon EXIT = new ExitIcon();
    public static final ScaledIcon SMALL_EXIT = new SmallExitIcon();
    public static final ScaledIcon NEXT = new NextButton();
    public static final ScaledIcon NEXT_VERTICAL = new NextVerticalButton();
    public static final ScaledIcon SUBMENU = new SubmenuIcon();
    public static final ScaledIcon LAST = new LastButton();
    public static final ScaledIcon LAST_VERTICAL = new LastVerticalButton();

    private static List iconImages;

    /**
     * Synchronized so that concurrent first calls build the list only once; all three images are
     * loaded together on that first call.
     */
    public synchronized static List getIconImages() {
        if (iconImages == null) {
            Image img32 = loadIcon("BD4_32.png", false).getImage();
            Image img64 = loadIcon("BD4_64.png", false).getImage();
            Image img128 = loadIcon("BD4_128.png", false).getImage();
            iconImages = Collections.unmodifiableList(Arrays.asList(img32, img64, img128));
        }
        return iconImages;
    }

    /**
     * Looks the file up on the classpath under /man/img/ and returns a PlaceholderIcon when it is
     * absent, so callers always get an icon object.
     */
    private static ImageIcon loadIcon(String fileName, boolean scaleToFont) {
        URL url = Icons.class.getResource("/man/img/" + fileName);
        if (url == null) {
            return new PlaceholderIcon();
        } else {
            ImageIcon icon = new ImageIcon(url);
            if (scaleToFont) {
                int currSize = PreferencesDialog.getFontSize();
                if (currSize > 12) {
                    int width = icon.getIconWidth();
                    // Integer scaling by size / 12: at font size 15, a 16-pixel side becomes 16 *
                    // 15 / 12 = 20.
                    width = width * currSize / 12;
                    int height = icon.getIconHeight();
                    height = height * currSize / 12;
                    // Rescaling happens only when both sides grow by more than one pixel. At font
                    // size 13 a 16-pixel side only reaches 17, so the original image is kept.
                    if (width - icon.getIconWidth() > 1 &&
                            height - icon.getIconHeight() > 1) {
                        icon = new ImageIcon(icon.getImage().getScaledInstance(
                                width, height, Image.SCALE_SMOOTH));
                    }
                }
            }
            return icon;
        }
    }

    /**
     * GrayFilter with brightening on and a gray level of 60 builds a lighter grayscale copy
     * through a filtered image source, leaving the source image untouched.
     */
    public static Image toDisabledImage(Image image) {
        ImageFilter grayFilter = new GrayFilter(true, 60);
        ImageProducer producer = new FilteredImageSource(image.getSource(),
                grayFilter);
        return Toolkit.getDefaultToolkit().createImage(producer);
    }
}
