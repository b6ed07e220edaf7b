/*
 * Pairs a mower over Wi-Fi inside launchWork: it opens a pairing session for the serial number,
 * checks the radios if the Bluetooth race path will be used, sends the credentials, then registers
 * the returned message. Each network step has its own timeout, and the serial number the mower
 * reports is saved only after both steps succeed.
 */
package app.pairing.sensors

import app.errors.CompletableViewModel
import app.errors.MowerManager
import app.errors.WeedManager
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.concurrent.TimeoutException

/**
 * Pairs a mower over Wi-Fi.
 */
class WiFiPairingViewModel(
        private val manager: WeedManager,
        private val mowers: MowerManager,
        private val checker: RadioRequirements
) : CompletableViewModel() {

    fun pair(serialNumber: String, ssid: String, bssid: String?, password: String, useBleRace: Boolean) {
        launchWork {
            val weed = manager.weed()
            val pairing = weed.pairMower(serialNumber)
            // Fails before any radio check or network call if the mower offers no Wi-Fi pairing.
            if (!pairing.hasWifiPairing) throw UnsupportedOperationException()

            // Uses the same condition as the branch inside the timeout, so Bluetooth and GPS are
            // checked only when the race path will run.
            if (useBleRace && pairing.hasBluetoothPairing) {
                checker.checkBluetooth()
                checker.checkGps()
            }

            val message = try {
                withTimeout(60_000) {
                    if (useBleRace && pairing.hasBluetoothPairing) {
                        pairing.configureWiFiRace(ssid, bssid.orEmpty(), password)
                    } else {
                        pairing.configureWifi(ssid, bssid.orEmpty(), password)
                    }
                }
            } catch (ex: TimeoutCancellationException) {
                // TimeoutCancellationException is a CancellationException, so it is rethrown as
                // TimeoutException to be treated as a failure rather than a cancellation.
                throw TimeoutException()
            }
            try {
                withTimeout(35_000) {
                    pairing.register(message)
                }
            } catch (ex: TimeoutCancellationException) {
                throw TimeoutException()
            }
            // Saves the serial number from the mower's capabilities, not the serialNumber
            // argument.
            mowers.saveSerialNumber(pairing.capabilities.serialNumber)
        }
    }
}
