/*
 * Reports whether the device has GPS and whether it is enabled, and gets one GPS position as a
 * Location2. retrievePosition first requests fine-location permission. It then uses the cached GPS
 * fix if it is accurate enough, or else waits for one fresh update, with a 15-second limit on the
 * whole lookup. A denied permission, a disabled provider or a timeout each returns null.
 */
package app.core.sensors

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.core.permissions.PermissionDeniedException
import app.core.permissions.requestPermission
import app.mower.Location2
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GpsStatusReporter(context: Context) {

    private val packageManager: PackageManager = context.applicationContext.packageManager
    /**
     * This is nullable because getSystemService may return null; hasGps combines that null check
     * with the GPS hardware feature once, at construction.
     */
    private val locationManager: LocationManager? =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private val hasGps = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) && locationManager != null


    /**
     * The !! is reached only when hasGps is true, which means locationManager was non-null.
     */
    fun isGpsEnabled(): Boolean {
        return hasGps && locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun hasGpsFeature(): Boolean {
        return hasGps
    }

    @SuppressLint("MissingPermission")
    suspend fun retrievePosition(context: Context): Location2? {
        try {
            requestPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            // Uses the manager from the passed context, not the field. A disabled provider throws
            // UnsupportedOperationException so that it ends in the same null return as the other
            // failures.
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                throw UnsupportedOperationException()
            }
            // If neither a usable cached fix nor a fresh update arrives within 15000 ms, the block
            // is cancelled and null is returned.
            return withTimeoutOrNull(15000) {
                val lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                // A cached fix is used only when its accuracy radius is at most 50 metres. For
                // example, 30 returns at once, while 80 or no cached fix leads to a fresh request.
                return@withTimeoutOrNull if (lastKnownLocation != null && lastKnownLocation.accuracy <= 50) {
                    Location2(
                        lastKnownLocation.latitude,
                        lastKnownLocation.longitude
                    )
                } else {
                    return@withTimeoutOrNull suspendCancellableCoroutine<Location2?> { continuation ->
                        val locationListener = object : LocationListener {
                            override fun onLocationChanged(location: Location) {
                                continuation.resume(
                                    Location2(
                                        location.latitude,
                                        location.longitude
                                    )
                                )
                            }

                            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                            override fun onProviderEnabled(provider: String) {}
                            // Fails the continuation; the exception passes out of
                            // withTimeoutOrNull to the catch below, which returns null.
                            override fun onProviderDisabled(provider: String) {
                                locationManager.removeUpdates(this)
                                continuation.resumeWithException(UnsupportedOperationException())
                            }
                        }
                        val criteria = Criteria().apply {
                            isAltitudeRequired = false
                            isBearingRequired = false
                            isSpeedRequired = false
                            accuracy = Criteria.ACCURACY_FINE
                        }

                        locationManager.requestSingleUpdate(
                            criteria,
                            locationListener,
                            null
                        )
                        // On timeout cancellation this removes the listener, so no update is
                        // delivered after null has been returned.
                        continuation.invokeOnCancellation {
                            locationManager.removeUpdates(locationListener)
                        }
                    }
                }
            }

        } catch (e: PermissionDeniedException) {
            return null
        } catch (e: UnsupportedOperationException) {
            return null
        }

    }
}
