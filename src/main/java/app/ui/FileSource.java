/*
 * Directory browsing contract shared by the local and remote sources.
 */
package app.ui;

import java.io.IOException;
import java.util.ArrayList;

public interface FileSource {
  /** Methods. */
  ArrayList list(String path)
                    throws IOException;

  String getPath();
}
