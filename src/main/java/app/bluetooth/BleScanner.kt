package app.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.ParcelUuid
import app.ble.BleClient
import app.ble.BleConnection
import app.ble.BleScanResult
import java.util.UUID
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The scanner provides an interface to the Android platform, exposing a filtered Flow
 * of scanned Bluetooth LE services according to a specific UUID filter
 */
internal class BleScanner private constructor(
    private val context: Context,
    private val bluetoothManager: BluetoothManager
) : BleClient {
    /**
     * Find a bonded device by its address, ignoring case
     */
    override suspend fun scan(address: String): BleConnection? {
        // Fails with EmptyMowerState before the bonded-device list is read, so that list is only
        // queried on an enabled adapter.
        requireBluetoothEnabled()

        // Matches only devices that are already bonded, without scanning. The address comparison
        // ignores case, and null is returned when nothing matches.
        return bluetoothManager.adapter.bondedDevices.firstOrNull { device ->
            device.address.compareTo(
                address,
                true
            ) == 0
        }?.let { device ->
            Device(context, device )
        }
    }


    /**
     * Start the scanner
     *
     * The operation may throw either [EmptyMowerState] or [MowerStateA]
     */
    @SuppressLint("MissingPermission")
    override suspend fun observeNotifications(uuid: UUID) : Flow<BleScanResult> {
        return callbackFlow {
            // These checks run when the flow is collected rather than when scan() is called, so
            // MowerStateA or EmptyMowerState reaches the collector and closes the flow.
            requireLocationPermission()
            requireBluetoothEnabled()

            val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner

            val callback = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    super.onScanResult(callbackType, result)
                    try {
                        val advertisement = ScanResultWrapper(context, result)
                        // offer does not suspend the platform callback. A result the channel
                        // cannot take is lost rather than blocking.
                        channel.offer(advertisement)
                    } catch (e: Exception) {
                        // Results that cannot be offered are dropped
                    }
                }

            }

            /**
             * Setup the scan filters and start the scan
             */
            scanner.startScan(
                listOf(
                    ScanFilter.Builder()
                        .setServiceUuid(ParcelUuid(uuid))
                        .build()
                ),
                ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build(),
                callback
            )

            // Keeps the flow open until the collector cancels. stopScan must get the same callback
            // instance, or the platform scan keeps running.
            awaitClose {
                scanner.stopScan(callback)
            }
        }
    }

    private fun requireBluetoothEnabled() {
        // The adapter is null on hardware without Bluetooth.
        if (bluetoothManager.adapter == null || !bluetoothManager.adapter.isEnabled) {
            throw EmptyMowerState()
        }
    }

    private fun requireLocationPermission() {
        /**
         * Bluetooth LE Scan Requirement
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 there are no runtime permissions to check.
            return
        }

        // Both fine and coarse location must be granted; either one missing throws.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            throw MowerStateA()
        }
    }

    companion object factory {
        private val TAG = BleScanner::class.simpleName

        /**
         * Create a new BleScanner instance, if Bluetooth LE is available on the device
         * @return the instance on success, null otherwise (no LE capability or no Bluetooth service)
         */
        fun create(context: Context) : BleScanner? {
            // Returns null without the LE feature, so callers never get a scanner that cannot
            // scan.
            return if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                null
            } else {
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
                bluetoothManager?.let {
                    BleScanner(context, it)
                }
            }
        }
    }
}
