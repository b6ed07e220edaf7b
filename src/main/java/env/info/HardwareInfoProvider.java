/*
 * Reports device hardware as a HardwareInfo with two parts: feature flags answered by the
 * PackageManager and measurements of the default display. get() calls getFeatures and then
 * getDisplayInfo. Both read live system state through the stored Context, which must be able to
 * reach the window service and the app resources.
 */
package env.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.session.ResourceIds;
import app.session.core.plugins.environment.model.DisplayInfo;
import app.session.core.plugins.environment.model.FeatureInfo;
import app.session.core.plugins.environment.model.HardwareInfo;

public class HardwareInfoProvider implements Supplier<HardwareInfo> {

    public final Context context;

    public HardwareInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public HardwareInfo get() {
        FeatureInfo featureInfo = getFeatures();
        DisplayInfo displayInfo = getDisplayInfo();

        return new HardwareInfo(featureInfo, displayInfo);
    }

    /**
     * Each flag is the PackageManager's answer for one system feature constant, and a feature the
     * device does not declare reports false.
     */
    public final FeatureInfo getFeatures() {
        PackageManager packageManager = context.getPackageManager();

        FeatureInfo.Builder builder = new FeatureInfo.Builder();
        builder.setNfc(packageManager.hasSystemFeature(PackageManager.FEATURE_NFC))
                .setBluetooth(packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH))
                .setAccelerometer(packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER))
                .setBarometer(packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER))
                .setCompass(packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS))
                .setGyroscope(packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE))
                .setCamera(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))
                .setFrontCamera(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
                .setFlash(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                .setGps(packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS))
                .setNetwork(packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK));

        return builder.build();
    }

    public final DisplayInfo getDisplayInfo() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Point realSize = new Point();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // getMetrics gives the area available to the app, which can leave out system decorations,
        // while getRealSize gives the full panel. The dp values below come from the first and the
        // px values from the second.
        display.getMetrics(displayMetrics);
        display.getRealSize(realSize);

        int densityDpi = displayMetrics.densityDpi;
        // Converts px to dp by dividing by the density scale and truncating. For example, 1080 px
        // at density 2.625 gives 411 dp, because 411.43 is cut to 411.
        int widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
        int heightDp = (int) (displayMetrics.heightPixels / displayMetrics.density);
        // Example for the diagonal: 1080 x 2340 real px at xdpi = ydpi = 420 gives sqrt(2.571² +
        // 5.571²), which is about 6.14 inches.
        int widthPx = realSize.x;
        int heightPx = realSize.y;
        // Divides the real px on each axis by that axis's physical dots per inch and combines
        // them as a hypotenuse, giving the diagonal in inches.
        double inches = Math.sqrt(Math.pow((double) widthPx / (double) displayMetrics.xdpi, 2) +
                                  Math.pow((double) heightPx / (double) displayMetrics.ydpi, 2));

        // These three values are string resources looked up by ResourceIds, so they follow the
        // current resource configuration.
        String densityName = context.getResources().getString(ResourceIds.densityName);
        String sizeName = context.getResources().getString(ResourceIds.sizeName);
        String typeName = context.getResources().getString(ResourceIds.typeName);

        DisplayInfo.Builder builder = new DisplayInfo.Builder();
        builder.setDensityDpi(densityDpi)
                .setWidthDp(widthDp)
                .setHeightDp(heightDp)
                .setWidthPx(widthPx)
                .setHeightPx(heightPx)
                .setDensityName(densityName)
                .setSizeName(sizeName)
                .setTypeName(typeName)
                .setInches(inches);

        return builder.build();
    }
}
