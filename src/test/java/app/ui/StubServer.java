/*
 * Starts the Java source program stubs/ScreenServer.java as a child process on a free port and
 * blocks until it prints a line starting with "listening". A daemon thread then keeps reading its
 * merged output; close destroys the process.
 */
package app.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** Runs the stand-in server of stubs/ in its own process, on a free loopback port. */
final class StubServer implements AutoCloseable {

    final int port;
    private final Process process;

    /** Starts {@code java stubs/ScreenServer.java PORT [PASSWORD] [FOLDER]}; null leaves one out. */
    StubServer(String password, File folder) throws IOException {
        // Binding port 0 yields a free port number; the probe is closed so the child can bind that
        // port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        List<String> command = new ArrayList<>(List.of(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/ScreenServer.java", String.valueOf(port)));
        // When only a folder is given, an empty password fills its slot so the folder stays the
        // third argument.
        if (password != null || folder != null)
            command.add(password == null ? "" : password);
        if (folder != null)
            command.add(folder.getPath());
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("listening"))
            ;
        // Reaching the end of the output without a "listening" line means the process ended before
        // starting to serve.
        if (line == null)
            throw new IOException("the stand-in server did not start");
        // Keeps reading the child's output so it never stalls writing to a full pipe.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null)
                    ;
            } catch (IOException e) {
                // process ended
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
