/*
 * Supplies ConsentsViewModel instances for injection. create wraps a WeedManager provider in this
 * class, and createProfileTracker constructs the view model directly from one WeedManager.
 */
package app.account.viewmodel;

import app.errors.WeedManager;
import javax.inject.Provider;

class ProfileTrackerProvider : Provider<ConsentsViewModel> {

    companion object {
        @JvmStatic
        fun create(consentManager: Provider<WeedManager>) =
            ProfileTrackerProvider(consentManager)

        @JvmStatic
        fun createProfileTracker(consentManager: WeedManager) =
            ConsentsViewModel(consentManager)
    }

    // dependencies of the ConsentsViewModel constructor
    private val consentManagerProvider: Provider<WeedManager>

    constructor(
        consentManager: Provider<WeedManager>
    ) {
        this.consentManagerProvider = consentManager
    }

    /**
     * Requests a WeedManager and builds a fresh ConsentsViewModel on each call; nothing is kept
     * between calls.
     */
    override fun get(): ConsentsViewModel {
        return createProfileTracker(consentManagerProvider.get())
    }
}
