package com.cyrarix.sdk.common.log;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class DeviceUtils {

    /**
     * The release with its API level and build id, e.g. "14 (API 34, UP1A.231005.007)".
     */
    public static String readOsVersion(Context context) {
        return String.format(Locale.US, "%s (API %d, %s)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.ID);
    }
}
