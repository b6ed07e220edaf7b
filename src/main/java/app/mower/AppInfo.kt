package app.mower

import kotlinx.serialization.Serializable

/**
 * The app that uses this library, as the API client names it in its User-Agent and sends it with
 * the device information.
 */
@Serializable
data class AppInfo(val name: String, val version: Int, val build: String, val libraryVersion: String = "1.0.0")
