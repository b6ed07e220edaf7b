/*
 * Supplies AccountViewModel instances for injection. The static create wraps a WeedManager
 * provider in this class, and createProfileExport builds the view model directly from a
 * WeedManager.
 */
package app.account.viewmodel;

import app.errors.WeedManager;
import javax.inject.Provider;

class ProfileExportProvider : Provider<AccountViewModel> {

    companion object {
        @JvmStatic
        fun create(consentManager: Provider<WeedManager>) =
            ProfileExportProvider(consentManager)

        @JvmStatic
        fun createProfileExport(consentManager: WeedManager) =
            AccountViewModel(consentManager)
    }

    // dependencies of the AccountViewModel constructor
    private val consentManagerProvider: Provider<WeedManager>

    constructor(
        consentManager: Provider<WeedManager>
    ) {
        this.consentManagerProvider = consentManager
    }

    /**
     * Fetches a WeedManager and builds a fresh AccountViewModel on each call, keeping no reference
     * to the result.
     */
    override fun get(): AccountViewModel {
        return createProfileExport(consentManagerProvider.get())
    }
}
