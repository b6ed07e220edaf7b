/*
 * Immutable value object holding the app package, the version name and numeric version code, a
 * platform string and a SessionState, all set once by the constructor and exposed as public final
 * fields.
 */
package app.crash;

import app.session.SessionState;

public class ReportInfo {
    public final String packageName;
    public final String versionName;
    public final String platform;
    public final SessionState deviceInfo;
    public final int versionCode;

    public ReportInfo(String packageName, String versionName, String platform, SessionState deviceInfo, int versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.platform = platform;
        this.deviceInfo = deviceInfo;
        this.versionCode = versionCode;
    }
}
