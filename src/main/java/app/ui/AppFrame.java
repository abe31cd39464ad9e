/*
 * A Swing frame that, when built, installs macOS About and Quit handlers by reflection (elsewhere
 * it sets the window icons) and adds key and mouse listeners to its glass pane. Window closing and
 * macOS quit requests both go through confirmQuit. Quitting ends the JVM only when the default
 * close operation is EXIT_ON_CLOSE. Title changes and disposal are moved onto the event dispatch
 * thread. Loading the class also wraps System.out and System.err and reads the macOS dark-mode
 * setting once.
 */
package app.ui;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

/**
 * Application frame with about and quit handlers on macOS.
 */
public class AppFrame extends JFrame {

    /**
     * Set by the first dispose call, so later calls don't queue a second disposal.
     */
    private boolean disposed;
    /**
     * When false, the next WINDOW_CLOSING event skips confirmQuit; processWindowEvent sets it back
     * to true after any event it passes on.
     */
    private boolean confirmClose = true;
    private static final HashMap registry = new HashMap();
    /**
     * Computed once when the class loads, by running an external process that can block for up to
     * 100 ms.
     */
    private static final boolean darkMode = isDarkMode();

    static {
        // wrap the standard output and error streams
        System.setOut(new ThreadRoutedPrintStream(System.out));
        // Runs once at class load, after the static fields above are set, so every frame shares
        // the wrapped streams.
        System.setErr(new ThreadRoutedPrintStream(System.err));
    }

    /**
     * Called from the constructor; any failure installing the macOS hooks is reported rather than
     * thrown, so construction still completes.
     */
    private void initUi() {
        if (Platform.isMacOs) {
            installMacHooks();
        } else {
            setIconImages(Icons.getIconImages());
        }
        var glass = getGlassPane();
        glass.addKeyListener(new FrameKeyListener(this));
        glass.addMouseListener(new FrameMouseListener(this));
        // disable focus traversal keys for the main panel
        getContentPane().setFocusTraversalKeysEnabled(false);
    }

    public AppFrame() {
        initUi();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Events other than closing always pass. A closing event passes if confirmation is
        // switched off or confirmQuit approves; otherwise it is dropped and the window stays open.
        if (e.getID() != WindowEvent.WINDOW_CLOSING || !confirmClose || confirmQuit()) {
            confirmClose = true;
            super.processWindowEvent(e);
        }
    }

    @Override
    public void setTitle(String title) {
        // Off the event dispatch thread the change is queued, so a caller may still read the old
        // title right after this returns.
        if (EventQueue.isDispatchThread()) {
            super.setTitle(title);
        } else {
            EventQueue.invokeLater(() -> super.setTitle(title));
        }
    }

    /**
     * Tests whether this frame can close. If this method returns false, the
     * closing operation is cancelled. Subclasses may override it.
     */
    public boolean confirmQuit() {
        return true;
    }

    @Override
    public void setVisible(boolean show) {
        super.setVisible(show);
    }
    
    // the macOS handlers are installed by reflection
    private void installMacHooks() {
        try {
            // Uses the java.awt.desktop handlers when Platform reports Java 9 or later, and the
            // com.apple.eawt API otherwise.
            if (Platform.isJava9OrLater) {
                installDesktopHandlers();
            } else {
                installMacLegacy();
            }
        } catch (AssertionError | Exception ex) {
            reportError(ex);
        }
    }

    private void installMacLegacy() throws ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // Classes are looked up at run time; on a JVM without them, ClassNotFoundException reaches
        // installMacHooks and is logged.
        final var appClass = Class.forName("com.apple.eawt.Application");
        final var app = appClass.getDeclaredConstructor().newInstance();
        final var listenerInter = Class.forName("com.apple.eawt.ApplicationListener");
        appClass.getMethod("setEnabledAboutMenu", boolean.class)
                .invoke(app, true);
        // The proxy implements ApplicationListener and sends each call to MacAppHandler, which
        // acts only on handleQuit and handleAbout.
        final var listener = Proxy.newProxyInstance(AppFrame.class.getClassLoader(),
                new Class[]{listenerInter}, new MacAppHandler(this));
        appClass.getMethod("addApplicationListener", listenerInter)
                .invoke(app, listener);
        var fullClass = Class.forName("com.apple.eawt.FullScreenUtilities");
        // setWindowCanFullScreen is static, so the receiver passed to invoke is ignored.
        fullClass.getMethod("setWindowCanFullScreen", Window.class, boolean.class)
                .invoke(fullClass, this, true);
    }

    private void installDesktopHandlers() throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Names are built from parts: prefix + "Quit" + "Handler" gives
        // java.awt.desktop.QuitHandler, and "cancel" + "Quit" gives cancelQuit.
        final var prefix = "java.awt.desktop.";
        var about = "About";
        var quit = "Quit";
        var aboutIfc = Class.forName(prefix + about + "Handler");
        var quitIfc = Class.forName(prefix + quit + "Handler");
        var cancelQuit = Class.forName(prefix + quit + "Response")
            .getMethod("cancel" + quit);
        var setAbout = Desktop.class.getMethod("set" + about + "Handler", aboutIfc);
        var setQuit = Desktop.class.getMethod("set" + quit + "Handler", quitIfc);
        var aboutHandler = Proxy.newProxyInstance(AppFrame.class.getClassLoader(),
                new Class[]{aboutIfc}, (p, m, a) -> {
                    if (wantsAbout()) {
                        showAbout();
                    }
                    return null;
                });
        var quitHandler = Proxy.newProxyInstance(AppFrame.class.getClassLoader(),
                new Class[]{quitIfc}, (p, m, a) -> {
                    if (confirmQuit()) {
                        exitOnClose();
                    }
                    // a[1] is the QuitResponse argument. It is reached only if exitOnClose
                    // returned without exiting, for example with DISPOSE_ON_CLOSE, and cancelQuit
                    // then abandons the system quit.
                    cancelQuit.invoke(a[1]);
                    return null;
                });
        var desktop = Desktop.getDesktop();
        setAbout.invoke(desktop, aboutHandler);
        setQuit.invoke(desktop, quitHandler);
    }

    protected void exitOnClose() {
        // Any other default close operation leaves the application running.
        if (getDefaultCloseOperation() == JFrame.EXIT_ON_CLOSE) {
            System.exit(0);
        }
    }

    /**
     * With false, neither macOS handler calls showAbout; a subclass overrides both to supply an
     * About dialog.
     */
    protected boolean wantsAbout() {
        return false;
    }

    public void showAbout() {}

    @Override
    public void dispose() {
        // Only the first call acts. The real disposal is queued on the event dispatch thread, so
        // the frame is still displayable when this returns.
        if (!disposed) {
            disposed = true;
            EventQueue.invokeLater(super::dispose);
        }
    }

    public void reportError(Throwable throwable) {
        Platform.logError(throwable);
    }

    // asks the macOS defaults for the global interface style
    private static boolean isDarkMode() {
        // Under any other look and feel the system is never asked, and the result is false.
        if (!Theme.isNativeMacLaf()) return false;
        try {
            var process = Runtime.getRuntime().exec(new String[]{"defaults", "read", "-g", "AppleInterfaceStyle"});
            // If the process is still running after 100 ms, exitValue throws
            // IllegalThreadStateException and the result is false; a zero exit status means the
            // key is set.
            process.waitFor(100L, TimeUnit.MILLISECONDS);
            return process.exitValue() == 0;
        } catch (IOException | InterruptedException | IllegalThreadStateException ex) {
            return false;
        }
    }

}
