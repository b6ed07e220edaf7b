package app.bluetooth

import android.util.Log
import app.command.CommandException

/**
 * The GATT link was closed: the operations still waiting on it end with this.
 */
class Disconnected : CommandException(null, null)

/**
 * A GATT client connects only once.
 */
class AlreadyConnected : CommandException("Already connected", null)

internal fun log(message: String) {
    Log.d("GattClient", message)
}
