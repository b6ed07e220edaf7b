/*
 * Exposes an app's id, version, build number, package name and SDK version as one interface.
 */
package cyrarix.appinfo;

public interface AppInfo {
    String getId();
    String getVersion();
    int getBuildNumber();
    String getPackageName();
    String getSdkVersion();
}
