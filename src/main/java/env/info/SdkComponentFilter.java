/*
 * Accepts a component unless its class name starts with one fixed SDK package prefix.
 */
package env.info;

import android.content.pm.PackageItemInfo;

public class SdkComponentFilter implements Filter<PackageItemInfo> {

    @Override
    public boolean test(PackageItemInfo arg) {
        return !arg.name.startsWith("com.cyrarix.sdk");
    }

}
