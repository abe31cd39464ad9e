/*
 * Browses and transfers files on the remote side over the session's data streams, using one-byte
 * tokens followed by the request's fields. list turns off the owning transfer dialog's controls,
 * sends a listing request and reads entries while reporting progress, then always ends the request
 * and turns the controls back on. openRead and openWrite pass this source to stream classes that
 * use the same streams, and expectReply is the shared check that turns a 0 token into an
 * IOException with the remote message.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class RemoteFileSource
  implements FileSource {
  /** DataMembers. */
  private File currentPath;
  /**
   * The dialog is held weakly, so this source does not keep it reachable.
   */
  private WeakReference ref;
  DataInputStream input;
  DataOutputStream output;
  /**
   * Set by cancel, possibly from another thread, and read by the listing loop.
   */
  private volatile boolean cancelled;

  /** Constructors & Finalizers. */
  public RemoteFileSource(FileTransferDialog owner,
                          DataInputStream input,
                          DataOutputStream output) {
    ref = new WeakReference(owner);
    this.input = input;
    this.output = output;
  }

  /** Methods + Overrides. */
  @Override
  public String getPath() {
    return currentPath == null ? "" : currentPath.getPath();
  }

  @Override
  public ArrayList list(String path) throws IOException {
    FileTransferDialog owner = (FileTransferDialog) ref.get();
    try {
      owner.setControlsEnabled(false);
      return requestList(owner, path);
    } finally {
      // Runs even after a protocol error, so the dialog never stays stuck with its controls off.
      owner.endRequest();
      owner.setControlsEnabled(true);
    }
  }

  private ArrayList requestList(FileTransferDialog owner,
                                String path) throws IOException {
    // Cleared so a cancel left over from an earlier request does not affect this one.
    cancelled = false;
    output.write(13);
    output.writeUTF(path);
    output.flush();
    expectReply(13);
    // The remote sends its resolved path first; getPath reports it.
    currentPath = new File(input.readUTF());
    int numFiles = input.readInt();
    // The announced count sizes the progress bar and the list capacity.
    owner.setTotal(numFiles);
    ArrayList fileList = new ArrayList(numFiles);
    int token;
    for (;;) {
      // Cancelling does not stop reading: token 20 is sent once and entries are still consumed
      // until the end token, keeping the stream in step.
      if (cancelled) {
        output.write(20);
        output.flush();
        cancelled = false;
      }
      owner.setProgress(fileList.size());
      token = input.read();
      // Token 14 comes before each entry and 15 ends the list; for 14, entry, 14, entry, 15 two
      // entries are returned, and any other token is a protocol error.
      if (token == 14)
        fileList.add(new FileEntry(input));
      else
        break;
    }
    if (token == 15) {
      // The assertion allows fewer entries than announced but not more.
      assert fileList.size() <= numFiles;
      return fileList;
    } else
      throw new IOException("Protocol Error: " + token);
  }

  public InputStream openRead(FileEntry fileEntry) throws IOException {
    return new RemoteFileInputStream(this, fileEntry);
  }

  public OutputStream openWrite(FileEntry fileEntry) throws IOException {
    return new RemoteFileOutputStream(this, fileEntry);
  }

  void expectReply(int expectedToken) throws IOException {
    // Example: token 0 is followed by a message string thrown as the exception; token 17 when 13
    // is expected fails with "Protocol Error: 17!=13".
    int token = input.read();
    if (token == 0) {
      String message = input.readUTF();
      throw new IOException(message);
    } else
      if (token != expectedToken)
        throw new IOException("Protocol Error: " +
                              token + "!=" + expectedToken);
  }

  public void cancel() {
    cancelled = true;
  }
}
