/*
 * Provides a shared base for screens hosted in MainActivity. It inflates a view binding, applies
 * the activity's toolbar and status bar settings on view creation and resume, turns failures into
 * dialogs, and gives shortcuts to the activity's navigator, view model factory and dialogs.
 * Subclasses supply the binding through inflateBinding, which onCreateView calls before
 * onViewCreated runs setupToolbar, so viewBinding is readable only from onCreateView onward. The
 * ask dialogs share one slot on the activity, currentDialog: each dismisses the dialog held there
 * before showing and storing its own. Every helper reaches the activity through requireActivity,
 * so none may run while the fragment is detached.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.di.ApplicationInjector
import app.navigation.ScreenNavigator
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.caldetro.landxcape.App
import com.caldetro.landxcape.R
import com.caldetro.landxcape.features.MainActivity
import app.mower.AppException
import app.mower.WrapperException
import app.api.ApiException
import app.api.ApiIoException
import api.auth.ValidationApiError
import app.command.CommandException
import app.command.MissingPairingException
import app.errors.CompletableViewModel
import java.util.concurrent.TimeoutException

/**
 * T is the binding type returned by inflateBinding; subclasses shape the toolbar by overriding
 * title and the open flags below.
 */
abstract class BaseFragment<T : ViewBinding> : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException,
     * and nothing here clears it when the view is destroyed.
     */
    lateinit var viewBinding: T

    /**
     * A non-null title is pushed to the toolbar in setupToolbar; null leaves the current title in
     * place unless the menu is also off.
     */
    abstract val title: String?

    open val isBackEnabled: Boolean = true
    /**
     * Passed to setSaveAction in setupToolbar, whose action calls onBackAction, which does nothing
     * unless overridden.
     */
    open val isRefreshEnabled: Boolean = false

    // Menu also sets the toolbar to true.
    open val isMenuEnabled: Boolean = false

    open val isDismissible: Boolean
        get() = true

    /**
     * Read each time setupToolbar runs, so getString needs an attached fragment at that point.
     */
    open val saveText: String
        get() = getString(R.string.common_save)

    /**
     * Hides progress first, then picks a dialog by the runtime type of failure; branches are
     * tested top to bottom, so the first matching type wins. For example, a TimeoutException shows
     * error_mower_offline, while an IllegalStateException falls to else, is recorded with
     * Crashlytics and shows error_error. Subclasses can override this to handle their own cases
     * and call super for the rest.
     */
    open fun handleFailure(failure: Throwable) {
        hideLoading()

        when (failure) {
            is AppException -> {
                dialogManager.showLocationScreen(mainActivity, false)
            }
            is WrapperException -> {
                // The dialog cannot be cancelled and offers only one button, so the only way out
                // is to confirm, which always leaves the screen through onBackPressed.
                askUser(R.string.error_no_status_available, R.string.common_ok) {
                    mainActivity.onBackPressed()
                }
            }
            is ValidationApiError -> {
                dialogManager.showSupportScreen(mainActivity)
            }
            is MissingPairingException, is TimeoutException -> {
                showErrorDialog(R.string.error_mower_offline)
            }
            is ApiException, is ApiIoException, is CommandException -> {
                showErrorDialog(R.string.error_connection_error)
            }
            else -> {
                val errorMessage = "Uncaught failure in ${this::class.simpleName}"
                // Only unmatched failures are reported; the typed branches above reach the user
                // but not the crash log.
                FirebaseCrashlytics.getInstance().recordException(failure)
                showErrorDialog(R.string.error_error)
            }
        }
    }

    open fun hideLoading() {
        mainActivity.hideProgress()
    }

    /**
     * Returns the activity's dialog so callers can attach listeners to it or dismiss it.
     */
    fun showErrorDialog(@StringRes message: Int): MaterialDialog {
        return mainActivity.notifyWithResId(message)
    }

    fun showMessage(message: String): MaterialDialog {
        return mainActivity.notify(message)
    }

    open fun resetStatusBar() {
        applyStatusBarColor()
    }

    /**
     * Does nothing by default; setupToolbar wires it as the save action, which is used when
     * isRefreshEnabled is true.
     */
    open fun onBackAction() = Unit

    /**
     * Shows an info screen with a title, an image and a body through the MainActivity.
     */
    fun showInfoDialog(
        @StringRes title: Int,
        @DrawableRes image: Int,
        @StringRes body: Int,
        onDismiss: (() -> Unit)? = null
    ) {
        mainActivity.showInfoDialog(title, image, body, onDismiss)
    }

    /**
     * A null text is passed through unchanged to the activity.
     */
    open fun showProgress(@StringRes text: Int? = null) {
        mainActivity.showProgress(text)
    }
    /**
     * Uses the same color for both the status bar and the toolbar; resetStatusBar and onResume
     * both route here.
     */
    fun  applyStatusBarColor(){
        mainActivity.applyStatusBarColor(R.color.status_bar_color)
        mainActivity.setToolbarColor(R.color.status_bar_color)
    }

    /**
     * A single shared listener with an empty onClick; setting it makes the root clickable, so taps
     * on empty areas stop at the root.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {}
    }

    /**
     * Called only from onCreateView with attachToParent false, because the fragment manager adds
     * the returned root to the container itself.
     */
    abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): T

    /**
     * Throws if the fragment is not attached or the host is not a MainActivity; app, appComponent,
     * dialogManager and viewModelFactory are all derived from it.
     */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    val app: App
        get() = mainActivity.application as App

    val appComponent: ApplicationInjector
        get() = app.component

    val dialogManager: ScreenNavigator
        get() = mainActivity.navigator

    val viewModelFactory
        get() = mainActivity.viewModelFactory

    /**
     * Scoped to this fragment's store, so the instance lives as long as the fragment, not the
     * activity.
     */
    inline fun <reified V : ViewModel> viewModel(): V = ViewModelProvider(this, viewModelFactory).get(V::class.java)

    /**
     * Unlike viewModel, the caller supplies the factory; the store is still this fragment's.
     */
    inline fun <reified V : CompletableViewModel> getCompletableViewModel(factory: ViewModelProvider.Factory): V =
        ViewModelProvider(this, factory).get(V::class.java)

    /** Runs block for each non-null value; with value given, only for that value. */
    fun <V> LiveData<V>.observeNotNull(owner: LifecycleOwner, block: (V) -> Unit) = observe(owner) { it?.let(block) }

    /**
     * Compares with ==, so with value true only true emissions run block; a null emission runs
     * block only when value is null.
     */
    fun <V> LiveData<V>.observeNotNull(owner: LifecycleOwner, value: V, block: (V) -> Unit) = observe(owner) { if (it == value) block(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stored before returning so onViewCreated and later callbacks see the binding of the
        // current view.
        viewBinding = inflateBinding(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()

        // Reapplied on every resume, which restores this screen's colors over whatever another
        // screen set.
        applyStatusBarColor()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs in onViewCreated, so the toolbar is applied again each time a new view is created,
        // including when the fragment returns from the back stack.
        setupToolbar()

        // Consume clicks so they do not reach the views behind the fragment.
        view.setOnClickListener(NoOpClickListener)
    }

    /**
     * The shadow shows when either the menu or the back button is on. Since isMenuEnabled defaults
     * to false, the default path locks the drawer and hides the toolbar.
     */
    open fun setupToolbar() = with(mainActivity) {
        this@BaseFragment.title?.let { setToolbarTitle(it) }
        // The title sits outside the bar: a screen that hides the bar and gives no title shows none.
        if (this@BaseFragment.title == null && !isMenuEnabled) setToolbarTitle(null)
        setSaveText(saveText)
        setBackButtonVisible(isBackEnabled)
        setSaveAction(isRefreshEnabled) { onBackAction() }
        setShadowVisible(isMenuEnabled || isBackEnabled)
        when {
            isMenuEnabled -> setupToolbar()
            else -> lockDrawerAndHideToolbar()
        }
    }

    /**
     * Shows a dialog to ask user a question. Provide an action to take after the user presses yes.
     * Shows dismiss button. If no strings are provided then the default strings are used.
     */
    fun askUserWithDecline(
            message: Int,
            positiveBtn: Int? = null,
            negativeBtn: Int? = null,
            onConfirm: () -> Unit,
            onDecline: (() -> Unit)? = null
    ): MaterialDialog {
        val activity = this@BaseFragment.mainActivity

        // A new question replaces the dialog tracked by any earlier ask call instead of stacking
        // on top of it.
        activity.currentDialog?.dismiss()

        val dialog =
                MaterialDialog(activity).onShow {
                    // The accent tint is applied in onShow, once the dialog's buttons exist.
                    it.getActionButton(WhichButton.POSITIVE)
                            .updateTextColor(
                                    ResourcesCompat.getColor(
                                            activity.resources,
                                            R.color.colorAccent, null
                                    )
                            )
                    it.getActionButton(WhichButton.NEGATIVE)
                            .updateTextColor(
                                    ResourcesCompat.getColor(
                                            activity.resources,
                                            R.color.colorAccent, null
                                    )
                            )
                }
        dialog.message(res = message)
        // Null button texts fall back to common_ok and common_cancel.
        dialog.positiveButton(res = positiveBtn ?: R.string.common_ok) { onConfirm() }
        dialog.negativeButton(res = negativeBtn ?: R.string.common_cancel) { onDecline?.invoke() }
        // Back presses and outside taps do not close the dialog, so one of the two buttons must be
        // pressed; if onDecline is null, declining only closes the dialog.
        dialog.cancelable(false)
        dialog.show()
        activity.currentDialog = dialog
        // Returns the stored dialog, which is the one just created.
        return activity.currentDialog!!
    }

    fun askUser(
        @StringRes message: Int,
        @StringRes positiveBtn: Int? = null,
        onConfirm: () -> Unit
    ): MaterialDialog {
        val activity = this@BaseFragment.mainActivity

        activity.currentDialog?.dismiss()

        val dialog =
            MaterialDialog(activity).onShow {
                it.getActionButton(WhichButton.POSITIVE)
                    .updateTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            R.color.colorAccent, null
                        )
                    )
                it.getActionButton(WhichButton.NEGATIVE)
                    .updateTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            R.color.colorAccent, null
                        )
                    )
            }
        dialog.message(res = message)
        dialog.positiveButton(res = positiveBtn ?: R.string.common_ok) { onConfirm() }
        // There is only a positive button and the dialog cannot be cancelled, so closing it always
        // runs onConfirm.
        dialog.cancelable(false)
        dialog.show()
        activity.currentDialog = dialog
        return activity.currentDialog!!
    }

    fun askUserWithDismiss(
        @StringRes message: Int,
        @StringRes positiveBtn: Int? = null,
        @StringRes negativeBtn: Int? = null,
        onConfirm: () -> Unit
    ): MaterialDialog {
        val activity = this@BaseFragment.mainActivity

        activity.currentDialog?.dismiss()

        val dialog =
            MaterialDialog(activity).onShow {
                it.getActionButton(WhichButton.POSITIVE)
                    .updateTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            R.color.colorAccent, null
                        )
                    )
                it.getActionButton(WhichButton.NEGATIVE)
                    .updateTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            R.color.colorAccent, null
                        )
                    )
            }
        dialog.message(res = message)
        dialog.positiveButton(res = positiveBtn ?: R.string.common_ok) { onConfirm() }
        // The cancel button calls cancel on the dialog directly; cancelable(false) only blocks
        // back presses and outside taps, so this still closes the dialog without running
        // onConfirm.
        dialog.negativeButton(res = negativeBtn ?: R.string.common_cancel) { dialog.cancel() }
        dialog.cancelable(false)
        dialog.show()
        // Stored after show, so the next ask call will dismiss this dialog.
        activity.currentDialog = dialog
        return activity.currentDialog!!
    }

}
