// Part of the WiFiSpy stand-in (see net/kuama/wifiSpy/WiFiSpy.kt): the Wi-Fi network the phone is connected to.
package net.kuama.wifiSpy.data

class WiFiInfo(val ssid: String?, val bssid: String?, val band: WifiNetworkBand)

enum class WifiNetworkBand { UNKNOWN, WIFI_2_4_GHZ, WIFI_5_GHZ }
