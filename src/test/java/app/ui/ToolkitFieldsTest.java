/*
 * Unit tests of the form, field, button, icon, access and stream helpers. Each test builds its
 * widgets on the event thread through TestUi, and UI state is only read there. show and arrow put
 * a component in a focused frame and move focus with a synthetic key press, so the keyboard tests
 * of RadioGroupPanel and ButtonBar use the same path. The tests that change global state, such as
 * the font size, the large-icon flag or System.out and System.err, put it back in a finally block.
 */
package app.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

import org.junit.jupiter.api.Test;

class ToolkitFieldsTest {

    /**
     * Packs and shows the content, then waits for focus, because key presses only move focus
     * inside a focused window.
     */
    static JFrame show(JComponent content) throws Exception {
        JFrame frame = TestUi.onEdt(JFrame::new);
        TestUi.edt(() -> {
            frame.add(content);
            frame.pack();
            frame.setVisible(true);
        });
        TestUi.waitFor("window focus", 5000, frame::isFocused);
        return frame;
    }

    /** Focuses {@code from}, presses {@code code} on it and waits for the focus to reach {@code to}. */
    static void arrow(Component from, int code, Component to) throws Exception {
        TestUi.edt(from::requestFocusInWindow);
        TestUi.waitFor("focus", 5000, from::isFocusOwner);
        // A KEY_PRESSED event with no modifiers and the given key code, sent straight to the
        // component.
        TestUi.edt(() -> from.dispatchEvent(new KeyEvent(from, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
        TestUi.waitFor("arrow key focus", 3000, to::isFocusOwner);
    }

    /** FormPanel rows and LabelBorder. */
    @Test
    void formPanelAlignsLabelledRows() throws Exception {
        TestUi.edt(() -> {
            FormPanel form = new FormPanel();
            form.setBorder(new LabelBorder());
            BaseTextField name = new BaseTextField(10);
            IntegerField age = new IntegerField(3);
            form.addLabeledRow("Nombre completo:", name);
            form.addLabeledWithNote("Edad:", age, "años");
            // Children are picked by position: 1 and 3 are taken as the two row labels, and 4 as
            // the container holding the field and its note.
            Component wide = form.getComponent(1), narrow = form.getComponent(3);
            Container row = (Container) form.getComponent(4);
            Component note = row.getComponent(1);
            // Sizing to the preferred size and laying out the form and the inner row sets
            // positions without showing a window.
            form.setSize(form.getPreferredSize());
            form.doLayout();
            row.doLayout();
            // labels right-aligned in the first column, inside the border's 8-pixel inset
            assertEquals(8, wide.getX());
            // Equal right edges show that labels of different widths are right-aligned.
            assertEquals(wide.getX() + wide.getWidth(), narrow.getX() + narrow.getWidth());
            assertEquals(8, Math.min(wide.getY(), name.getY()));
            // Each label has a right inset of 4 separating it from its field.
            assertEquals(4, ((JComponent) wide).getInsets().right);
            // fields left-aligned in the second column, label centred on its field
            assertEquals(name.getX(), row.getX() + age.getX());
            // A tolerance of 1 absorbs the rounding of the integer halves.
            assertEquals(name.getY() + name.getHeight() / 2, wide.getY() + wide.getHeight() / 2, 1);
            // the note follows its field on the same row
            assertEquals(age.getX() + age.getWidth(), note.getX());
            assertEquals(age.getY() + age.getHeight() / 2, note.getY() + note.getHeight() / 2, 1);
            // a label wider than its component widens the right inset
            assertTrue(new LabelBorder("Datos personales").getBorderInsets(new JPanel()).right > 8);
        });
    }

    /** IntegerDocument's typing rules, value and validation. */
    @Test
    void integerFieldTakesDigitsWithinItsColumns() throws Exception {
        TestUi.edt(() -> {
            IntegerField positive = new IntegerField(4, false);
            AbstractDocument doc = (AbstractDocument) positive.getDocument();
            // An insert with any non-digit is dropped whole, and this field also drops a leading
            // minus, so the text stays empty.
            doc.insertString(0, "12a", null);
            doc.insertString(0, "-1", null);
            assertEquals("", positive.getText());
            doc.insertString(0, "123", null);
            // Adding "45" would make 5 digits for 4 columns, so the whole insert is dropped.
            doc.insertString(3, "45", null);
            assertEquals("123", positive.getText());
            // Replacing the "1" with "91" gives "9123", which fits the 4 columns.
            doc.replace(0, 1, "91", null);
            assertEquals("9123", positive.getText());
            assertEquals(9123, positive.getValue());
            // setValue is not held to the typing rule: a negative number is shown even though this
            // field refuses a typed minus.
            positive.setValue(-5);
            assertEquals("-5", positive.getText());

            IntegerField signed = new IntegerField(3);
            signed.getDocument().insertString(0, "-12", null);
            assertEquals(-12, signed.getValue());
            signed.setText("");
            // Empty text fails validate(true) and passes validate(false).
            assertFalse(signed.validate(true));
            assertTrue(signed.validate(false));
            // "1-" is accepted as typed, but it is not a number, so getValue returns null and
            // validation fails.
            signed.getDocument().insertString(0, "1-", null);
            assertNull(signed.getValue());
            assertFalse(signed.validate(true));
            signed.setText("77");
            assertTrue(signed.validate(true));
            assertEquals(77, signed.getValue());
        });
    }

    /** PasswordField, StyledTabbedPane, ScrollPane, SafeCheckBox. */
    @Test
    void fieldsKeepTheirValues() throws Exception {
        StyledTabbedPane tabs = TestUi.onEdt(() -> {
            PasswordField password = new PasswordField(10);
            // The document holds one mask character while getPassword returns the whole decoded
            // value.
            password.setMaskedValue("clave€".getBytes(UTF_8));
            assertEquals("clave€", new String(password.getPassword()));
            assertEquals(1, password.getDocument().getLength());
            password.getDocument().insertString(1, " x ", null);
            // Once the document is edited, getPassword returns the document text, with the mask
            // shown as "*".
            assertEquals("* x ", new String(password.getPassword()));
            assertEquals("* x", password.getTrimmedText());

            StyledTabbedPane t = new StyledTabbedPane();
            FormPanel form = new FormPanel();
            t.addTab("A", form);
            t.addTab("B", new JPanel());
            // A form placed in a tab gets insets of 4, 3, 2 and 2.
            assertEquals(new Insets(4, 3, 2, 2), form.getInsets());
            Dimension pref = t.getPreferredSize();
            String title = "Un título de pestaña mucho más largo";
            t.setTitleAt(1, title);
            // A longer title leaves the preferred size unchanged.
            assertEquals(pref, t.getPreferredSize());
            assertEquals(title, t.getTitleAt(1));

            int[] wheel = {0};
            // The overridden hook counts the wheel events the scroll pane passes on.
            SkinnedInternalFrame frame = new SkinnedInternalFrame() {
                @Override
                void onWheelScroll() {
                    wheel[0]++;
                }
            };
            ScrollPane scroll = new ScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            frame.getContentPane().add(scroll);
            // Unit scroll with a scroll amount of 3 and one wheel rotation.
            scroll.dispatchEvent(new MouseWheelEvent(scroll, MouseWheelEvent.MOUSE_WHEEL, 0, 0,
                    5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
            // One wheel event gives exactly one call.
            assertEquals(1, wheel[0]);
            return t;
        });
        // set from this thread (not the event thread): the change lands on the event thread
        tabs.setSelectedIndex(1);
        TestUi.waitFor("tab selected", 2000, () -> tabs.getSelectedIndex() == 1);
        SafeCheckBox box = TestUi.onEdt(SafeCheckBox::new);
        // Called from the test thread, isSelected is true at once, while the model's state is only
        // waited for.
        box.setSelected(true);
        assertTrue(box.isSelected());
        TestUi.waitFor("check box selected", 2000, () -> box.getModel().isSelected());
    }

    /** RadioGroupPanel valued options, default, selection by value or text, arrows. */
    @Test
    void radioGroupSelectsByValueAndArrows() throws Exception {
        RadioGroupPanel group = TestUi.onEdt(() -> {
            RadioGroupPanel g = new RadioGroupPanel("Tipo", false);
            g.addOption("Ninguno", null);
            g.addOption("Uno", 1);
            g.addOption("Dos", 2);
            g.addOption("Tres", 3);
            return g;
        });
        TestUi.edt(() -> {
            // With no value chosen, the option valued null is selected.
            assertNull(group.getSelectedValue());
            assertTrue(group.getOption(0).isSelected());
            group.setSelectedValue(2);
            assertTrue(group.getOption(2).isSelected());
            // A string also selects: "3" picks the option valued 3.
            group.setSelectedValue("3");
            assertEquals(3, group.getSelectedValue());
            // A value no option holds falls back to the null option.
            group.setSelectedValue(9);
            assertNull(group.getSelectedValue());
            assertTrue(group.getOption(0).isSelected());
        });
        TestUi.press(group.getOption(1));
        // The press runs later on the event thread, and this read is queued after it, so it sees
        // the new selection.
        assertEquals(1, (int) TestUi.onEdt(group::getSelectedValue));

        JFrame frame = show(group);
        try {
            // The disabled option is skipped: right from option 1 goes to 3, and left from 3 back
            // to 1.
            TestUi.edt(() -> group.getOption(2).setEnabled(false));
            arrow(group.getOption(1), KeyEvent.VK_RIGHT, group.getOption(3));
            arrow(group.getOption(3), KeyEvent.VK_LEFT, group.getOption(1));
        } finally {
            TestUi.edt(frame::dispose);
        }
    }

    /** ButtonBar widths, clicks and arrow keys. */
    @Test
    void buttonBarHasEqualButtonsAndArrowKeys() throws Exception {
        List<Integer> clicked = new ArrayList<>();
        ButtonBar bar = TestUi.onEdt(() -> new ButtonBar("Sí", "No", "Cancelar operación") {
            @Override
            public void onButtonClicked(int index) {
                clicked.add(index);
            }
        });
        JFrame frame = show(bar);
        try {
            TestUi.edt(() -> {
                int width = bar.getButton(0).getWidth();
                // All three buttons share one width, within 1 pixel, despite their different
                // labels.
                for (int i = 1; i < 3; i++)
                    assertEquals(width, bar.getButton(i).getWidth(), 1);
            });
            TestUi.press(bar.getButton(2));
            assertEquals(List.of(2), TestUi.onEdt(() -> clicked));
            // A click from code also reaches onButtonClicked, with index 0.
            TestUi.edt(() -> bar.getButton(0).doClick()); // pressed from code
            assertEquals(List.of(2, 0), clicked);
            // The disabled middle button is skipped by the arrow keys.
            TestUi.edt(() -> bar.getButton(1).setEnabled(false));
            arrow(bar.getButton(0), KeyEvent.VK_RIGHT, bar.getButton(2));
            arrow(bar.getButton(2), KeyEvent.VK_LEFT, bar.getButton(0));
        } finally {
            TestUi.edt(frame::dispose);
        }
    }

    /** ToolBarButton holds one action; addActionListener is refused. */
    @Test
    void toolBarButtonHoldsOneAction() throws Exception {
        List<String> hits = new ArrayList<>();
        ActionListener first = e -> hits.add("first"), second = e -> hits.add("second");
        ToolBarButton button = TestUi.onEdt(() -> new ToolBarButton(Icons.SAVE));
        TestUi.edt(() -> {
            assertFalse(button.isEnabled());
            // Listeners can only be set through setAction or setActionEnabled.
            assertThrows(UnsupportedOperationException.class, () -> button.addActionListener(first));
            button.setAction(first);
            // The second action replaces the first, so only one listener stays attached.
            button.setAction(second);
            assertTrue(button.isEnabled());
            assertEquals(1, button.getActionListeners().length);
        });
        TestUi.press(button);
        // A press runs only the current action.
        assertEquals(List.of("second"), TestUi.onEdt(() -> hits));
        TestUi.edt(() -> {
            // The same listener stays attached while the button is disabled.
            button.setActionEnabled(false, second);
            assertFalse(button.isEnabled());
            // A null listener removes the old one and disables the button whatever the flag says.
            button.setActionEnabled(true, null);
            assertFalse(button.isEnabled());
            assertEquals(0, button.getActionListeners().length);
        });

        // large icons: a third bigger
        Field large = PreferencesDialog.class.getDeclaredField("largeIcons");
        // largeIcons is a private static flag, so it is set through reflection and restored in the
        // finally block.
        large.setAccessible(true);
        boolean old = large.getBoolean(null);
        large.setBoolean(null, true);
        try {
            TestUi.edt(() -> {
                ToolBarButton two = new ToolBarButton(Icons.ACCEPT);
                // With large icons the width becomes width × 4 / 3, with integer division.
                assertEquals(Icons.ACCEPT.getIconWidth() * 4 / 3, two.getIcon().getIconWidth());
                two.setIcon(new PlaceholderIcon());
                // Icons given to setIcon are scaled too; the test expects a width of 21 for
                // PlaceholderIcon.
                assertEquals(21, two.getIcon().getIconWidth());
            });
        } finally {
            large.setBoolean(null, old);
        }
    }

    /** Vector icons follow the font size above 12, scaledCopy does not; CopyrightPanel. */
    @Test
    void iconsScaleWithTheFontSize() throws Exception {
        int old = PreferencesDialog.getFontSize();
        try {
            PreferencesDialog.setFontSize(11);
            // At size 11, below 12, the width stays 18; at 16 it is 24, which is 18 × 16 / 12.
            assertEquals(18, new AcceptIcon().getIconWidth());
            PreferencesDialog.setFontSize(16);
            ScaledIcon big = new AcceptIcon();
            assertEquals(24, big.getIconWidth());
            // The image is drawn at twice the icon size: 48 pixels for a 24-pixel icon.
            assertEquals(48, big.getImage().getWidth(null));
            // scaledCopy(30, true) gives a 30-pixel icon backed by a 60-pixel image, while false
            // gives a 30-pixel image.
            ImageIcon copy = big.scaledCopy(30, true);
            assertEquals(30, copy.getIconWidth());
            assertEquals(60, copy.getImage().getWidth(null));
            assertEquals(30, big.scaledCopy(30, false).getImage().getWidth(null));
        } finally {
            PreferencesDialog.setFontSize(old);
        }
        TestUi.edt(() -> {
            CopyrightPanel panel = new CopyrightPanel("Empresa");
            panel.setSize(panel.getPreferredSize());
            // The panel is wider than tall and can be painted into an image of type 1
            // (TYPE_INT_RGB) without a window.
            assertTrue(panel.getWidth() > panel.getHeight() && panel.getHeight() > 0);
            panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), 1).getGraphics());
        });
    }

    /** AccessGuard.checkAddress. */
    @Test
    void accessGuardChecksAddresses() throws Exception {
        // literal addresses: no lookup, no traffic
        InetAddress local = InetAddress.getLoopbackAddress(), site = InetAddress.getByName("10.0.0.9"),
                pub = InetAddress.getByName("8.8.8.8");
        // With both sets empty, loopback and site-local addresses pass and a public one is
        // refused.
        AccessGuard guard = new AccessGuard(Set.of(), Set.of());
        guard.checkAddress(local);
        guard.checkAddress(site);
        // public refused; the refusals are counted per address: after six, the next is flooding
        for (int i = 0; i < 6; i++)
            assertEquals("Acceso denegado desde: 8.8.8.8",
                    assertThrows(SecurityException.class, () -> guard.checkAddress(pub)).getMessage());
        // The seventh refusal of the same address reports flooding.
        assertEquals("DoS desde: 8.8.8.8",
                assertThrows(SecurityException.class, () -> guard.checkAddress(pub)).getMessage());
        // The count belongs to the refused address; others still pass.
        guard.checkAddress(site);

        // An address in the first set is refused and one in the second set is accepted, even when
        // it is public.
        AccessGuard listed = new AccessGuard(Set.of("10.0.0.9"), Set.of("8.8.8.8"));
        assertThrows(SecurityException.class, () -> listed.checkAddress(site));
        listed.checkAddress(pub);

        // "ALL" in the first set refuses the site-local address, while loopback and addresses in
        // the second set still pass.
        AccessGuard all = new AccessGuard(Set.of("ALL"), Set.of("8.8.8.8"));
        all.checkAddress(local);
        all.checkAddress(pub);
        assertThrows(SecurityException.class, () -> all.checkAddress(site));
        // "ALL" in the second set accepts a public address.
        new AccessGuard(Set.of(), Set.of("ALL")).checkAddress(pub);
        AccessGuard both = new AccessGuard(Set.of("8.8.8.8"), Set.of("8.8.8.8"));
        // An address listed in both sets is refused.
        assertThrows(SecurityException.class, () -> both.checkAddress(pub));
    }

    /** ResourceHolder closes the resource once, unless released. */
    @Test
    void resourceHolderClosesUnlessReleased() throws Exception {
        int[] closed = {0};
        AutoCloseable resource = () -> closed[0]++;
        // release inside try-with-resources stops the automatic close.
        try (ResourceHolder holder = new ResourceHolder(resource)) {
            holder.release();
        }
        assertEquals(0, closed[0]);
        ResourceHolder holder = new ResourceHolder(resource);
        holder.close();
        // A second close does nothing; the resource is closed once.
        holder.close();
        assertEquals(1, closed[0]);
    }

    /** Rule: replaceText gives one remove and one insert, the caret placed by alignment. */
    @Test
    void replaceTextFiresRemoveThenInsert() throws Exception {
        List<String> events = new ArrayList<>();
        DocumentListener listener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            public void changedUpdate(DocumentEvent e) {
                events.add(e.getType() + " " + e.getOffset() + "," + e.getLength());
            }
        };
        BaseTextField field = TestUi.onEdt(() -> new BaseTextField(10));
        TestUi.edt(() -> {
            field.setText("abc");
            field.getDocument().addDocumentListener(listener);
            field.setText("wxyz");
            // Setting the same text again fires no events.
            field.setText("wxyz");
            assertEquals(List.of("REMOVE 0,3", "INSERT 0,4"), events);
            // A left-aligned field puts the caret at 0 after replacing its text.
            assertEquals(0, field.getCaretPosition());
            field.setText("");
            // Setting empty text fires only a remove.
            assertEquals("REMOVE 0,4", events.get(2));
            IntegerField right = new IntegerField(5);
            right.setValue(123);
            // A right-aligned IntegerField puts the caret at the end: 3 after "123".
            assertEquals(3, right.getCaretPosition());
            events.clear();
        });
        // off the event thread the text changes at once, the events follow on the event thread
        field.setText("fuera");
        assertEquals("fuera", field.getText());
        // The insert event arrives later, on the event thread.
        TestUi.waitFor("queued insert", 2000, () -> events.equals(List.of("INSERT 0,5")));
    }

    /** Rule: a ThreadStreams thread prints to its own stream, others to the default one. */
    @Test
    void threadRoutedStreamFollowsTheThread() throws Exception {
        // The original streams are restored in finally so later tests print normally.
        PrintStream oldOut = System.out, oldErr = System.err;
        ByteArrayOutputStream base = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        PrintStream shared = new PrintStream(base, true);
        System.setOut(new ThreadRoutedPrintStream(shared));
        System.setErr(new ThreadRoutedPrintStream(shared));
        try {
            // The thread gets its own stdout but null for stderr, so its 'e' goes to the shared
            // stream.
            Thread own = new ThreadStreams(() -> {
                System.out.println("uno");
                System.out.print(2);
                System.err.print('e');
            }, new PrintStream(out, true), null);
            own.start();
            own.join();
            // Printed from the main thread, this goes to the shared stream straight after the
            // thread's 'e', giving "emain".
            System.out.print("main");
            System.out.flush();
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        // Only the thread's stdout output reaches its own stream, with println's platform line
        // separator.
        assertEquals("uno" + System.lineSeparator() + "2", out.toString(UTF_8));
        // no stream of its own (err): the default one
        assertTrue(base.toString(UTF_8).contains("emain"), base.toString(UTF_8));
    }
}
