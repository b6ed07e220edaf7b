/*
 * Describes the app's own package from its PackageInfo: the package name, version code and name,
 * min and target SDK levels, requested permissions, and activity and service class names passed
 * through a Filter. get() makes one PackageInfo query for the base fields and then one more for
 * each list, using the matching PackageManager flag. The one-argument constructor uses
 * SdkComponentFilter, and the other lets a caller supply a different filter.
 */
package env.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.session.core.plugins.environment.model.ManifestInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ManifestInfoProvider implements Supplier<ManifestInfo> {

    public final Context context;
    public final Filter<PackageItemInfo> filter;

    public ManifestInfoProvider(Context context) {
        this(context, new SdkComponentFilter());
    }

    public ManifestInfoProvider(Context context, Filter<PackageItemInfo> filter) {
        this.context = context;
        this.filter = filter;
    }

    /**
     * Returns null when the package manager does not know the package name, so every caller checks
     * for null before using the result.
     */
    public final PackageInfo getPackageInfo(int flags) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            return packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Keeps the name of each component that the filter accepts, in array order, and returns it as
     * an unmodifiable list. A null array gives an empty list.
     */
    public final List<String> filterComponents(PackageItemInfo[] components) {
        if (components != null) {
            List<String> result = new LinkedList<>();

            for (PackageItemInfo component : components) {
                if (filter.test(component)) {
                    result.add(component.name);
                }
            }

            return Collections.unmodifiableList(result);
        } else {
            return Collections.emptyList();
        }
    }

    public final List<String> getActivities() {
        PackageInfo packageInfo = getPackageInfo(PackageManager.GET_ACTIVITIES);

        if (packageInfo != null) {
            return filterComponents(packageInfo.activities);
        } else {
            return Collections.emptyList();
        }
    }

    public final List<String> getPermissions() {
        PackageInfo packageInfo = getPackageInfo(PackageManager.GET_PERMISSIONS);

        if (packageInfo != null && packageInfo.requestedPermissions != null) {
            // Permissions are not filtered, unlike activities and services. Arrays.asList gives a
            // fixed-size list backed by the PackageInfo array.
            return Arrays.asList(packageInfo.requestedPermissions);
        } else {
            return Collections.emptyList();
        }
    }

    public final List<String> getServices() {
        PackageInfo packageInfo = getPackageInfo(PackageManager.GET_SERVICES);

        if (packageInfo != null) {
            return filterComponents(packageInfo.services);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public ManifestInfo get() {
        // Flag 0 fetches only the base fields. If the lookup fails, get() returns null instead of
        // a partly filled ManifestInfo.
        PackageInfo packageInfo = getPackageInfo(0);

        if (packageInfo == null) {
            return null;
        }

        String packageName = context.getPackageName();
        String versionName = packageInfo.versionName;

        String minSdkVersion = "unknown";
        long versionCode;

        // ApplicationInfo.minSdkVersion is read only when SDK_INT is greater than N (24). At 24 or
        // below the string stays "unknown".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            minSdkVersion = String.valueOf(packageInfo.applicationInfo.minSdkVersion);
        }

        // From P (API 28) the long version code is used, which also carries the major part.
        // Earlier releases read the int field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            versionCode = packageInfo.getLongVersionCode();
        } else {
            versionCode = packageInfo.versionCode;
        }

        int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        // Each of these calls queries the PackageManager again with its own flag, separately from
        // the query above.
        List<String> activities = getActivities();
        List<String> services = getServices();
        List<String> permissions = getPermissions();

        return new ManifestInfo(packageName,
                                versionCode,
                                versionName,
                                minSdkVersion,
                                targetSdkVersion,
                                activities,
                                services,
                                permissions);
    }

}
