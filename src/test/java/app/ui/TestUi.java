package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

/** Helpers for driving Swing from the tests. */
final class TestUi {

    private TestUi() {
    }

    /** Runs {@code task} on the event thread and returns its result. */
    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    /** Waits up to {@code millis} for the condition, checked on the event thread. */
    static void waitFor(String what, long millis, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** The first showing window of the given class, or null. */
    static <W extends Window> W showing(Class<W> type) throws Exception {
        return onEdt(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            return null;
        });
    }

    /** Waits for a showing window of the given class. */
    static <W extends Window> W waitForWindow(Class<W> type, long millis) throws Exception {
        waitFor(type.getSimpleName() + " to show", millis, () -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return true;
            return false;
        });
        return showing(type);
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs {@code step} on the event thread and waits for it. */
    static void edt(Step step) throws Exception {
        onEdt(() -> {
            step.run();
            return null;
        });
    }

    /** The first component of the given class under {@code root} that passes {@code test}, or null. */
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c)))
                return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type, test) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Presses the button as a click does, on the event thread after what is queued there: a modal
     * dialog it opens may stay open.
     */
    static void press(AbstractButton button) {
        EventQueue.invokeLater(() -> {
            ButtonModel model = button.getModel();
            model.setArmed(true);
            model.setPressed(true);
            model.setPressed(false);
        });
    }

    /** Presses the button showing {@code text} under {@code root}. */
    static void press(Container root, String text) {
        press(find(root, AbstractButton.class, b -> text.equals(b.getText())));
    }
}
