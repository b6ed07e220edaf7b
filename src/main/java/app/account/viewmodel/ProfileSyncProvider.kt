/*
 * Supplies AccountEditEmailViewModel instances for injection. create makes this provider from a
 * WeedManager provider, and createProfileSync builds the view model from a WeedManager that the
 * caller already has.
 */
package app.account.viewmodel;

import app.errors.WeedManager;
import javax.inject.Provider;

class ProfileSyncProvider : Provider<AccountEditEmailViewModel> {

    companion object {
        @JvmStatic
        fun create(consentManager: Provider<WeedManager>) =
            ProfileSyncProvider(consentManager)

        @JvmStatic
        fun createProfileSync(consentManager: WeedManager) =
            AccountEditEmailViewModel(consentManager)
    }

    // dependencies of the AccountEditEmailViewModel constructor
    private val consentManagerProvider: Provider<WeedManager>

    constructor(
        consentManager: Provider<WeedManager>
    ) {
        this.consentManagerProvider = consentManager
    }

    /**
     * Takes a WeedManager from the provider on every call and returns a newly built view model,
     * caching nothing.
     */
    override fun get(): AccountEditEmailViewModel {
        return createProfileSync(consentManagerProvider.get())
    }
}
