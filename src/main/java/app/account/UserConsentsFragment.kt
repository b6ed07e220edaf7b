/*
 * Shows the user's marketing and profiling consent switches, fills them from ConsentsViewModel,
 * and saves their current values whenever the back action runs. The two switches are coupled so
 * profiling cannot stay on without marketing. After a save reaches COMPLETE, the fragment either
 * navigates back or opens the welcome screen, depending on the SHOW_BACK argument that newInstance
 * stores. Failures from the view model's errors LiveData go through handleFailure to a generic
 * error dialog and are then cleared.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.ConsentsViewModel
import app.account.viewmodel.ProfilingConsentException
import app.api.ServerException
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentUserConsentsBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.caldetro.landxcape.R

class UserConsentsFragment : BaseFragment<FragmentUserConsentsBinding>() {

    private lateinit var consentsViewModel: ConsentsViewModel

    override fun inflateBinding(inflater: LayoutInflater,
                                container: ViewGroup?,
                                attachToParent: Boolean): FragmentUserConsentsBinding {

        return FragmentUserConsentsBinding.inflate(inflater, container, attachToParent)
    }

    override val title: String get() {
        return getString(R.string.common_consents)
    }

    override val isRefreshEnabled: Boolean get() {
        return true
    }

    override val isBackEnabled: Boolean get() {
        // requireArguments throws when no arguments Bundle is set; newInstance always sets one.
        return requireArguments().getBoolean(SHOW_BACK)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.termsButton.setOnClickListener {
            dialogManager.showOptionsDialog(mainActivity, false, false, true)
        }
        viewBinding.privacyButton.setOnClickListener {
            dialogManager.showSafetyDialog(mainActivity)
        }
        // Profiling consent is only possible together with marketing consent
        viewBinding.consentsProfilingSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Setting isChecked here fires the marketing listener with true, which does
                // nothing, so the two listeners cannot call each other in a loop.
                viewBinding.consentsMarketingSwitch.isChecked = true
            }
        }
        viewBinding.consentsMarketingSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                viewBinding.consentsProfilingSwitch.isChecked = false
            }
        }
    }

    override fun handleFailure(failure: Throwable) {
        hideLoading()
        when (failure) {
            is ServerException,
            is ProfilingConsentException -> {
                showErrorDialog(R.string.error_error)
            }

            else -> {
                super.handleFailure(failure)
            }
        }
    }

    /**
     * Consents are saved on every back action, after the base back handling, using whatever the
     * switches show at that moment.
     */
    override fun onBackAction() {
        super.onBackAction()
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent(
                "api_config",
                ParametersBuilder()
                    .apply { param("command", "update_consents") }
                    .bundle
            )
        consentsViewModel.saveConsents(
            viewBinding.consentsMarketingSwitch.isChecked,
            viewBinding.consentsProfilingSwitch.isChecked)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onActivityCreated(savedInstanceState)

        // viewModelFactory is usable only after the inject call above. The result goes into the
        // lateinit field that onBackAction reads.
        consentsViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ConsentsViewModel::class.java)
            .apply {
                consents.observe(viewLifecycleOwner) {
                    it?.let {
                        // Profiling is applied before marketing, and each assignment fires the
                        // coupling listeners. For example, with profiling true and marketing false
                        // from the server, profiling turns on and forces marketing on. Marketing
                        // is then set off and forces profiling off, so both end up off.
                        viewBinding.consentsProfilingSwitch.isChecked = it.profiling == true
                        viewBinding.consentsMarketingSwitch.isChecked = it.marketing == true
                    }
                }

                state.observe(viewLifecycleOwner) {
                    if (it == CompletableViewModel.State.WORKING) {
                        showProgress()
                    }
                }

                // This is a second observer on the same state. WORKING shows loading above, and
                // COMPLETE here hides it, then either goes back or continues through dialogManager
                // depending on SHOW_BACK.
                // A COMPLETE already held when the view is created belongs to an earlier save
                // and is not acted on again.
                var replayedComplete = state.value == CompletableViewModel.State.COMPLETE
                state.observe(viewLifecycleOwner) {
                    // The flag is cleared on the first delivery whatever its value, so only that
                    // first callback can be skipped. For example, returning with state already
                    // COMPLETE skips once, and the next COMPLETE from a later save navigates.
                    val replayed = replayedComplete
                    replayedComplete = false
                    if (it == CompletableViewModel.State.COMPLETE && !replayed) {
                        hideLoading()

                        // isBackEnabled re-reads SHOW_BACK from the arguments each time.
                        if (isBackEnabled) {
                            mainActivity.onBackPressed()
                        } else {
                            dialogManager.showWelcomeScreen(mainActivity)
                        }
                    }
                }

                errors.observe(
                    viewLifecycleOwner,
                    ConsentsFailureObserver(
                        this,
                        this@UserConsentsFragment
                    )
                )
            }
    }

    class ConsentsFailureObserver(
        private val errorViewModel: ErrorViewModel,
        private val fragment: UserConsentsFragment
    ) : Observer<Throwable?> {
        /**
         * Null values are ignored. The finally block resets mutableErrors to null even if
         * handleFailure throws.
         */
        override fun onChanged(t: Throwable?) {
            t?.let {
                try {
                    fragment.handleFailure(it)
                } finally {
                    errorViewModel.mutableErrors.value = null
                }
            }
        }
    }

    companion object {
        private const val SHOW_BACK = "com.caldetro.landxcape.features.account.show_back"

        /**
         * Storing showBack in the arguments keeps it available after the system recreates the
         * fragment, whereas a constructor field would be lost.
         */
        fun newInstance(showBack: Boolean): UserConsentsFragment {
            val fragment = UserConsentsFragment()
            val args = Bundle()
            args.putBoolean(SHOW_BACK, showBack)
            fragment.arguments = args
            return fragment
        }
    }
}
