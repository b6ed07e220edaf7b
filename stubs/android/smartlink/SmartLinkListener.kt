// Stand-in for the SmartLink Wi-Fi provisioning library (package smartlink), which no registry serves:
// see smartlink/multicast/MulticastSmartLinker.kt.
package smartlink

interface SmartLinkListener {
    fun onTimeout()

    fun onSuccess(module: SmartLinkedModule)

    fun onFinished()
}

/** A device that took the credentials; its result is its MAC address. */
class SmartLinkedModule(private val mac: String) {
    fun result(): String = mac
}
