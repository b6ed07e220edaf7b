package com.caldetro.landxcape

import android.widget.TextView
import androidx.fragment.app.Fragment
import app.errors.idleUntil
import com.caldetro.landxcape.features.MainActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.servers.StandIns

/** Screen tests: the stand-ins, with the app's settings pointed at them before App.onCreate reads them. */
fun startStandInsForApp(): StandIns = StandIns().start().also {
    System.setProperty("landxcape.endpoint", it.apiEndpoint)
    System.setProperty("landxcape.client.id", it.cloud.clientId.toString())
    System.setProperty("landxcape.client.secret", it.cloud.clientSecret)
}

/** Logs [email] in through the app's WeedManager, as an earlier session of the app leaves them. */
fun logIn(email: String, password: String = "password1") =
    runBlocking { (RuntimeEnvironment.getApplication() as App).weedManager.start().login(email, password) }

/** Starts MainActivity; with [email], that user logged in first. */
fun launch(email: String? = null): MainActivity {
    email?.let { logIn(it) }
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** The message of the dialog shown. */
val MainActivity.dialogMessage: String?
    get() = currentDialog?.takeIf { it.isShowing }?.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)?.text?.toString()

val MainActivity.screen: Fragment? get() = supportFragmentManager.findFragmentById(R.id.content)

/** Runs the main looper until the screen shown is an [F]. */
inline fun <reified F : Fragment> MainActivity.await(): F {
    idleUntil { screen is F }
    return screen as F
}
