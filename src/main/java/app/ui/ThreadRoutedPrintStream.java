package app.ui;

import java.io.PrintStream;

/**
 * This class contains the system-level universal redirection, where
 * {@link System#out} and {@link System#err} are guided as follows:<br>
 * &nbsp;&nbsp;1. If the {@link java.lang.Thread#currentThread()} object is
 *    {@code instanceof} {@link ThreadStreams} his streams are used.<br>
 * &nbsp;&nbsp;2. In other cases the stream given to the constructor is used.
 */

public final class ThreadRoutedPrintStream extends PrintStream {

  /** Context-based locks for many {@code print*} procedures */
  private final Locker guard = new Locker();

  private final PrintStream defaultOut;
  private boolean flushEnabled = true;

  /**
   * Prepares the Redirect for the given default stream
   * @param defaultOut Stream {@link System#out} or {@link System#err}
   */
  public ThreadRoutedPrintStream(PrintStream defaultOut) {
    super(defaultOut, false);
    this.defaultOut = defaultOut;
  }

  /**
   * Determines the {@link PrintStream} for the current thread
   * @return The valid I/O stream for the current thread
   */
  public PrintStream currentTarget() {
	  
    final Thread thread = Thread.currentThread();
    /* Kein Hinweis über den anzuwendenden Strom, also Standardverhalten */
    PrintStream target = defaultOut;
    if (thread instanceof ThreadStreams) {
      if (this == System.out) {
        target = ((ThreadStreams) thread).getOutStream();
      } else if (this == System.err) {
        target = ((ThreadStreams) thread).getErrStream();
      } else {
        throw new AssertionError();
      }
      // Den Standardstrom bei den angegebenen Verweisen auf die Redirection
      // oder beliebige Null-Referenzen verwenden:
      if (target == null || target == this) {
        target = defaultOut;
      }
    }
    return target;
  }
  
  @Override
  public void print(char c) {
    try (LockHandle h = guard.acquire()) {
      currentTarget().print(c);
    }
  }
  
  
  @Override
  public void print(char[] s) {
    print(new String(s));
  }
  
  
  @Override
  public void print(String s) {
    try (LockHandle h = guard.acquire()) {
      currentTarget().print(s);
    }
  }


  @Override
  public void write(int b) {
    try (LockHandle h = guard.acquire()) {
      currentTarget().write(b);
    }
  }

  @Override
  public void write(byte[] buf, int off, int len) {
    try (LockHandle h = guard.acquire()) {
      currentTarget().write(buf, off, len);
    }
  }


  @Override
  public void flush() {
    try (LockHandle h = guard.acquire()) {
      if (flushEnabled) {
        currentTarget().flush();
      }
    }
  }

}
