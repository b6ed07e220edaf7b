/*
 * Runs an ESPTouch SmartConfig task, which sends Wi-Fi credentials to a device, and returns the
 * BSSID of the first successful result. The input checks and the blocking task share one timeout.
 * The task runs on the IO dispatcher, and a sibling coroutine interrupts it when that scope is
 * cancelled.
 */
package app.wifi

import android.content.Context
import app.command.CommandException
import app.remote.RemoteRunner
import com.espressif.iot.esptouch.EsptouchTask
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class SmartConfigConfigurator(private val context: Context) : RemoteRunner {

    override suspend fun run(ssid: String, bssid: String, password: String, timeout: Int): String {
        // timeout is in milliseconds; on expiry this yields null, which the elvis turns into
        // TimeoutException.
        return withTimeoutOrNull(timeout.toLong()) {
            if (ssid.isEmpty()) {
                throw MissingSsidException()
            }
            if (bssid.isEmpty()) {
                throw MissingBssidException()
            }
            // Matches six two-digit hex groups with optional colons, so both "AA:BB:CC:DD:EE:FF"
            // and "aabbccddeeff" pass.
            val pattern = Regex("\\b([0-9a-fA-F]{2}:??){5}([0-9a-fA-F]{2})\\b")
            if (!pattern.containsMatchIn(bssid)) {
                throw InvalidBssidException()
            }
            val results = withContext(Dispatchers.IO) {
                val request = newConfigRequest(ssid, bssid, password)

                // Interrupts the blocking task once this scope gets cancelled
                val timeoutJob = launch {
                    try {
                        awaitCancellation()
                    } finally {
                        try {
                            request.interruptTask()
                        } catch (_: Exception) {
                        }
                    }
                }

                try {
                    val result = request.executeForResults(1)
                    // Without this cancel, the watcher's awaitCancellation would keep withContext
                    // from ever returning.
                    timeoutJob.cancel()
                    result
                } catch (e: Exception) {
                    throw CommandException(null, e)
                }
            }

            // A result list with no successful entry fails here.
            results.firstOrNull { it.isSuc() }?.bssid ?: throw CommandException("No successful results")
        } ?: throw java.util.concurrent.TimeoutException()
    }

    fun newConfigRequest(ssid: String, bssid: String, password: String) = EsptouchTask(ssid, bssid, password, this.context)
}
