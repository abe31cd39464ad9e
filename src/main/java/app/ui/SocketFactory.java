/*
 * Wraps a connection's raw input and output streams in buffered streams with the default buffer
 * size, so reads and writes go through a buffer instead of straight to the stream.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/** Buffered streams over a connection. */
final class SocketFactory {
  /** Constructors & Finalizers. */
  private SocketFactory() {
  }

  /** Methods. */
  static InputStream wrapInput(Socket socket, InputStream in) {
    return new BufferedInputStream(in);
  }

  static OutputStream wrapOutput(Socket socket, OutputStream out) {
    return new BufferedOutputStream(out);
  }
}
