package app.ui;

/**
 * Simplifies the point at which acquired resources are released and obtains the guarantee
 * that they are really released.
 */
public class ResourceHolder implements AutoCloseable {

  private AutoCloseable resource;

  /**
   * Creates a holder for a resource that can then set later
   */
  public ResourceHolder() {
  }

  /**
   * Capture the given resource
   * @param resource Resource to be released
   */
  public ResourceHolder(AutoCloseable resource) {
    this.resource = resource;
  }

  /**
   * Releases the grip on the captured resource without releasing the resource itself
   */
  public void release() {
    resource = null;
  }

  @Override
  public void close() throws Exception {
    if (resource != null) {
      try {
        resource.close();
      } finally {
        resource = null;
      }
    }
  }
}
