/*
 * Lists the user's mowers from MowerListViewModel and lets the user pick one or start adding a new
 * one. Each list emission builds a new adapter. A tap logs an analytics event and calls select
 * with that mower's serial number. The view model's state stream then shows progress while WORKING
 * and opens the logout screen on COMPLETE. Errors are routed through handleFailure and then
 * cleared.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.errors.CompletableViewModel
import app.errors.Localizer
import app.mower.AppException
import app.mower.viewmodel.MowerListViewModel
import app.ui.base.BaseFragment
import app.ui.databinding.FragmentListMowersBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.caldetro.landxcape.R
import javax.inject.Inject

class MowersListFragment : BaseFragment<FragmentListMowersBinding>() {

    @Inject
    lateinit var formatter: Localizer

    private lateinit var mowersViewModel: MowerListViewModel

    override val title get() = getString(R.string.common_my_mowers)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.addMowerButtonWrap.setOnClickListener {
            dialogManager.showLocationScreen(mainActivity, true)
        }
    }

    /**
     * Every failure first hides the loading indicator. Any AppException is reported with the
     * not-paired message, and other failures fall back to the base handling.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()
        when (failure) {
            is AppException -> {
                showErrorDialog(R.string.error_mower_not_paired)
            }
            else -> super.handleFailure(failure)
        }
    }

    /**
     * Reading this property opens the logout screen and always reports false.
     */
    override val isDismissible: Boolean
        get() {
            dialogManager.showLogoutScreen(mainActivity)
            return false
        }

    override fun inflateBinding(inflater: LayoutInflater,
                                container: ViewGroup?,
                                attachToParent: Boolean): FragmentListMowersBinding =
            FragmentListMowersBinding.inflate(inflater, container, attachToParent)

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        mowersViewModel = ViewModelProvider(this, viewModelFactory)
                .get(MowerListViewModel::class.java)

        mowersViewModel.mowers.observe(this, { mowers ->
            if (mowers != null) {
                hideLoading()
                // Each non-null emission replaces the layout manager and the adapter with new ones
                // built from the new list.
                viewBinding.mowersList.layoutManager = LinearLayoutManager(context)
                viewBinding.mowersList.adapter = MowerListAdapter(
                        formatter,
                        mowers,
                        { idx ->
                            val serialNumber = mowers[idx].serialNumber
                            // The callback gets a list position and reads the serial number from
                            // the list captured by this emission; for example, a tap at position 2
                            // logs and selects mowers[2].serialNumber.
                            FirebaseAnalytics.getInstance(requireContext()).logEvent(
                                "select_item",
                                ParametersBuilder().apply { param("value", serialNumber) }
                                    .bundle
                            )
                            mowersViewModel.select(serialNumber)
                        }
                )
            }
        })

        mowersViewModel.state.observe(this, { state ->
            if (state == CompletableViewModel.State.WORKING) {
                showProgress()
            }
        })

        // COMPLETE is the only state that leads from a selection to showLogoutScreen.
        mowersViewModel.state.observe(this, { state ->
            if (state == CompletableViewModel.State.COMPLETE) {
                hideLoading()
                dialogManager.showLogoutScreen(mainActivity)
            }
        })

        mowersViewModel.errors.observe(this, { error ->
            if (error != null) {
                try {
                    handleFailure(error)
                } finally {
                    // Clearing in finally keeps a later observer from handling the same error
                    // again, even if handleFailure throws.
                    mowersViewModel.mutableErrors.value = null
                }
            }
        })
    }

    companion object {

        fun newInstance() = MowersListFragment()

    }

}
