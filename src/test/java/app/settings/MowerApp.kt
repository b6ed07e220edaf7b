package app.settings

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.errors.CompletableViewModel
import app.errors.idleUntil
import app.mower.viewmodel.MowerViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.caldetro.landxcape.App
import com.caldetro.landxcape.R
import com.caldetro.landxcape.features.MainActivity
import com.google.android.material.navigation.NavigationView
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubs.servers.StandIns
import stubs.servers.mower.MowerDevice
import com.caldetro.landxcape.startStandInsForApp

/**
 * The app under Robolectric against the stand-ins, driven as a user would: a user who owns a mower
 * has logged in, opens the app (MainActivity) and reads and taps what its screens show.
 */
object MowerApp {
    lateinit var standIns: StandIns
    private val owners = AtomicInteger()

    /** Starts the stand-ins once per test class and points the app's settings at them. */
    fun startStandIns(): StandIns = startStandInsForApp().also { standIns = it }

    /** A new user who owns a new mower of [productId]; the user's e-mail is "user<n>@example.com". */
    fun newOwner(productId: Int = 1): MowerDevice {
        val n = owners.incrementAndGet()
        return standIns.addMower("SN$n", standIns.addUser("user$n@example.com", "password1"), productId)
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Logs the owner of [mower] in with the app's own client, opens the app and waits for its status screen. */
    fun launch(mower: MowerDevice): MainActivity {
        runBlocking { app.weedManager.start().login("user${mower.serialNumber.drop(2)}@example.com", "password1") }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.awaitStatusScreen() }
    }

    fun close() = runBlocking { app.weedManager.close() }

    val MainActivity.screen: Fragment? get() = supportFragmentManager.findFragmentById(R.id.content)

    inline fun <reified T : Fragment> MainActivity.awaitScreen(): T {
        await("${T::class.simpleName}") { screen is T && screen!!.isResumed }
        return screen as T
    }

    /** Waits for the mower status screen and for the refresh of the mower that it starts. */
    fun MainActivity.awaitStatusScreen(): MowerStatusFragment {
        val screen = awaitScreen<MowerStatusFragment>()
        val mower = ViewModelProvider(screen)[MowerViewModel::class.java]
        await("refreshed mower") { mower.state.value != CompletableViewModel.State.WORKING }
        return screen
    }

    /** Runs the app for a second, for the loading that a screen shows nothing of. */
    fun MainActivity.settle() {
        val end = System.currentTimeMillis() + 1_000
        idleUntil { System.currentTimeMillis() > end }
    }

    /** The texts shown in [view] (hints of empty fields), in order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.ifBlank { null } ?: view.hint?.toString()?.ifBlank { null })
        else -> emptyList()
    }

    val MainActivity.texts: List<String> get() = texts(window.decorView)

    /** Waits until the screen shows [text]. */
    fun MainActivity.awaitText(text: String) = await(text) { texts.any { text in it } }

    /** Runs the app until [done] holds; else fails with what the screen shows. */
    fun MainActivity.await(what: String, done: () -> Boolean) = runCatching { idleUntil(done) }
        .getOrElse { throw AssertionError("No $what: $screen shows $texts, dialog ${openDialog()?.let { texts(it.window!!.decorView) }}") }

    /** Opens [item] of the drawer menu, as a tap on it does (hidden items too). */
    fun MainActivity.openFromDrawer(item: Int) = onNavigationItemSelected(drawerItem(item))

    fun MainActivity.drawerItem(item: Int) = findViewById<NavigationView>(R.id.navView).menu.findItem(item)

    /** The toolbar's save button, which saves what the screen edits. */
    fun MainActivity.save() = findViewById<View>(R.id.toolbar_save).tap()

    /** A tap on a view that is shown and enabled. */
    fun View.tap() = check(isShown && isEnabled) { "$this cannot be tapped" }.let { performClick() }

    /** The dialog on screen, once it shows [text]. */
    fun awaitDialog(text: String): MaterialDialog {
        idleUntil { openDialog()?.let { dialog -> texts(dialog.window!!.decorView).any { text in it } } == true }
        return openDialog()!!
    }

    fun openDialog(): MaterialDialog? = (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing } as MaterialDialog?

    fun MaterialDialog.press() = getActionButton(WhichButton.POSITIVE).performClick()

    fun string(id: Int): String = app.getString(id)
}
