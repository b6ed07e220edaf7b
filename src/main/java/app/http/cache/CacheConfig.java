package app.http.cache;

public class CacheConfig {

  public static boolean useLargeLimit;

  public static CacheHandler.BodyFilter createBodyFilter() {
    // The limit is 640 * 1024 = 655360 bytes or 200 * 1024 = 204800 bytes. The flag is read once,
    // when the filter is created.
    final int limit = useLargeLimit ? 640 * 1024 : 200 * 1024;
    return new CacheHandler.BodyFilter() {
      @Override
      public boolean accepts(byte[] body) {
        // Only bodies at or above the limit are stored separately; a null body never is.
        return body != null && body.length >= limit;
      }
    };
  }

  public static void setUseLargeLimit(final boolean flag) {
    useLargeLimit = flag;
  }
}
