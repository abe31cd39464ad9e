/*
 * Records throwables, each to its own text file under a log folder in the application data
 * directory, or to standard error when that folder can't be made. Writes are serialized through a
 * shared Locker. A report matching the previous one within an hour is only counted, and the count
 * is printed with the next distinct report. Errors other than AssertionError count as fatal: they
 * trigger a garbage collection before writing, and the process exits with code 1 afterwards, even
 * if writing failed.
 */
package app.ui;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Date;

public final class ErrorLogger {

    private final static Locker guard = new Locker();

    /**
     * Null when the folder is missing and could not be created; write then prints to System.err
     * instead.
     */
    private final static File LOG_DIR;

    /**
     * Details of the last distinct report, compared by isRepeat and changed only while write holds
     * the lock.
     */
    private static String lastMessage;
    private static long lastErrorTime;
    private static Throwable lastError;
    private static int repeatCount;

    static {
        String dataPath = AppPaths.getDataDirectory();
        File logDir = new File(dataPath).getAbsoluteFile();
        logDir = new File(logDir, "BD4.log");
        if (!logDir.exists() && !logDir.mkdir())
            logDir = null;
        LOG_DIR = logDir;
    }

    public static void report(Throwable e) {
        report(null, e);
    }

    public static void report(String message, Throwable t) {
        try {
            write(message, t);
        } catch (Throwable errReport) {
            // Failures inside logging are swallowed unless they are fatal, so report never throws
            // to its caller.
            if (isFatal(errReport))
                System.exit(1);
        } finally {
            if (isFatal(t))
                System.exit(1);
        }
    }

    private static void write(String message, Throwable t) throws IOException {
        if (isFatal(t))
            System.gc();
        try (LockHandle lock = guard.acquire()) {
            // A repeat only bumps the counter. The stored last error and its time stay unchanged,
            // so the one-hour window runs from the first occurrence.
            if (isRepeat(message, t)) {
                ++repeatCount;
                return;
            }
            System.out.println(t);
            // The count is read and reset before printing, so it reports repeats of the previous
            // error, not of this one.
            int repeats = repeatCount;
            repeatCount = 0;
            lastMessage = message;
            lastError = t;
            lastErrorTime = System.currentTimeMillis();
            PrintStream out;
            if (LOG_DIR != null) {
                // createTempFile gives every report a new, uniquely named file in the log folder.
                File errFile = File.createTempFile("BD4_error_", ".txt",
                        LOG_DIR);
                out = new PrintStream(errFile);
            } else {
                out = System.err;
            }
            out.println("ERROR / " + t);
            out.println(new Date());
            if (message != null)
                out.println("Base de datos: " + message);
            if (repeats > 0)
                out.println(" Repeticiones: " + repeats);
            t.printStackTrace(out);
            // Only the file stream is closed, because System.err must stay open.
            if (LOG_DIR != null)
                out.close();
        }
    }

    private static boolean isFatal(Throwable err) {
        return err instanceof Error && !(err instanceof AssertionError);
    }

    /**
     * True only for a non-fatal error that matches the last one in context message, exception
     * class, exception message and full stack trace, and that comes less than 3,600,000 ms (one
     * hour) after it.
     */
    private static boolean isRepeat(String message, Throwable newError) {
        return !isFatal(newError) &&
                lastError != null &&
                Util.valuesEqual(lastMessage, message) &&
                System.currentTimeMillis() - lastErrorTime < 3600000 &&
                lastError.getClass().equals(newError.getClass()) &&
                Util.valuesEqual(lastError.getMessage(), newError.getMessage()) &&
                Arrays.equals(lastError.getStackTrace(),
                        newError.getStackTrace());
    }

}
