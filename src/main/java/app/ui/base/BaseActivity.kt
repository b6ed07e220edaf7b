/*
 * Gives activities a shared base for swapping fragments in one container, showing one tracked
 * alert at a time and applying the current fragment's back-navigation rules. Fragment changes go
 * through addFragment or showFragment. Each logs a "screen_view" analytics event with the
 * fragment's simple class name, then commits a transaction on containerId. The notify methods
 * share currentDialog: each dismisses the previous dialog, shows a new one and stores it, and
 * onDestroy clears it. Back and up handling cast whatever sits in containerId to BaseFragment and
 * follow its isDismissible flag.
 */
package app.ui.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.crypto.ActivityKeyboardKt.hideKeyboard
import app.di.ApplicationInjector
import app.navigation.ScreenNavigator
import app.ui.databinding.DialogInfoBinding
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.caldetro.landxcape.App
import com.caldetro.landxcape.R

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Both are lateinit and not assigned here, so reading either before something sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var navigator: ScreenNavigator

    /**
     * Every transaction and every findFragmentById lookup in this class uses this id, so a
     * subclass that changes it must do so before adding fragments.
     */
    var containerId: Int = R.id.content

    /**
     * Holds only dialogs built by the notify methods; the bottom sheet from showInfoDialog is
     * never stored here.
     */
    var currentDialog: MaterialDialog? = null

    /**
     * JvmOverloads gives Java callers versions without the defaulted flags. The replace flag only
     * matters when addToBackStack is true; with addToBackStack false the fragment always replaces
     * the container content and the logged method is "replace". The simple class name serves as
     * both the fragment tag and the back-stack entry name.
     */
    @JvmOverloads
    fun addFragment(fragment: Fragment, addToBackStack: Boolean = true, replace: Boolean = false) {

        val transaction = supportFragmentManager.beginTransaction()
        // If we add to back stack, we can navigate back using back arrow/back pressed.
        if (addToBackStack) {
            if (replace) {
                // Replace the currently active fragment with fragment
                // We can navigate back using back arrow/back pressed
                FirebaseAnalytics.getInstance(this).logEvent("screen_view") {
                    param(FirebaseAnalytics.Param.METHOD, "add_replace")
                    param(FirebaseAnalytics.Param.SCREEN_CLASS, fragment::class.simpleName ?: "unknown")
                }
                transaction.replace(containerId, fragment, fragment::class.simpleName)
            } else {
                // Add fragment to the back stack
                // keeping currently active fragment intact
                // We can navigate back using back arrow/back pressed
                FirebaseAnalytics.getInstance(this).logEvent("screen_view") {
                    param(FirebaseAnalytics.Param.METHOD, "add")
                    param(FirebaseAnalytics.Param.SCREEN_CLASS, fragment::class.simpleName ?: "unknown")
                }
                transaction.add(containerId, fragment, fragment::class.simpleName)
            }
            // Recording the transaction lets a later back press reverse it, removing the added
            // fragment or restoring the replaced one.
            transaction.addToBackStack(fragment::class.simpleName)
        } else {
            FirebaseAnalytics.getInstance(this).logEvent("screen_view") {
                param(FirebaseAnalytics.Param.METHOD, "replace")
                param(FirebaseAnalytics.Param.SCREEN_CLASS, fragment::class.simpleName ?: "unknown")
            }
            transaction.replace(containerId, fragment, fragment::class.simpleName)
        }
        transaction.commit()
    }

    fun showFragment(fragment: Fragment) {
        FirebaseAnalytics.getInstance(this).logEvent("screen_view") {
            param(FirebaseAnalytics.Param.METHOD, "load_and_clear")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, fragment::class.simpleName ?: "unknown")
        }
        // Popping with a null name and the INCLUSIVE flag clears every back-stack entry. The
        // replace below is then committed without addToBackStack, so the new fragment becomes the
        // root and back no longer returns to earlier screens.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment, fragment::class.simpleName)
        transaction.commit()
    }

    /**
     * Uses the default cancelable = true, so the dialog closes on back or on an outside touch.
     */
    fun notifyWithResId(resId: Int): MaterialDialog {
        val text = getString(resId)
        return notify(text)
    }

    fun notify(message: String, cancelable: Boolean = true): MaterialDialog {
        // Make sure that only 1 dialog is available at a given time.
        currentDialog?.dismiss()
        // Notify user using standard dialog.
        val dialog = MaterialDialog(this).apply {
            onShow {
                // Tints the OK button with colorAccent each time the dialog appears.
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(
                   ResourcesCompat.getColor(this@BaseActivity.resources, R.color.colorAccent, null))
            }
            message(text = message)
            positiveButton(R.string.common_ok)
            cancelable(cancelable)
            // One flag drives both back-press cancel and outside-touch cancel, so a non-cancelable
            // dialog stays until OK is pressed or another notify call replaces it.
            cancelOnTouchOutside(cancelable)
        }
        dialog.show()
        currentDialog = dialog
        return dialog
    }

    fun notifyWithAction(title: String, message: String,
                         click: (MaterialDialog) -> Unit,
                         cancelable: Boolean): MaterialDialog {
        // Make sure that only 1 dialog is available at a given time.
        currentDialog?.dismiss()
        // Notify user using standard dialog.
        val dialog = MaterialDialog(this).apply {
            onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(
                   ResourcesCompat.getColor(this@BaseActivity.resources, R.color.colorAccent, null))
            }
            cancelable(cancelable)
            cancelOnTouchOutside(cancelable)
            title(text = title)
            message(text = message)
            // The click callback receives the dialog itself, so callers can read or dismiss it.
            positiveButton(R.string.common_ok, click = click)
        }
        dialog.show()
        currentDialog = dialog
        return dialog
    }

    fun notifyAndGoBack(message: String, cancelable: Boolean): MaterialDialog {
        // Make sure that only 1 dialog is available at a given time.
        currentDialog?.dismiss()
        // Notify user using standard dialog.
        val dialog = MaterialDialog(this).apply {
            onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(
                    ResourcesCompat.getColor(this@BaseActivity.resources, R.color.colorAccent, null))
            }
            message(text = message)
            // OK runs this activity's onBackPressed, so the same isDismissible check applies and a
            // non-dismissible fragment stays in place.
            positiveButton(R.string.common_ok, click = { this@BaseActivity.onBackPressed() })
            cancelable(cancelable)
            cancelOnTouchOutside(cancelable)
        }
        dialog.show()
        currentDialog = dialog
        return dialog
    }

    fun showInfoDialog(@StringRes titleResId: Int, @DrawableRes imageResId: Int,
                       @StringRes bodyResId: Int, onDismiss: (() -> Unit)?) {
        val binding = DialogInfoBinding.inflate(LayoutInflater.from(this))
        binding.title.setText(getString(titleResId))
        binding.image.setImageResource(imageResId)
        binding.body.text = getString(bodyResId)
        // Only the top corners are rounded.
        val shape = GradientDrawable().apply {
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. The first four set both top corners, and the zeros keep the bottom
            // square.
            cornerRadii = floatArrayOf(resources.getDimension(R.dimen.info_dialog_radius),
                resources.getDimension(R.dimen.info_dialog_radius),
                resources.getDimension(R.dimen.info_dialog_radius),
                resources.getDimension(R.dimen.info_dialog_radius),
                0f, 0f, 0f, 0f)
            setColor(Color.WHITE)
        }
        binding.root.background = shape
        // WRAP_CONTENT sizes the sheet to the height of the inflated layout.
        val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            .customView(view = binding.root)
        binding.okButton.setOnClickListener(DismissClickListener(dialog))
        // A zero dim amount leaves the screen behind the sheet undarkened; if window is null the
        // call is skipped.
        dialog.window?.setDimAmount(0f)
        // A null onDismiss is allowed, and the listener then does nothing.
        dialog.setOnDismissListener(DismissCallbackListener(onDismiss))
        dialog.show()
    }

    fun applyStatusBarColor(colorResId: Int) {
        window.apply {
            // Without this flag the window does not paint the status bar background, so
            // statusBarColor would have no visible effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ResourcesCompat.getColor(resources, colorResId, null)
        }
    }

    fun getAppComponent(): ApplicationInjector {
        return (application as App).component
    }

    /**
     * Any touch while a view holds focus hides the soft keyboard. The event is still passed on to
     * normal dispatch, so the touched view receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            hideKeyboard(this)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // If this fragment isn't dismissible, establish a do-nothing onBackPressed()..
        if ((supportFragmentManager.findFragmentById(containerId) as BaseFragment<*>).isDismissible) {
            super.onBackPressed()
        }
        (supportFragmentManager.findFragmentById(containerId) as BaseFragment<*>).apply {
            setupToolbar()
            resetStatusBar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, which restores saved fragments, so injected
        // members are ready when those fragments attach.
        getAppComponent().injectDeviceListener(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Dismissing here keeps an open notify dialog from outliving the activity window.
        currentDialog?.dismiss()
        currentDialog = null
        super.onDestroy()
    }

    /**
     * Both up-navigation hooks only report the current fragment's isDismissible; neither pops
     * anything itself.
     */
    override fun onNavigateUp(): Boolean = (supportFragmentManager.findFragmentById(containerId) as BaseFragment<*>).isDismissible

    override fun onSupportNavigateUp(): Boolean = (supportFragmentManager.findFragmentById(containerId) as BaseFragment<*>).isDismissible


    /**
     * Closes the given dialog on any click; showInfoDialog attaches it to the OK button.
     */
    internal class DismissClickListener internal constructor(private val dialog: MaterialDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Wraps an optional callback so the dialog's dismiss event can run it; a null callback is a
     * no-op.
     */
    internal class DismissCallbackListener internal constructor(private val callback: (() -> Unit)?) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialogInterface: DialogInterface) {
            callback?.invoke()
        }
    }
}
