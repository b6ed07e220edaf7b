package app.auth.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.errors.idleUntil
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.caldetro.landxcape.R
import com.caldetro.landxcape.features.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import stubs.servers.StandIns
import com.caldetro.landxcape.startStandInsForApp

/** Drives the app from MainActivity as a user would: types, taps what is shown, reads screens and dialogs. */
class AppDriver {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    val screen: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.content)

    inline fun <reified F : Fragment> await(): F {
        idleUntil { (screen as? F)?.isResumed == true }
        return screen as F
    }

    /** A view of the screen shown, else of the activity (the toolbar). */
    fun <V : View> view(id: Int): V = screen?.view?.findViewById(id) ?: activity.findViewById(id)

    fun text(id: Int): String = view<TextView>(id).text.toString()

    /** The texts inside a view, one a line. */
    fun texts(id: Int): String = texts(view<View>(id)).joinToString("\n")

    fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /** Taps the view, which the user must see. */
    fun tap(id: Int) {
        val view = view<View>(id)
        assertTrue("${activity.resources.getResourceEntryName(id)} is not shown", view.isShown)
        view.performClick()
    }

    /** Waits for a dialog, returns its texts and taps its OK button. */
    fun answerDialog(): String {
        idleUntil { activity.currentDialog?.isShowing == true }
        val dialog = activity.currentDialog!!
        val texts = texts(dialog.view).joinToString("\n")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        idleUntil { !dialog.isShowing }
        return texts
    }

    fun logIn(email: String, password: String) {
        await<LoginFragment>()
        type(R.id.username_edit_text, email)
        type(R.id.password_edit_text, password)
        tap(R.id.login_button)
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    companion object {
        /** Starts the stand-ins and points the app's settings at them (before the App starts). */
        fun startStandIns(): StandIns = startStandInsForApp()
    }
}
