/*
 * Holds the app's manifest data for the environment report in final fields set once in the
 * constructor. The lists are stored by reference, not copied, so a caller that changes them
 * afterwards changes the report too.
 */
package app.session.core.plugins.environment.model;

import java.util.List;

/**
 * The app's package data, components and requested permissions.
 */
public final class ManifestInfo {

    public final String packageName;
    public final long versionCode;
    public final String versionName;
    /**
     * The two SDK levels have different types: the minimum is text, the target a number.
     */
    public final String minSdkVersion;
    public final int targetSdkVersion;
    public final List<String> activities;
    public final List<String> services;
    public final List<String> permissions;

    public ManifestInfo(String packageName, long versionCode, String versionName, String minSdkVersion,
                        int targetSdkVersion, List<String> activities, List<String> services,
                        List<String> permissions) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.minSdkVersion = minSdkVersion;
        this.targetSdkVersion = targetSdkVersion;
        this.activities = activities;
        this.services = services;
        this.permissions = permissions;
    }
}
