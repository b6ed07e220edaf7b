package com.caldetro.landxcape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caldetro.landxcape.features.MainActivity
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.servers.StandIns

/**
 * The start (README, "Start"), not a test: the host's part only. It starts the stand-ins and points
 * the app's settings at them, launches the app from its manifest (the App, then MainActivity), runs
 * the main thread until the screen settles, prints the screen's texts and saves its screenshot to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // No one is logged in first, so the app starts with no user session.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        var texts = emptyList<String>()
        var settledSince = System.currentTimeMillis()
        val deadline = settledSince + 30_000
        // Stops once the texts have been unchanged for 2 seconds or 30 seconds have passed since
        // start, whichever comes first.
        while (System.currentTimeMillis() - settledSince < 2_000 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = texts(root)
            // Any change in what is shown resets the 2-second quiet period.
            if (now != texts) settledSince = System.currentTimeMillis().also { texts = now }
            Thread.sleep(50)
        }
        println("Screen: ${activity.supportFragmentManager.findFragmentById(R.id.content)?.javaClass?.simpleName}")
        texts.forEach { println("  $it") }
        // The bitmap is sized to the laid-out root view; native graphics mode makes drawing
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // A blank text falls back to the view's hint, so empty fields still show up in the list;
        // hidden views and their children are skipped.
        view is TextView -> listOfNotNull(view.text?.toString()?.ifBlank { null } ?: view.hint?.toString()?.ifBlank { null })
        else -> emptyList()
    }

    companion object {
        private lateinit var standIns: StandIns

        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            standIns = startStandInsForApp()
            // Prints where the cloud and the MQTT broker listen, so their traffic can be matched
            // with the screen.
            println("Stand-ins: cloud ${standIns.apiEndpoint}${standIns.cloud.prefix}, MQTT ssl://${standIns.host}:${standIns.broker.sslPort}")
        }

        @AfterClass
        @JvmStatic
        fun stopStandIns() = standIns.close()
    }
}
