/*
 * Shows the bundled terms of use in a WebView with optional agree and disagree buttons. In-page
 * links get the same back history as the privacy policy screen. newInstance stores three flags in
 * the arguments: whether declining shows an alert that closes the app, whether the buttons are
 * shown, and whether back is enabled. Agreeing calls save(true) on TermsOfUseViewModel. Its
 * WORKING state shows progress, and COMPLETE hides the progress and opens the welcome screen.
 * Errors are passed to handleFailure through TermsOfUseErrorObserver.
 */
package app.screens.legal

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import app.account.viewmodel.TermsOfUseViewModel
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentTermsOfUseBinding
import com.caldetro.landxcape.R

class TermsOfUseFragment : BaseFragment<FragmentTermsOfUseBinding>() {

    override val isBackEnabled: Boolean
        get() = requireArguments().getBoolean(SHOW_BACK)

    override val title: String
        get() = getString(R.string.common_terms_of_use)

    /**
     * Same back history as the privacy policy: links are recorded at the end, back reloads from
     * the end, and the fragment stays open until the list is empty.
     */
    override val isDismissible: Boolean
        get() = if (pendingUrls.isNotEmpty()) {
            val uri = pendingUrls.last()
            // A new, shorter list replaces the old one; the link handler reads the property on
            // each call, so it adds to this new list.
            pendingUrls = pendingUrls.dropLast(1).toMutableList()
            viewBinding.termsOfUseContent.loadUrl(uri)
            currentURI = uri
            setTitleForUrl(uri)
            false
        } else {
            super.isDismissible
        }


    /**
     * Set in onViewCreated; the link handler and the back handling read it after that.
     */
    lateinit var currentURI : String
    var pendingUrls: MutableList<String> = mutableListOf()
    /**
     * Assigned in onCreate, which runs before onViewCreated installs the agree button that uses
     * it.
     */
    private lateinit var termsOfUseViewModel: TermsOfUseViewModel

    private fun setTitleForUrl(url: String) {
        // Any URL that is not the policy or notice page, including the start page, gets the terms
        // of use title.
        mainActivity.setToolbarTitle(getString(when (url) {
            ASSET_URI_PP -> R.string.common_privacy_policy
            ASSET_URI_PN -> R.string.common_privacy_notice
            else -> R.string.common_terms_of_use
        }))
    }

    companion object {
        const val ASSET_URI = "file:///android_asset/TermsOfUse.html"
        const val ASSET_URI_PP = "file:///android_asset/PrivacyPolicy.html"
        const val ASSET_URI_PN = "file:///android_asset/PrivacyNotice.html"

        const val SHOW_BACK = "com.caldetro.landxcape.features.application.show_back"

        private const val LOGOUT_ON_DECLINE = "com.caldetro.landxcape.features.application.logout_on_decline"
        private const val WITH_BUTTONS = "com.caldetro.landxcape.features.application.with_buttons"

        /**
         * Each flag is stored under its own key: SHOW_BACK is read by isBackEnabled, and the other
         * two are read in onViewCreated.
         */
        fun newInstance(logoutOnCancel: Boolean, withButtons: Boolean, showtype : Boolean): TermsOfUseFragment
                = TermsOfUseFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(LOGOUT_ON_DECLINE, logoutOnCancel)
                        putBoolean(WITH_BUTTONS, withButtons)
                        putBoolean(SHOW_BACK, showtype)
                    }
                }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentTermsOfUseBinding = FragmentTermsOfUseBinding.inflate(inflater, container, attachToParent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Two observers watch the same state: one shows loading on WORKING, the other hides it and
        // reopens the splash screen on COMPLETE, which runs the remaining start checks.
        viewModel<TermsOfUseViewModel>().apply {
            state.observe(this@TermsOfUseFragment, Observer {
                when (it) {
                    CompletableViewModel.State.WORKING -> showProgress()
                    else -> {}
                }
            })
            state.observe(this@TermsOfUseFragment, Observer {
                when (it) {
                    CompletableViewModel.State.COMPLETE -> {
                        hideLoading()
                        dialogManager.showWelcomeScreen(mainActivity)
                    }
                    else -> {}
                }
            })

            // The view model doubles as the ErrorViewModel whose error is set back to null after
            // each failure is handled.
            errors.observe(this@TermsOfUseFragment, TermsOfUseErrorObserver(this, this@TermsOfUseFragment))
            termsOfUseViewModel = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentURI = ASSET_URI
        viewBinding.termsOfUseContent.loadUrl(currentURI)
        viewBinding.termsOfUseContent.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                viewBinding.termsOfUseContent.setBackgroundColor(Color.TRANSPARENT)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                setTitleForUrl(s!!)
                // Example: starting on the terms page, a link to the privacy policy records the
                // terms URI. A later link back to the terms page clears the list instead of adding
                // to it.
                if (s==ASSET_URI)
                    pendingUrls.clear()
                else
                    pendingUrls.add(currentURI)
                viewBinding.termsOfUseContent.loadUrl(s)
                currentURI = s
                // True stops the WebView's own handling, because loadUrl above has already started
                // the load.
                return true
            }
        }
        viewBinding.disagreeButton.setOnClickListener {
            // With the flag set, disagreeing shows an alert whose action finishes the activity;
            // otherwise it acts as a back press.
            if (requireArguments().getBoolean(LOGOUT_ON_DECLINE)) {
                mainActivity.notifyWithAction(getString(R.string.common_terms_of_use),
                        getString(R.string.account_terms_of_use_change_disagree_alert), {
                    mainActivity.finish()
                }, false)
            } else mainActivity.onBackPressed()
        }
        viewBinding.agreeButton.setOnClickListener {
            // Only true is passed here. The outcome arrives through the state and error observers
            // registered in onCreate.
            termsOfUseViewModel.save(true)
        }
        // The default of true shows the buttons when the key is missing; newInstance always writes
        // the key.
        viewBinding.termsOfUseButtons.visibility = if (requireArguments().getBoolean(WITH_BUTTONS, true)) View.VISIBLE else View.GONE
    }

    class TermsOfUseErrorObserver(
            private val errorViewModel: ErrorViewModel,
            private val fragment: TermsOfUseFragment
    ) : Observer<Throwable> {

        /**
         * The error is reset to null in finally, so the reset happens even when handleFailure
         * throws, and a null value is ignored.
         */
        override fun onChanged(t: Throwable?) {
            t?.let {
                try {
                    fragment.handleFailure(t)
                } finally {
                    errorViewModel.mutableErrors.postValue(null)
                }
            }
        }
    }
}
