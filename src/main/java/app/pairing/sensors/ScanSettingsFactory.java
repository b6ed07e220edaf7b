/*
 * Supplies SerialNumberValidatorViewModel instances for injection: every get call pulls a
 * WeedManager from the stored provider and passes it to newInstance, which calls the
 * SerialNumberValidatorViewModel constructor. create only wraps the provider, and newInstance can
 * be used directly with a ready WeedManager.
 */
package app.pairing.sensors;

import app.errors.WeedManager;
import javax.inject.Provider;

public final class ScanSettingsFactory implements Provider<SerialNumberValidatorViewModel> {
    public final Provider<WeedManager> settingsProvider;

    public ScanSettingsFactory(Provider<WeedManager> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public SerialNumberValidatorViewModel get() {
        return newInstance(settingsProvider.get());
    }

    public static ScanSettingsFactory create(Provider<WeedManager> settingsProvider) {
        return new ScanSettingsFactory(settingsProvider);
    }

    public static SerialNumberValidatorViewModel newInstance(WeedManager settings) {
        return new SerialNumberValidatorViewModel(settings);
    }
}
