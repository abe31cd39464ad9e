package app.ui;

import java.io.PrintStream;

/**
 * This special {@link Thread} has individual I/O stream references.
 */
public final class ThreadStreams extends Thread {

  private PrintStream outStream;
  private PrintStream errStream;

  
  public PrintStream getOutStream() {
    return this.outStream;
  }

	
  public PrintStream getErrStream() {
    return this.errStream;
  }

}
