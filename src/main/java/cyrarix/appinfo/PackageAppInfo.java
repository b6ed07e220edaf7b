package cyrarix.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The host app as its package manager describes it.
 */
public final class PackageAppInfo implements AppInfo {

    public final Context context;

    public PackageAppInfo(Context context) {
        this.context = context;
    }

    public final PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getId() {
        return context.getPackageName();
    }

    @Override
    public String getVersion() {
        return packageInfo().versionName;
    }

    @Override
    public int getBuildNumber() {
        return packageInfo().versionCode;
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * The API level that the app targets.
     */
    @Override
    public String getSdkVersion() {
        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }
}
