/*
 * Runs a multicast smart-link exchange with the given password and SSID, and suspends the calling
 * coroutine until the linker's listener reports a module result, a timeout, or an end with no
 * result. The same timeout value goes to withTimeoutOrNull, where it counts milliseconds, and to
 * the linker's own setTimeout.
 */
package app.wifi

import android.content.Context
import app.command.CommandException
import app.remote.RemoteRunner
import smartlink.SmartLinkListener
import smartlink.SmartLinkedModule
import smartlink.multicast.MulticastSmartLinker
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class SmartLinkConfigurator(private val context: Context) : RemoteRunner {
    /**
     * Setup runs on the main dispatcher, so the linker and its listener are configured on the main
     * thread.
     */
    override suspend fun run(ssid: String, bssid: String, password: String, timeout: Int): String = withContext(Dispatchers.Main) {
        // If this deadline passes first, the suspension is cancelled, the block yields null, and
        // the elvis below turns that into TimeoutException.
        withTimeoutOrNull(timeout.toLong()) {
            suspendCancellableCoroutine { continuation ->
                val linker = MulticastSmartLinker.getInstance()!!
                linker.setListener(object : SmartLinkListener {
                    override fun onTimeout() {
                        continuation.resumeWithException(TimeoutException())
                    }

                    override fun onSuccess(module: SmartLinkedModule) {
                        continuation.resume(module.result())
                    }

                    override fun onFinished() {
                        // The isActive check stops a second resume when onSuccess or onTimeout has
                        // already resumed the run.
                        if (continuation.isActive)
                            continuation.resumeWithException(CommandException("Missing result"))
                    }
                })
                linker.setTimeout(timeout)
                try {
                    linker.start(context.applicationContext, password, ssid)
                } catch (exc: Exception) {
                    // A failure to start ends the wait at once with the thrown exception, rather
                    // than waiting for the deadline.
                    continuation.resumeWithException(exc)
                }
                // Cancellation, including cancellation by the deadline above, stops the linker.
                continuation.invokeOnCancellation { linker.stop() }
            }
        } ?: throw TimeoutException()
    }
}
