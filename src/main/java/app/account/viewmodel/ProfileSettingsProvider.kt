/*
 * Supplies ForgotPasswordViewModel instances for injection. create wraps the WeedManager provider
 * in this class, and createProfileSettings constructs the view model from one WeedManager when no
 * provider is involved.
 */
package app.account.viewmodel;

import app.errors.WeedManager;
import javax.inject.Provider;

class ProfileSettingsProvider : Provider<ForgotPasswordViewModel> {

    companion object {
        @JvmStatic
        fun create(consentManager: Provider<WeedManager>) =
            ProfileSettingsProvider(consentManager)

        @JvmStatic
        fun createProfileSettings(consentManager: WeedManager) =
            ForgotPasswordViewModel(consentManager)
    }

    // dependencies of the ForgotPasswordViewModel constructor
    private val consentManagerProvider: Provider<WeedManager>

    constructor(
        consentManager: Provider<WeedManager>
    ) {
        this.consentManagerProvider = consentManager
    }

    /**
     * Fetches a WeedManager each time and builds a new view model from it; this class holds no
     * instance between calls.
     */
    override fun get(): ForgotPasswordViewModel {
        return createProfileSettings(consentManagerProvider.get())
    }
}
