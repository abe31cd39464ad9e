/*
 * Sends a file to the remote side as framed chunks. Token 18 and the entry open the transfer, each
 * write sends token 19, a length and the bytes, and close sends 19 with length -1 and waits for
 * the matching reply.
 */
package app.ui;

import java.io.IOException;
import java.io.OutputStream;

class RemoteFileOutputStream
  extends OutputStream {
  /** DataMembers. */
  private byte[] singleByte = new byte[1];
  final RemoteFileSource owner;

  /** Constructors & Finalizers. */
  RemoteFileOutputStream(RemoteFileSource owner, FileEntry fileEntry)
                    throws IOException {
    this.owner = owner;
    owner.output.write(18);
    fileEntry.write(owner.output);
    owner.output.flush();
    owner.expectReply(18);
  }

  /** Methods+Overrides. */
  @Override
  public void write(int value) throws IOException {
    singleByte[0] = (byte) value;
    // A single byte is sent as its own chunk of length 1.
    write(singleByte, 0, 1);
  }

  @Override
  public void write(byte[] buffer,
                    int offset,
                    int length)
                    throws IOException {
    owner.output.write(19);
    owner.output.writeInt(length);
    owner.output.write(buffer, offset, length);
  }

  @Override
  public void close() throws IOException {
    owner.output.write(19);
    // Length -1 marks the end of the file, which a zero-length chunk does not.
    owner.output.writeInt(-1);
    owner.output.flush();
    owner.expectReply(19);
  }
}
