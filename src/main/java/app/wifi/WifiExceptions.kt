package app.wifi

/** No Wi-Fi network name was given. */
class MissingSsidException : IllegalArgumentException("Missing SSID")

/** No access point address (BSSID) was given. */
class MissingBssidException : IllegalArgumentException("Missing BSSID")

/** The access point address is not a MAC address. */
class InvalidBssidException : IllegalArgumentException("Invalid BSSID")
