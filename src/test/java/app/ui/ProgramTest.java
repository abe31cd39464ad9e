/*
 * Covers program start, self-update and error reporting. The start test runs the main class in
 * this JVM and closes the server window it opens. The self-update test builds a jar from
 * target/classes with an embedded Run.jar and a date in its manifest; it runs that jar once
 * through an isolated class loader and once as a child JVM, then checks when the Run.jar beside it
 * is replaced. The error tests drive ErrorLogger and Platform.logError and check the log files,
 * the error dialog and the clipboard text that Enviar produces.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start, self-update and errors. */
class ProgramTest {
    /**
     * Written both as the manifest's Run-LastModified value and as the on-disk Run.jar's
     * modification time; the dates are compared for exact equality.
     */
    static final long RUN_DATE = 1_700_000_000_000L;

    @TempDir
    Path dir;

    @Test
    void startAppliesTheThemeAndOpensTheServerWindow() throws Exception {
        SoporteMenu.main(new String[0]);
        ServerSelectDialog dialog = TestUi.waitForWindow(ServerSelectDialog.class, 10000);
        // Starting the program installs AppFocusTraversalPolicy as the default focus policy.
        assertTrue(TestUi.onEdt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getDefaultFocusTraversalPolicy() instanceof AppFocusTraversalPolicy));
        TestUi.edt(dialog::requestClose);
        TestUi.waitFor("server window to close", 5000, () -> !dialog.isShowing());
    }

    /** A copy of the program as a jar holding {@code Run.jar} and its date. */
    private File programJar(byte[] runJar) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Run-LastModified", String.valueOf(RUN_DATE));
        File jar = dir.resolve("programa.jar").toFile();
        // Needs the compiled main classes under target/classes, so the project must be built
        // first.
        Path classes = Path.of("target/classes");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()), manifest);
                Stream<Path> files = Files.walk(classes)) {
            for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Jar entry names must use '/' separators whatever the platform's file separator
                // is.
                out.putNextEntry(new JarEntry(classes.relativize(p).toString().replace(File.separatorChar, '/')));
                out.write(Files.readAllBytes(p));
            }
            // The update payload is carried as a Run.jar entry next to the classes.
            out.putNextEntry(new JarEntry("Run.jar"));
            out.write(runJar);
        }
        return jar;
    }

    @Test
    void selfUpdateReplacesAnOlderRunJarAtExitAndLeavesACurrentOne() throws Exception {
        byte[] newer = "nuevo".getBytes();
        File jar = programJar(newer);
        File runJar = dir.resolve("Run.jar").toFile();

        // Same date as the embedded copy, so the on-disk Run.jar counts as current.
        Files.write(runJar.toPath(), "actual".getBytes());
        runJar.setLastModified(RUN_DATE);
        // A null parent makes the class load from the built jar rather than from the test
        // classpath, with its own static state.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
            loader.loadClass("app.ui.SelfUpdater").getMethod("scheduleUpdate").invoke(null);
        }
        // A current Run.jar leaves nothing extracted and its content untouched.
        assertFalse(dir.resolve("Run_update.jar").toFile().exists());
        assertArrayEquals("actual".getBytes(), Files.readAllBytes(runJar.toPath()));

        Files.write(runJar.toPath(), "viejo".getBytes());
        // One day (86,400,000 ms) older than the embedded copy, so an update is due.
        runJar.setLastModified(RUN_DATE - 86_400_000L);
        // A separate JVM so its exit can be observed; preferences go under the temporary folder
        // and its output goes to out.txt.
        Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.util.prefs.userRoot=" + dir.resolve("prefs"), "-cp", jar.getPath(), "app.ui.SoporteMenu")
                .redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        try {
            File extracted = dir.resolve("Run_update.jar").toFile();
            long end = System.currentTimeMillis() + 60000;
            // Polls every 50 ms for up to 60 s until Run_update.jar exists with the embedded date.
            while (!(extracted.exists() && extracted.lastModified() == RUN_DATE)) {
                assertTrue(System.currentTimeMillis() < end, "Run.jar was not extracted");
                Thread.sleep(50);
            }
            Thread.sleep(1000); // the exit hook is registered right after the extraction
            // While the program still runs, Run.jar keeps its old content; the replacement only
            // happens at exit.
            assertArrayEquals("viejo".getBytes(), Files.readAllBytes(runJar.toPath()));
        } finally {
            // Ending the process triggers the exit hook, after which Run.jar must hold the new
            // content.
            program.destroy();
            program.waitFor();
        }
        assertArrayEquals(newer, Files.readAllBytes(runJar.toPath()));
    }

    private static File[] errorFiles(File logDir) {
        // Sorting by path gives a stable order for comparing the lists before and after.
        File[] files = logDir.listFiles((d, name) -> name.startsWith("BD4_error_"));
        Arrays.sort(files);
        return files;
    }

    @Test
    void errorLoggerWritesEachErrorOnceAndCountsRepeats() throws Exception {
        // LOG_DIR is private and static, so it is read through reflection.
        Field field = ErrorLogger.class.getDeclaredField("LOG_DIR");
        field.setAccessible(true);
        File logDir = (File) field.get(null);
        assertEquals("BD4.log", logDir.getName());
        // Files from earlier runs are recorded so that only the files written by this test are
        // counted.
        List<File> before = Arrays.asList(errorFiles(logDir));

        IllegalStateException error = new IllegalStateException("prueba repetida");
        // The same exception object is reported twice, then a different one once.
        ErrorLogger.report(error);
        ErrorLogger.report(error);
        ErrorLogger.report(new IllegalStateException("otra prueba"));

        List<String> written = Stream.of(errorFiles(logDir)).filter(f -> !before.contains(f))
                .map(f -> {
                    try {
                        return Files.readString(f.toPath());
                    } catch (java.io.IOException e) {
                        throw new AssertionError(e);
                    }
                }).collect(Collectors.toList());
        // Two files for three reports: the repeated report does not write a file of its own.
        assertEquals(2, written.size());
        String repeated = written.stream().filter(t -> t.contains("prueba repetida")).findFirst().get();
        String other = written.stream().filter(t -> t.contains("otra prueba")).findFirst().get();
        assertFalse(repeated.contains("Repeticiones"));
        // The repeat count appears in the file written for the next, different error, not in the
        // repeated error's own file.
        assertTrue(other.contains(" Repeticiones: 1"), other);
    }

    @Test
    void logErrorShowsTheDialogWhoseEnviarCopiesTheReport() throws Exception {
        // Called off the event thread; the thread is expected to stay in logError until Aceptar is
        // pressed, which the final join checks.
        Thread reporter = new Thread(() -> Platform.logError(new IllegalArgumentException("fallo de prueba")));
        reporter.start();
        ErrorDialog dialog = TestUi.waitForWindow(ErrorDialog.class, 10000);
        assertTrue(TestUi.onEdt(() -> dialog.report.textArea.getText()).contains("fallo de prueba"));

        TestUi.press(dialog, "Enviar");
        MessageDialog sent = TestUi.waitForWindow(MessageDialog.class, 10000);
        // Read after the confirmation message shows, so the copy has already happened.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // The copied report starts with a #StackTrace# marker and holds the message and the test's
        // stack frames.
        assertTrue(copied.startsWith("#StackTrace#"), copied);
        assertTrue(copied.contains("IllegalArgumentException: fallo de prueba"), copied);
        assertTrue(copied.contains("at app.ui.ProgramTest"), copied);
        TestUi.press(sent, "Aceptar");
        TestUi.waitFor("message to close", 5000, () -> !sent.isShowing());

        TestUi.press(dialog, "Aceptar");
        reporter.join(10000);
        assertFalse(reporter.isAlive());
    }
}
