package app.pairing.sensors;

import app.errors.WeedManager;
import f.a.a_2;

/**
 * Builds a SerialNumberValidatorViewModel from a single WeedManager.
 */
public final class ScanSettingsFactory implements a_2<SerialNumberValidatorViewModel> {
    public final a_2<WeedManager> settingsProvider;

    public ScanSettingsFactory(a_2<WeedManager> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new view model.
     */
    @Override
    public SerialNumberValidatorViewModel get() {
        return newInstance(settingsProvider.get());
    }

    public static ScanSettingsFactory create(a_2<WeedManager> settingsProvider) {
        return new ScanSettingsFactory(settingsProvider);
    }

    public static SerialNumberValidatorViewModel newInstance(WeedManager settings) {
        return new SerialNumberValidatorViewModel(settings);
    }
}
