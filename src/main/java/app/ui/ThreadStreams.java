package app.ui;

import java.io.PrintStream;

/**
 * This special {@link Thread} has individual I/O stream references.
 */
public final class ThreadStreams extends Thread {

  private PrintStream outStream;
  private PrintStream errStream;

  /**
   * @param target What the thread runs
   * @param out Its {@link System#out}
   * @param err Its {@link System#err}
   */
  public ThreadStreams(Runnable target, PrintStream out, PrintStream err) {
    super(target);
    this.outStream = out;
    this.errStream = err;
  }

  
  public PrintStream getOutStream() {
    return this.outStream;
  }

	
  public PrintStream getErrStream() {
    return this.errStream;
  }

}
