package app.session;

import com.caldetro.landxcape.R;

/**
 * String resources whose value follows the device's configuration (cyrarix.xml under res/values and its qualified folders).
 */
public final class ResourceIds {
    public static final int densityName = R.string.cyrarix_density_name;
    public static final int sizeName = R.string.cyrarix_size_name;
    public static final int typeName = R.string.cyrarix_type_name;
}
