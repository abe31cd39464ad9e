/*
 * Browses the local file system from a current directory: list moves relative to it and returns a
 * ".." entry followed by sorted entries, and openRead and openWrite open files by name inside it.
 * A null current directory means the view of file-system roots, which list reaches by asking for
 * ".." at a root; getPath then returns an empty string.
 */
package app.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public final class LocalFileSource
  implements FileSource {
  /** DataMembers. */
  private File currentDir = new File(".");

  /** Constructors & Finalizers. */
  public LocalFileSource() {
    try {
      // Starts at the working directory in canonical form; if that fails it keeps the relative
      // ".".
      currentDir = currentDir.getCanonicalFile();
    } catch (IOException e) {
    }
  }

  /** Methods + Overrides. */
  @Override
  public String getPath() {
    return currentDir == null ? "" : currentDir.getPath();
  }

  public InputStream openRead(FileEntry fileEntry)
                    throws FileNotFoundException {
    return new FileInputStream(new File(currentDir, fileEntry.name));
  }

  public OutputStream openWrite(FileEntry fileEntry)
                    throws FileNotFoundException {
    return new FileOutputStream(new File(currentDir, fileEntry.name));
  }

  @Override
  public ArrayList list(String path) throws IOException {
    // With a null parent, File uses the path alone, so from the roots view a root name resolves to
    // that root.
    File dir = new File(currentDir, path).getCanonicalFile();
    // Example: at "/", ".." resolves back to "/", so the directory matches and the path is "..",
    // and the roots view is chosen. Any other case moves, and currentDir changes before the
    // existence check, even when the exception follows.
    if (currentDir == null || !currentDir.equals(dir) || !path.equals("..")) {
      currentDir = dir;
      if (!currentDir.exists())
        throw new IOException("Directory not found.");
    } else
      currentDir = null;
    return listFiles(currentDir);
  }

  public static ArrayList listFiles(File parentDir) {
    ArrayList fileList = new ArrayList();
    if (parentDir == null) {
      File[] roots = File.listRoots();
      for (File root : roots)
        fileList.add(new FileEntry(root.toString(), 0, 0, root.isDirectory()));
    } else {
      // ".." always comes first in a directory listing.
      fileList.add(new FileEntry("..", 0, 0, true));
      // listFiles returns null when the directory cannot be read; the result is then only "..".
      File[] files = parentDir.listFiles();
      if (files != null) {
        // Directories sort before files, each group by lower-cased name: "b/", "A.txt", "a/"
        // becomes "a/", "b/", "A.txt".
        Arrays.sort(files, (x, y) -> {
          if (x.isDirectory() == y.isDirectory())
            return x.getName().toLowerCase().compareTo(y.getName().toLowerCase());
          return x.isDirectory() ? -1 : 1;
        });
        fileList.ensureCapacity(files.length + 1);
        for (File file : files)
          fileList.add(new FileEntry(file.getName(), (int) file.length(),
                                     file.lastModified(), file.isDirectory()));
      }
    }
    return fileList;
  }

  /**
   * Nothing to release here; streams from openRead and openWrite are closed by the caller.
   */
  public void close() {
  }
}
