/*
 * Supplies CameraPermissionViewModel instances for injection: each get call fetches a
 * PermissionStore from the stored provider and passes it to newInstance, which runs the
 * CameraPermissionViewModel constructor. create and the constructor only store the provider, so
 * nothing is built until get runs.
 */
package app.pairing.sensors;

import app.core.permissions.PermissionStore;
import javax.inject.Provider;

public final class WifiDataSourceFactory implements Provider<CameraPermissionViewModel> {
    public final Provider<PermissionStore> dataSourceProvider;

    public WifiDataSourceFactory(Provider<PermissionStore> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public CameraPermissionViewModel get() {
        return newInstance(dataSourceProvider.get());
    }

    public static WifiDataSourceFactory create(
            Provider<PermissionStore> dataSourceProvider) {
        return new WifiDataSourceFactory(dataSourceProvider);
    }

    public static CameraPermissionViewModel newInstance(PermissionStore dataSource) {
        return new CameraPermissionViewModel(dataSource);
    }
}
