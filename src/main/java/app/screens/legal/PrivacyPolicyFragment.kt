/*
 * Shows bundled HTML legal pages in a WebView and keeps its own back history for links followed
 * inside it. The WebView client intercepts each link, records the page being left in pendingUrls,
 * loads the new page itself and updates the toolbar title. Back requests arrive through
 * isDismissible, which pops that list and reloads the previous page until it is empty. Following a
 * link to the start page clears the history, so back from there closes the fragment.
 */
package app.screens.legal

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentPrivacyPolicyBinding
import com.caldetro.landxcape.R

class PrivacyPolicyFragment : BaseFragment<FragmentPrivacyPolicyBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentPrivacyPolicyBinding = FragmentPrivacyPolicyBinding.inflate(inflater, container, attachToParent)

    override val title: String
        get() = getString(R.string.common_privacy_policy)

    /**
     * Back walks through pages left by tapping links. Entries are added at the end and taken from
     * the end. While any remain, the last is reloaded and the fragment stays open.
     */
    override val isDismissible: Boolean
        get() = if (pendingUrls.isNotEmpty()) {
            val uri = pendingUrls.last()
            // dropLast builds a new list and the property is replaced; the link handler reads
            // pendingUrls each time, so it adds to the new list.
            pendingUrls = pendingUrls.dropLast(1).toMutableList()
            viewBinding.privacyPolicyContent.loadUrl(uri)
            currentURI = uri
            setTitleForUrl(uri)
            false
        } else {
            super.isDismissible
        }


    /**
     * Set in onViewCreated before any link can be followed; both the link handler and the back
     * handling read it.
     */
    lateinit var currentURI : String
    var pendingUrls: MutableList<String> = mutableListOf()

    private fun setTitleForUrl(url: String) {
        // Only the terms and notice pages get their own titles; any other URL, including the start
        // page or an external link, falls back to the privacy policy title.
        mainActivity.setToolbarTitle(getString(when (url) {
            ASSET_URI_TOU -> R.string.common_terms_of_use
            ASSET_URI_PN -> R.string.common_privacy_notice
            else -> R.string.common_privacy_policy
        }))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentURI = ASSET_URI
        viewBinding.privacyPolicyContent.loadUrl(currentURI)
        viewBinding.privacyPolicyContent.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                // Runs after every finished load, including loads started from back handling.
                viewBinding.privacyPolicyContent.setBackgroundColor(Color.TRANSPARENT)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                setTitleForUrl(s!!)
                // Example: from the policy page, open the terms (history: policy), then the notice
                // (history: policy, terms). A link back to the policy page clears the history
                // instead of adding to it, so the next back closes the fragment.
                if (s==ASSET_URI)
                    pendingUrls.clear()
                else
                    pendingUrls.add(currentURI)
                viewBinding.privacyPolicyContent.loadUrl(s)
                currentURI = s
                // Returning true stops the WebView's own handling, since the loadUrl above has
                // already started the load.
                return true
            }
        }
    }

    companion object {
        const val ASSET_URI = "file:///android_asset/PrivacyPolicy.html"
        const val ASSET_URI_TOU = "file:///android_asset/TermsOfUse.html"
        const val ASSET_URI_PN = "file:///android_asset/PrivacyNotice.html"

        fun newInstance(): PrivacyPolicyFragment = PrivacyPolicyFragment()
    }
}
