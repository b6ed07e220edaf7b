/*
 * Supplies WiFiViewModel instances for injection: get asks the stored provider for a
 * RadioRequirements on every call and hands it to newInstance, which builds the WiFiViewModel.
 * create and the constructor only keep the provider, so no view model exists before get runs.
 */
package app.pairing.sensors;

import javax.inject.Provider;

public final class RadioRequirementsProviderFactory implements Provider<WiFiViewModel> {
    public final Provider<RadioRequirements> requirementsProvider;

    public RadioRequirementsProviderFactory(
            Provider<RadioRequirements> requirementsProvider) {
        this.requirementsProvider = requirementsProvider;
    }

    @Override
    public WiFiViewModel get() {
        return newInstance(requirementsProvider.get());
    }

    public static RadioRequirementsProviderFactory create(
            Provider<RadioRequirements> requirementsProvider) {
        return new RadioRequirementsProviderFactory(requirementsProvider);
    }

    /**
     * Can be called directly with a ready RadioRequirements, bypassing the provider.
     */
    public static WiFiViewModel newInstance(RadioRequirements requirements) {
        return new WiFiViewModel(requirements);
    }
}
