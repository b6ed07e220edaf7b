/*
 * Supplies ChangePasswordViewModel instances for injection. create builds this provider around a
 * WeedManager provider, and createProfileReport builds the view model from a single WeedManager
 * without needing a provider.
 */
package app.account.viewmodel;

import app.errors.WeedManager;
import javax.inject.Provider;

class ProfileReportProvider : Provider<ChangePasswordViewModel> {

    companion object {
        @JvmStatic
        fun create(consentManager: Provider<WeedManager>) =
            ProfileReportProvider(consentManager)

        @JvmStatic
        fun createProfileReport(consentManager: WeedManager) =
            ChangePasswordViewModel(consentManager)
    }

    // dependencies of the ChangePasswordViewModel constructor
    private val consentManagerProvider: Provider<WeedManager>

    constructor(
        consentManager: Provider<WeedManager>
    ) {
        this.consentManagerProvider = consentManager
    }

    /**
     * Pulls a WeedManager from the stored provider at each call, so every result is a newly
     * constructed view model.
     */
    override fun get(): ChangePasswordViewModel {
        return createProfileReport(consentManagerProvider.get())
    }
}
