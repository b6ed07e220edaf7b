// Stand-in for WiFiSpy (net.kuama.wifiSpy, Kuama's Rx library that reports the Wi-Fi network the phone is
// connected to), which Maven Central does not serve. Each subscription to `info` reads the connection from
// Android's WifiManager and emits its SSID, BSSID and band; with Wi-Fi off it emits no SSID.
package net.kuama.wifiSpy

import android.content.Context
import android.net.wifi.WifiManager
import io.reactivex.Observable
import net.kuama.wifiSpy.data.WiFiInfo
import net.kuama.wifiSpy.data.WifiNetworkBand

class WiFiSpy private constructor(private val context: Context) {

    val info: Observable<WiFiInfo> = Observable.fromCallable { read() }

    private fun read(): WiFiInfo {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) return WiFiInfo(null, null, WifiNetworkBand.UNKNOWN)
        val connection = wifiManager.connectionInfo
        val band = when (connection.frequency) {
            in 2400..2500 -> WifiNetworkBand.WIFI_2_4_GHZ
            in 4900..5900 -> WifiNetworkBand.WIFI_5_GHZ
            else -> WifiNetworkBand.UNKNOWN
        }
        return WiFiInfo(connection.ssid, connection.bssid, band)
    }

    companion object {
        fun getInstance(context: Context) = WiFiSpy(context.applicationContext ?: context)
    }
}
