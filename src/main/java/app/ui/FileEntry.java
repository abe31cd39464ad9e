/*
 * Immutable record of one listing entry (name, size, modification time, directory flag) that can
 * be written to and read from a data stream. The stream constructor and write use the same field
 * order, so an entry written on one side reads back field for field.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FileEntry {
  /** DataMembers. */
  public final String name;
  public final int size;
  public final long lastModified;
  public final boolean directory;

  /** Constructors & Finalizers. */
  public FileEntry(String name,
                    int size,
                    long lastModified,
                    boolean directory) {
    this.name = name;
    this.size = size;
    this.lastModified = lastModified;
    this.directory = directory;
  }

  public FileEntry(DataInputStream input)
                    throws IOException {
    // Arguments are evaluated left to right, so reads follow the write order: UTF, int, long,
    // boolean; changing either side breaks the format.
    this(input.readUTF(), input.readInt(), input.readLong(),
         input.readBoolean());
  }

  /** Methods+Overrides. */
  public void write(DataOutputStream output)
                    throws IOException {
    output.writeUTF(name);
    output.writeInt(size);
    output.writeLong(lastModified);
    output.writeBoolean(directory);
  }
}
