/*
 * Answers device questions for Android from the Context, Build fields and system services.
 * getOsVersion and getKernelVersion compute their value once and cache it in a field, under the
 * object's lock. The device type comes from the UI mode, and tablets are told apart from phones by
 * screen size. The name comes from the Bluetooth adapter, or from manufacturer and model when
 * there is no adapter. Emulator detection checks Build strings against known patterns.
 */
package cyrarix.device;

import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import app.log.CyraRixLog;
import com.cyrarix.sdk.common.log.DeviceUtils;
import app.log.StringUtils;
import com.cyrarix.sdk.scheduler.network.device.DeviceType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class AndroidDeviceInfo implements DeviceInfo {
    public static final String TAG = "b";
    public final Context context;

    /**
     * Stays null until the first getOsVersion call; a null result is not cached, so the read is
     * tried again on the next call.
     */
    public String cachedOsVersion;
    /**
     * Filled by readKernelVersion on first use; if that returns null, the next call reads again.
     */
    public String kernelVersion;

    public AndroidDeviceInfo(Context context) {
        this.context = context;
    }

    @Override
    public synchronized String getOsVersion() {
        if(cachedOsVersion == null) {
            cachedOsVersion = DeviceUtils.readOsVersion(context);
        }
        return cachedOsVersion;
    }

    @Override
    public DeviceType getDeviceType() {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager is treated as an undefined mode, which gives UNKNOWN.
        int type = manager != null ? manager.getCurrentModeType() : Configuration.UI_MODE_TYPE_UNDEFINED;
        switch (type) {
            case Configuration.UI_MODE_TYPE_UNDEFINED:
                return DeviceType.UNKNOWN;
            case Configuration.UI_MODE_TYPE_WATCH:
                return DeviceType.WATCH;
            case Configuration.UI_MODE_TYPE_NORMAL:
                // Normal mode covers both phones and tablets, so screen size decides between them.
                return isTablet() ? DeviceType.TABLET : DeviceType.PHONE;
            case Configuration.UI_MODE_TYPE_TELEVISION:
                return DeviceType.TV;
            case Configuration.UI_MODE_TYPE_CAR:
                return DeviceType.CAR;
            // Any other mode type, such as desk, falls back to PHONE.
            default:
                return DeviceType.PHONE;
        }
    }

    @Override
    public synchronized String getKernelVersion() {
        if(kernelVersion == null) {
            kernelVersion = readKernelVersion();
        }
        return kernelVersion;
    }

    public final boolean isTablet() {
        // The mask keeps only the size bits; the size constants rise from small to extra large, so
        // LARGE and XLARGE both count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public final String readKernelVersion() {
        // The JVM's os.version property is the fallback when /proc/version cannot be read.
        String version = System.getProperty("os.version");
        BufferedReader br = null;

        try {
            File file = new File("/proc/version");
            // An unreadable file returns the property value without opening anything.
            if(!file.canRead()) return version;

            br = new BufferedReader(new FileReader(file));
            // Only the first line is kept; an empty file makes readLine return null, which
            // replaces the property value.
            version = br.readLine();
        } catch (Exception e) {
            CyraRixLog.debug(TAG, "Exception while attempting to read kernel information", e);
        } finally {
            // The reader is closed in finally whether or not reading failed; a failure while
            // closing is only logged, and the value already read is kept.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    CyraRixLog.debug(TAG, "Exception while attempting to read kernel information", e);
                }
            }
        }

        return version;
    }

    @Override
    public String getDeviceName() {
        // getDefaultAdapter returns null on a device without Bluetooth.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            String manufacturer = StringUtils.capitalize(Build.MANUFACTURER);
            String model = StringUtils.capitalize(Build.MODEL);
            // Avoids repeating the maker, so "Google" with "Pixel 7" gives "Google Pixel 7", but
            // "Samsung" with "Samsung X1" gives "Samsung X1"; after capitalizing, the prefix check
            // is case-sensitive.
            return model.startsWith(manufacturer) ? model : String.format(Locale.US, "%s %s", manufacturer, model);
        } else {
            // The adapter's name is used only after capitalizing its first letter.
            return StringUtils.capitalize(adapter.getName());
        }
    }

    @Override
    public boolean isEmulator() {
        try {
            // A match on any one check marks the device as an emulator.
            if (Build.FINGERPRINT.startsWith("generic") ||
                    Build.FINGERPRINT.startsWith("unknown") ||
                    Build.MODEL.contains("google_sdk") ||
                    Build.MODEL.contains("Emulator") ||
                    Build.MODEL.contains("Android SDK built for x86") ||
                    Build.MANUFACTURER.contains("Genymotion") ||
                    (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                    "google_sdk".equals(Build.PRODUCT))
                return true;
        } catch (Exception ignore) {
        }

        // Reached when no check matches or when a check threw, since the exception is swallowed.
        return false;
    }
}
