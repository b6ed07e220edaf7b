/*
 * Supplies TermsOfUseViewModel instances for injection. create wraps a WeedManager provider in
 * this class, and createProfileUploader constructs the view model from a single WeedManager.
 */
package app.account.viewmodel;

import app.errors.WeedManager;
import javax.inject.Provider;

class ProfileUploaderProvider : Provider<TermsOfUseViewModel> {

    companion object {
        @JvmStatic
        fun create(consentManager: Provider<WeedManager>) =
            ProfileUploaderProvider(consentManager)

        @JvmStatic
        fun createProfileUploader(consentManager: WeedManager) =
            TermsOfUseViewModel(consentManager)
    }

    // dependencies of the TermsOfUseViewModel constructor
    private val consentManagerProvider: Provider<WeedManager>

    constructor(
        consentManager: Provider<WeedManager>
    ) {
        this.consentManagerProvider = consentManager
    }

    /**
     * Obtains a WeedManager on every call and returns a newly constructed view model, keeping no
     * reference to it.
     */
    override fun get(): TermsOfUseViewModel {
        return createProfileUploader(consentManagerProvider.get())
    }
}
