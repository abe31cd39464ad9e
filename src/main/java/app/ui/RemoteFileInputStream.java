/*
 * Streams a remote file over the owner's shared connection. The constructor sends the open request
 * and waits for its reply, then reads consume length-prefixed chunks until a length of -1 ends the
 * file. It reads and writes the owner's streams directly, so other traffic while it is open would
 * mix with its chunks.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;

class RemoteFileInputStream
  extends InputStream {
  /** DataMembers. */
  private int remaining;
  /**
   * Size from the listing entry; close compares it with readSoFar to tell whether the file was
   * fully read.
   */
  private int total;
  private int readSoFar;
  private byte[] singleByte = new byte[1];
  final RemoteFileSource owner;

  /** Constructors & Finalizers. */
  RemoteFileInputStream(RemoteFileSource owner, FileEntry fileEntry)
                    throws IOException {
    this.owner = owner;
    owner.output.write(16);
    owner.output.writeUTF(fileEntry.name);
    owner.output.flush();
    total = fileEntry.size;
    owner.expectReply(16);
  }

  /** Methods+Overrides. */
  @Override
  public int read() throws IOException {
    // Masking with 0xFF returns byte 0xFF as 255, keeping -1 for end of stream.
    return read(singleByte, 0, 1) == -1 ? -1 : singleByte[0] & 0xFF;
  }

  @Override
  public int read(byte[] buffer,
                  int offset,
                  int length)
                    throws IOException {
    // When the current chunk is used up, the next header (reply token 17, then an int length) is
    // read; a length of -1 ends the file.
    if (remaining == 0) {
      owner.expectReply(17);
      remaining = owner.input.readInt();
      if (remaining == -1)
        return -1;
    }
    // Capped to the chunk so the next chunk header is not read as data.
    if (length > remaining)
      length = remaining;
    int count = owner.input.read(buffer, offset, length);
    remaining -= count;
    readSoFar += count;
    return count;
  }

  @Override
  public void close() throws IOException {
    // On an early close, token 20 is sent and the remaining chunks are drained up to the end
    // marker, leaving the connection at a message boundary.
    if (readSoFar < total) {
      owner.output.write(20);
      owner.output.flush();
      byte[] buffer = new byte[512];
      while (read(buffer, 0, buffer.length) != -1)
        ;
    }
  }
}
