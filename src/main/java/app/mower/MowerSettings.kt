package app.mower

import app.cache.ChangeListener
import app.command.payloads.StandaloneResponse

/**
 * The standalone (settings) status of one mower, as Mower.fetchStandalone hands it out.
 */
class MowerSettings(val response: StandaloneResponse, val cached: Boolean) : ChangeListener {
    lateinit var mower: Mower

    lateinit var weed: MowerClient
        private set

    override fun onChange(client: MowerClient) {
        weed = client
    }
}
