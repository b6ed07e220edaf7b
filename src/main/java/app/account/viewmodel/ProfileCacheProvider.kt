/*
 * Supplies AccountEditNameSurnameViewModel instances for injection. Each is built from a
 * WeedManager taken from the injected provider. create wraps that provider in a new instance of
 * this class, and createProfileCache builds the view model straight from a WeedManager that is
 * already at hand.
 */
package app.account.viewmodel;

import app.errors.WeedManager;
import javax.inject.Provider;

class ProfileCacheProvider : Provider<AccountEditNameSurnameViewModel> {

    companion object {
        @JvmStatic
        fun create(consentManager: Provider<WeedManager>) =
            ProfileCacheProvider(consentManager)

        @JvmStatic
        fun createProfileCache(consentManager: WeedManager) =
            AccountEditNameSurnameViewModel(consentManager)
    }

    // dependencies of the AccountEditNameSurnameViewModel constructor
    private val consentManagerProvider: Provider<WeedManager>

    constructor(
        consentManager: Provider<WeedManager>
    ) {
        this.consentManagerProvider = consentManager
    }

    /**
     * Asks the provider for a WeedManager on every call, so each call returns a new view model and
     * this class keeps none of them.
     */
    override fun get(): AccountEditNameSurnameViewModel {
        return createProfileCache(consentManagerProvider.get())
    }
}
