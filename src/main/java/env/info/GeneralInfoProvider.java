/*
 * Builds a GeneralInfo snapshot of the running device: local clock time and time zone, Build
 * identity fields, SDK level, a readable Android version label and the ANDROID_ID from secure
 * settings. Each call to get() reads every value fresh through the stored Context, and the static
 * getAndroidVersion() can also be used on its own.
 */
package env.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.session.core.plugins.environment.model.GeneralInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GeneralInfoProvider implements Supplier<GeneralInfo> {

    public final Context context;

    public GeneralInfoProvider(Context context) {
        this.context = context;
    }

    public static String getAndroidVersion() {
        // Takes the name of the VERSION_CODES field whose value equals SDK_INT as the codename,
        // falling back to the numeric level when none matches.
        String codename = String.valueOf(Build.VERSION.SDK_INT);
        // Reads each public int constant statically (getInt with null). The break keeps the first
        // match that getFields returns, so if two constants share a value, the later one is never
        // used.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getType() == int.class && field.getInt(null) == Build.VERSION.SDK_INT) {
                    codename = field.getName();
                    break;
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        // Example: SDK_INT 29 matches the field Q, and RELEASE "10" gives "Android Q (10)".
        return String.format(Locale.US, "Android %s (%s)", codename, Build.VERSION.RELEASE);
    }

    /**
     * Suppresses the lint warning for reading hardware identifiers, which applies to Build.SERIAL
     * and ANDROID_ID below.
     */
    @SuppressLint("HardwareIds")
    @Override
    public GeneralInfo get() {
        // Uses the default locale and default time zone, so the formatted time is local time in
        // the zone whose ID is set just after it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        GeneralInfo.Builder builder = new GeneralInfo.Builder();
        builder.setTime(sdf.format(new Date(System.currentTimeMillis())))
                .setTimezone(TimeZone.getDefault().getID())
                .setManufacturer(Build.MANUFACTURER)
                .setModel(Build.MODEL)
                .setProduct(Build.PRODUCT)
                .setSdkVersion(String.valueOf(Build.VERSION.SDK_INT))
                .setAndroidVersion(getAndroidVersion())
                .setSerial(Build.SERIAL)
                .setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return builder.build();
    }
}
