/*
 * Empty class, the type of the telemetry methods' optional sentinel argument.
 */
package app.net.telemetry;

public class Sentinel {
}
