/*
 * Exercises the app's Swing toolkit on a real display: message dialogs, the preferences dialog,
 * theme defaults with keyboard focus moves, AppFrame, ThreadStreams, EscapeDialog and
 * SkinnedInternalFrame. Calls that block until a dialog closes are posted with
 * EventQueue.invokeLater, so the test thread stays free to wait for the window through TestUi,
 * press its buttons or dispatch synthetic key events, and then check what the blocked call
 * returned. Theme defaults are applied once before any test. After each test, any window still
 * showing is closed. The lookup helpers walk the component tree and read the found components
 * through TestUi.onEdt.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Message dialogs, preferences, theme and keyboard, windows. */
class ToolkitWindowsTest {

    /**
     * Installed once on the event thread so every test sees the same look and feel, fonts and
     * colours; the theme test asserts these values directly.
     */
    @BeforeAll
    static void theme() throws Exception {
        TestUi.edt(Theme::applyUiDefaults);
    }

    /** Closes what a failed test left open. */
    @AfterEach
    void closeWindows() throws Exception {
        // Window.getWindows can also list windows that are no longer showing, so only showing ones
        // are touched. An EscapeDialog is first asked to close through requestClose, and any
        // window still showing after that, that dialog included, is disposed.
        TestUi.edt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof EscapeDialog && w.isShowing())
                    ((EscapeDialog) w).requestClose();
                if (w.isShowing())
                    w.dispose();
            }
        });
    }

    @Test
    void messageShowsItsIconAndATimedButtonPressesItself() throws Exception {
        AtomicBoolean returned = new AtomicBoolean();
        // showMessage does not return until its dialog closes, so it is posted rather than run and
        // waited for; returned only turns true after the button press below.
        EventQueue.invokeLater(() -> {
            OptionDialogs.showMessage(null, "Aviso", "Copia terminada.", "Aceptar", MessageType.INFORMACION);
            returned.set(true);
        });
        MessageDialog dialog = TestUi.waitForWindow(MessageDialog.class, 5000);
        // assertSame, not assertEquals: INFORMACION must use the very icon instance the look and
        // feel registers as OptionPane.informationIcon.
        assertSame(UIManager.getIcon("OptionPane.informationIcon"), icon(dialog));
        TestUi.press(button(dialog, "Aceptar"));
        TestUi.waitFor("showMessage to return", 5000, () -> returned.get() && !dialog.isShowing());

        AtomicInteger result = new AtomicInteger(-1);
        long start = System.currentTimeMillis();
        // The button is given as "Sí&1" but is found below under the text "Sí", so the suffix is
        // not shown. No one presses it here, yet the call returns its index 0, and no sooner than
        // 1000 ms after start.
        EventQueue.invokeLater(() -> result.set(MessageDialog.showDialog(null, "Salir", "¿Salir?",
                new String[] { "Sí&1", "No" }, MessageType.PREGUNTA)));
        // Only proves that the dialog shows a button with the stripped label; the button is
        // deliberately left unpressed.
        button(TestUi.waitForWindow(MessageDialog.class, 5000), "Sí");
        TestUi.waitFor("the timed button", 5000, () -> result.get() >= 0);
        assertEquals(0, result.get());
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }

    @Test
    void iconAndDefaultButtonFollowTheType() throws Exception {
        // Indexed by ordinal: the first MessageType constant expects no icon, and the following
        // ones expect the information, question, warning and error icons in declaration order.
        String[] icons = { null, "information", "question", "warning", "error" };
        for (MessageType type : MessageType.values()) {
            AtomicInteger result = new AtomicInteger(-1);
            EventQueue.invokeLater(() -> result.set(MessageDialog.showDialog(null, "T", "Texto",
                    new String[] { "Sí", "No" }, type)));
            MessageDialog dialog = TestUi.waitForWindow(MessageDialog.class, 5000);
            JButton first = button(dialog, "Sí"), last = button(dialog, "No");
            // Only the type equal to OptionDialogs.defaultType puts the focus on the last button,
            // "No"; every other type focuses the first.
            JButton expected = type == OptionDialogs.defaultType ? last : first;
            TestUi.waitFor(type + " default button", 5000, expected::isFocusOwner);
            String key = icons[type.ordinal()];
            assertSame(key == null ? null : UIManager.getIcon("OptionPane." + key + "Icon"), icon(dialog));
            // Escape is sent to the first button whichever button has the focus, and the dialog
            // must still return 1, the index of "No", the last of the two options.
            key(first, KeyEvent.VK_ESCAPE);
            TestUi.waitFor(type + " to close", 5000, () -> result.get() == 1 && !dialog.isShowing());
        }
    }

    @Test
    void preferencesAreShownCheckedAndSavedForTheNextStart() throws Exception {
        // Snapshot of the real user node, covering only its keys and not child nodes. The finally
        // block puts it back, so running the test leaves the saved settings as they were.
        Preferences node = Preferences.userRoot().node("bd4").node("preferences");
        Map<String, String> stored = new HashMap<>();
        for (String k : node.keys())
            stored.put(k, node.get(k, null));
        int size = PreferencesDialog.getFontSize();
        boolean large = PreferencesDialog.isLargeIcons();
        // A size that surely differs from the current one, 20 unless it already is 20 and then 21,
        // so that the save is visible in the node.
        int newSize = size == 20 ? 21 : 20;
        AtomicBoolean done = new AtomicBoolean();
        // showCentered returns only once the dialog has closed; done then tells the test thread
        // that the whole call has finished.
        EventQueue.invokeLater(() -> {
            PreferencesDialog p = new PreferencesDialog(null);
            p.showCentered();
            p.dispose();
            done.set(true);
        });
        try {
            PreferencesDialog dialog = TestUi.waitForWindow(PreferencesDialog.class, 5000);
            List<RadioGroupPanel> radios = all(dialog, RadioGroupPanel.class);
            SafeCheckBox box = all(dialog, SafeCheckBox.class).get(0);
            IntegerField help = all(dialog, IntegerField.class).get(0);
            // The second radio group holds a Boolean that maps to the system or the cross-platform
            // look and feel, so it is converted to a class name before being compared with
            // getLookAndFeelClassName.
            assertEquals(List.of(size, PreferencesDialog.getLookAndFeelClassName(), large, 1 /* F1 */),
                    TestUi.onEdt(() -> List.of(radios.get(0).getSelectedValue(), (Boolean) radios.get(1).getSelectedValue()
                            ? UIManager.getSystemLookAndFeelClassName() : UIManager.getCrossPlatformLookAndFeelClassName(),
                            box.isSelected(), help.getValue())));
            TestUi.edt(() -> {
                radios.get(0).setSelectedValue(newSize);
                box.setSelected(!large);
                // "0" lies outside the accepted range, so Aceptar must be refused with a message
                // naming 1 to 9 while the preferences dialog stays open.
                help.setText("0");
            });
            TestUi.press(button(dialog, "Aceptar"));
            MessageDialog refused = TestUi.waitForWindow(MessageDialog.class, 5000);
            assertTrue(text(refused).contains("del 1 al 9"));
            TestUi.press(button(refused, "Aceptar"));
            TestUi.waitFor("the refusal to close", 5000, () -> !refused.isShowing());
            assertTrue(dialog.isShowing());

            // 7 lies inside the range, so Aceptar now saves, closes the dialog and shows a notice
            // that the change applies on the next run.
            TestUi.edt(() -> help.setText("7"));
            TestUi.press(button(dialog, "Aceptar"));
            TestUi.waitFor("the notice", 5000, () -> !dialog.isShowing());
            MessageDialog notice = TestUi.waitForWindow(MessageDialog.class, 5000);
            assertTrue(text(notice).contains("próxima ejecución"));
            TestUi.press(button(notice, "Aceptar"));
            TestUi.waitFor("preferences to return", 5000, done::get);
            // Read straight from the node. The iconosGrandes default is the old value, so a
            // missing key would fail the comparison with !large.
            assertEquals(List.of(newSize, !large, 7),
                    List.of(node.getInt("fontSize", 0), node.getBoolean("iconosGrandes", large), node.getInt("fAyuda", 0)));
            // The getters still report the startup values: saved settings only take effect after a
            // restart.
            assertEquals(size, PreferencesDialog.getFontSize());
            assertEquals(large, PreferencesDialog.isLargeIcons());
        } finally {
            // Runs even when an assertion fails: clear drops the test's keys, the snapshot is put
            // back, and flush writes it to the backing store.
            node.clear();
            stored.forEach(node::put);
            node.flush();
        }
    }

    @Test
    void themeDefaultsAndKeysMoveTheFocusAndErrorsReachTheWindow() throws Exception {
        // applyUiDefaults has installed the look and feel class that the preferences report, along
        // with the theme's fonts and colour.
        assertEquals(PreferencesDialog.getLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
        assertEquals(Theme.defaultFont, UIManager.getFont("Label.font"));
        assertEquals(Theme.monoFont, UIManager.getFont("TextField.font"));
        assertEquals(Theme.textColor, UIManager.getColor("Label.foreground"));

        // The AppFrame and EscapeDialog subclasses keep the throwable passed to reportError, so
        // the test can see which window Theme.showError routed each error to.
        AtomicReference<Throwable> frameError = new AtomicReference<>(), dialogError = new AtomicReference<>();
        IntegerField a = new IntegerField(5), b = new IntegerField(5), c = new IntegerField(5), d = new IntegerField(5);
        StyledTabbedPane tabs = TestUi.onEdt(StyledTabbedPane::new);
        AppFrame frame = TestUi.onEdt(() -> {
            AppFrame f = new AppFrame() {
                @Override
                public void reportError(Throwable e) {
                    frameError.set(e);
                }
            };
            JPanel fields = new JPanel(new GridLayout(0, 1));
            fields.add(a);
            fields.add(b);
            fields.add(c);
            tabs.addTab("Uno", new JLabel("uno"));
            tabs.addTab("Dos", d);
            fields.add(tabs);
            f.add(fields);
            f.pack();
            f.setVisible(true);
            return f;
        });
        // Theme replaces the global default focus traversal policy. Below, Enter and Down move
        // forward and Up moves back through a, b and c.
        assertTrue(KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getDefaultFocusTraversalPolicy() instanceof AppFocusTraversalPolicy);
        TestUi.edt(() -> Theme.focusComponent(a));
        TestUi.waitFor("a focused", 5000, a::isFocusOwner);
        key(a, KeyEvent.VK_ENTER);
        TestUi.waitFor("Enter to move on", 5000, b::isFocusOwner);
        key(b, KeyEvent.VK_DOWN);
        TestUi.waitFor("Down to move on", 5000, c::isFocusOwner);
        key(c, KeyEvent.VK_UP);
        TestUi.waitFor("Up to move back", 5000, b::isFocusOwner);
        // d sits on the second, unselected tab, so focusComponent must select tab 1 before d can
        // take the focus.
        TestUi.edt(() -> Theme.focusComponent(d));
        TestUi.waitFor("the second tab", 5000, () -> tabs.getSelectedIndex() == 1 && d.isFocusOwner());

        Exception e1 = new Exception("uno"), e2 = new Exception("dos");
        // showError goes to the window that contains the component: b is inside frame, so frame
        // gets e1. label is inside dialog, so dialog gets e2, even though the dialog is never
        // shown.
        TestUi.edt(() -> {
            Theme.showError(b, e1);
            EscapeDialog dialog = new EscapeDialog(frame, "Datos", false) {
                @Override
                public void reportError(Throwable e) {
                    dialogError.set(e);
                }
            };
            JLabel label = new JLabel("x");
            dialog.add(label);
            Theme.showError(label, e2);
            dialog.dispose();
        });
        assertSame(e1, frameError.get());
        assertSame(e2, dialogError.get());
    }

    @Test
    void appFrameConfirmsQuitIconsStreamsAndEscapeDialogCentresAndCloses() throws Exception {
        AtomicBoolean quit = new AtomicBoolean();
        AppFrame frame = TestUi.onEdt(() -> {
            AppFrame f = new AppFrame() {
                @Override
                public boolean confirmQuit() {
                    return quit.get();
                }
            };
            // With DISPOSE_ON_CLOSE the frame would close on its own, so the frame still showing
            // after the closing event proves that confirmQuit returning false stops it.
            f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            f.setBounds(50, 40, 600, 400);
            f.setVisible(true);
            return f;
        });
        assertFalse(frame.getIconImages().isEmpty());
        TestUi.waitFor("the frame active", 5000, frame::isActive);
        closeWindow(frame);
        assertTrue(TestUi.onEdt(frame::isShowing));

        ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
        // ThreadStreams runs its body with System.out and System.err sent to the given streams.
        // println adds the line separator and print(42) does not, giving "salida" + separator +
        // "|42".
        Thread thread = new ThreadStreams(() -> {
            System.out.println("salida");
            System.err.print(42);
        }, new PrintStream(out, true), new PrintStream(err, true));
        thread.start();
        thread.join();
        assertEquals("salida" + System.lineSeparator() + "|42", out + "|" + err);

        BaseTextField field = TestUi.onEdt(() -> new BaseTextField(10));
        // where showCentered puts it: without a window manager the X server may move it later
        AtomicReference<Rectangle> placed = new AtomicReference<>();
        // Records the position showCentered passes in, together with the packed size, so the
        // dialog's centre can be compared with the owner's.
        EscapeDialog dialog = TestUi.onEdt(() -> new EscapeDialog(frame, "Datos", false) {
            @Override
            public void setLocation(int x, int y) {
                super.setLocation(x, y);
                placed.set(new Rectangle(x, y, getWidth(), getHeight()));
            }
        });
        Rectangle owner = TestUi.onEdt(() -> {
            dialog.add(field);
            dialog.pack();
            Rectangle bounds = frame.getBounds();
            dialog.showCentered();
            return bounds;
        });
        // Centres must match within one pixel, horizontally and vertically.
        assertEquals(owner.getCenterX(), placed.get().getCenterX(), 1);
        assertEquals(owner.getCenterY(), placed.get().getCenterY(), 1);
        TestUi.waitFor("the dialog focused", 5000, field::isFocusOwner);
        AtomicInteger actions = new AtomicInteger();
        field.addActionListener(e -> actions.incrementAndGet());
        key(field, KeyEvent.VK_ENTER); // the only field: Enter is left to it
        assertEquals(1, actions.get());
        // Checked at once with no wait: Escape disposes the dialog during the key dispatch itself.
        key(field, KeyEvent.VK_ESCAPE);
        assertFalse(dialog.isShowing());

        // confirmQuit now approves, so the same closing event disposes the frame.
        quit.set(true);
        closeWindow(frame);
        TestUi.waitFor("the frame to close", 5000, () -> !frame.isShowing());
    }

    @Test
    void internalFramesCloseOnEscapeAfterConfirmingAndComeBack() throws Exception {
        AtomicBoolean allowed = new AtomicBoolean();
        JDesktopPane desktop = TestUi.onEdt(JDesktopPane::new);
        BaseTextField fieldA = TestUi.onEdt(() -> new BaseTextField(5)), fieldB = TestUi.onEdt(() -> new BaseTextField(5));
        SkinnedInternalFrame a = TestUi.onEdt(SkinnedInternalFrame::new), b = TestUi.onEdt(() -> new SkinnedInternalFrame() {
            @Override
            public boolean isCloseAllowed() {
                return allowed.get();
            }
        });
        // Both internal frames get the same bounds. b is added last and selected, so it is the
        // active one.
        TestUi.onEdt(() -> {
            JFrame f = new JFrame();
            f.setContentPane(desktop);
            f.setSize(600, 400);
            a.add(fieldA);
            b.add(fieldB);
            for (SkinnedInternalFrame i : List.of(a, b)) {
                i.setBounds(20, 20, 200, 100);
                desktop.add(i);
                i.setVisible(true);
            }
            f.setVisible(true);
            b.setSelected(true);
            return f;
        });
        // Escape must do nothing in either case.
        key(fieldA, KeyEvent.VK_ESCAPE); // a is not the selected frame
        key(fieldB, KeyEvent.VK_ESCAPE); // b refuses to close
        // An empty round trip through the event thread, so any work queued by the two key events
        // has run before the check below.
        TestUi.onEdt(() -> null);
        assertTrue(TestUi.onEdt(() -> a.getDesktopPane() == desktop && b.getDesktopPane() == desktop && b.isSelected()));
        allowed.set(true);
        key(fieldB, KeyEvent.VK_ESCAPE);
        // Closing also takes b out of its parent.
        TestUi.waitFor("b to close", 5000, () -> b.isClosed() && b.getParent() == null);
        TestUi.edt(() -> b.setVisible(true)); // shown again: back on its desktop
        assertTrue(TestUi.onEdt(() -> b.getDesktopPane() == desktop && !b.isClosed()));
        TestUi.edt(() -> b.setClosed(true)); // closed from code
        TestUi.waitFor("b to close from code", 5000, () -> b.isClosed() && !b.isVisible() && b.getParent() == null);

        assertTrue(TestUi.onEdt(() -> {
            // dispose does not detach a at once: it is still on the desktop right after the call
            // and goes only later, on the event thread.
            a.dispose();
            return a.getParent() == desktop;
        }));
        TestUi.waitFor("a to go", 5000, () -> a.getParent() == null);
    }

    private static void closeWindow(Window w) throws Exception {
        // Goes through the same windowClosing handling and default close operation as a click on
        // the close box.
        TestUi.edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    }

    private static Icon icon(Container c) throws Exception {
        // The first non-null icon among all nested JLabels, in tree order, or null when there is
        // none.
        return TestUi.onEdt(() -> all(c, JLabel.class).stream().map(JLabel::getIcon).filter(i -> i != null)
                .findFirst().orElse(null));
    }

    private static String text(Container c) throws Exception {
        // The message text is expected in the first JTextArea found in the dialog.
        return TestUi.onEdt(() -> all(c, JTextArea.class).get(0).getText());
    }

    /**
     * Matches the exact button text. orElseThrow makes the lookup fail the test when there is no
     * such button, so it also works as an assertion.
     */
    private static JButton button(Container c, String text) throws Exception {
        return TestUi.onEdt(() -> all(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow());
    }

    private static void key(Component c, int code) throws Exception {
        // A bare KEY_PRESSED with no modifiers and no character, dispatched straight to the
        // component whether or not it has the focus.
        TestUi.edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
                KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Depth-first in component order, each match ahead of its own descendants. It only follows
     * getComponents, so windows owned by the container are not searched.
     */
    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }
}
