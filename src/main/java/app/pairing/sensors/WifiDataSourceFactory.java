package app.pairing.sensors;

import app.core.permissions.PermissionStore;
import f.a.a_2;

/**
 * Builds a CameraPermissionViewModel from a PermissionStore.
 */
public final class WifiDataSourceFactory implements a_2<CameraPermissionViewModel> {
    public final a_2<PermissionStore> dataSourceProvider;

    public WifiDataSourceFactory(a_2<PermissionStore> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    /**
     * The provider is asked on every call, so each call returns a new CameraPermissionViewModel.
     */
    @Override
    public CameraPermissionViewModel get() {
        return newInstance(dataSourceProvider.get());
    }

    public static WifiDataSourceFactory create(
            a_2<PermissionStore> dataSourceProvider) {
        return new WifiDataSourceFactory(dataSourceProvider);
    }

    public static CameraPermissionViewModel newInstance(PermissionStore dataSource) {
        return new CameraPermissionViewModel(dataSource);
    }
}
