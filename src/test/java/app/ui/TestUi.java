package app.ui;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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
}
