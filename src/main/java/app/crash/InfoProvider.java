/*
 * Supplies the ReportInfo that describes the app and device for a report.
 */
package app.crash;

public interface InfoProvider {
    ReportInfo getInfo();
}
