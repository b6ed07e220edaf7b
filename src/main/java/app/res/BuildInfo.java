/*
 * Holds a fixed build timestamp, given in epoch milliseconds.
 */
package app.res;

import java.util.Date;

public final class BuildInfo {

  public static final Date buildDate = new Date(1629142492912L);
}
