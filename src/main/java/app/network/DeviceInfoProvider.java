/*
 * Builds the ClientInfo describing the device, OS, SDK and host app, and caches it after the first
 * call.
 */
package app.network;

import android.content.Context;
import android.os.Build;

import app.log.CyraRixLog;
import app.log.StringUtils;
import cyrarix.appinfo.AppInfo;
import cyrarix.device.DeviceInfo;
import app.sdk.core.internal.network.model.ClientInfo;
import app.sdk.core.internal.resources.dictionary.DefaultStringDictionary;
import app.sdk.core.internal.resources.dictionary.StringDictionary;

import okio.ByteString;

/**
 * A default implementation of {@link SessionInfoProvider}
 */
public final class DeviceInfoProvider implements SessionInfoProvider {

    private static final String SDK_NAME = "android";
    private static final String OS_NAME = "Android";
    private static final String PATTERN_SNAPSHOT = "-SNAPSHOT";
    private static final String SDK_VERSION = "1.4.0";

    public final DeviceInfo settings;
    public final AppInfo appDetails;
    public final Context context;
    /**
     * Built lazily by getDeviceInfo and reused afterwards. The method is synchronized, so
     * concurrent first calls build a single instance.
     */
    public ClientInfo cachedInfo;

    public DeviceInfoProvider(Context context, AppInfo appDetails, DeviceInfo settings) {
        this.settings = settings;
        this.appDetails = appDetails;
        this.context = context;
    }

    @Override
    public synchronized ClientInfo getDeviceInfo() {
        if (cachedInfo == null) {
            // The first field is the capitalized model alone, and the second is manufacturer and
            // model joined by a space. The last argument is true only when the settings do not
            // report an emulator.
            cachedInfo = new ClientInfo(
                    StringUtils.capitalize(Build.MODEL),
                    Build.MANUFACTURER + " " + Build.MODEL,
                    OS_NAME,
                    StringUtils.capitalize(Build.VERSION.RELEASE),
                    SDK_NAME,
                    stripSnapshot(SDK_VERSION),
                    getDictionaryHash(),
                    settings.getDeviceName(),
                    settings.getOsVersion(),
                    settings.getDeviceType().value,
                    appDetails.getVersion(),
                    appDetails.getId(),
                    String.valueOf(appDetails.getBuildNumber()),
                    appDetails.getSdkVersion(),
                    appDetails.getPackageName(),
                    !settings.isEmulator()
            );
        }
        return cachedInfo;
    }

    /**
     * Removes the snapshot suffix, for example turning "1.4.0-SNAPSHOT" into "1.4.0". A version
     * without it, such as the current constant, is returned as is.
     */
    public final String stripSnapshot(String version) {
        return version.contains(PATTERN_SNAPSHOT)
                ? version.replace(PATTERN_SNAPSHOT, "")
                : version;
    }

    /**
     * Hashes the dictionary bytes with SHA-256 and returns lowercase hex. Any exception while
     * loading or hashing is logged at debug level and gives null, which then goes into ClientInfo.
     */
    public final String getDictionaryHash() {
        StringDictionary dictionary = new DefaultStringDictionary(context);
        try {
            return ByteString.of(dictionary.getData()).sha256().hex();
        } catch (Exception e) {
            CyraRixLog.debug("Failed to get dictionary hash : %s", e);
            return null;
        }
    }
}
