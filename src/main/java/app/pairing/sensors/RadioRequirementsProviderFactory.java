package app.pairing.sensors;

import f.a.a_2;

/**
 * Builds a WiFiViewModel whose only dependency is a RadioRequirements.
 */
public final class RadioRequirementsProviderFactory implements a_2<WiFiViewModel> {
    public final a_2<RadioRequirements> requirementsProvider;

    public RadioRequirementsProviderFactory(
            a_2<RadioRequirements> requirementsProvider) {
        this.requirementsProvider = requirementsProvider;
    }

    /**
     * The provider is asked on every call, so each call yields a new WiFiViewModel.
     */
    @Override
    public WiFiViewModel get() {
        return newInstance(requirementsProvider.get());
    }

    public static RadioRequirementsProviderFactory create(
            a_2<RadioRequirements> requirementsProvider) {
        return new RadioRequirementsProviderFactory(requirementsProvider);
    }

    public static WiFiViewModel newInstance(RadioRequirements requirements) {
        return new WiFiViewModel(requirements);
    }
}
