/*
 * Holds the SSID, BSSID and password for a pairing form as LiveData. retrieve fills SSID and BSSID
 * from the connected network, the setters take user edits, and validate trims and checks the
 * values before writing them back. Failures are sent to the inherited errors LiveData instead of
 * being thrown to the caller.
 */
package app.pairing.sensors

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.errors.CompletableViewModel
import input.validation.AsciiPasswordValidator
import input.validation.AsciiPasswordValidator.InvalidPasswordException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import net.kuama.wifiSpy.WiFiSpy
import net.kuama.wifiSpy.data.WifiNetworkBand
import java.util.concurrent.CancellationException

/**
 * Detects and validates Wi-Fi credentials entered during pairing.
 */
class WiFiViewModel(private val sensors: RadioRequirements) : CompletableViewModel() {

    private val ssid = MutableLiveData<String>()
    private val bssid = MutableLiveData<String>()
    private val password = MutableLiveData<String>()

    fun getBssid(): LiveData<String> = bssid
    fun getPassword(): LiveData<String> = password
    fun getSsid(): LiveData<String> = ssid

    /**
     * Reads the currently connected Wi-Fi network.
     */
    fun retrieve(context: Context) {
        viewModelScope.launch {
            try {
                sensors.checkGps()
                val connection = WiFiSpy.getInstance(context).info
                val info = connection.awaitFirst()
                val actualSsid = info.ssid
                // A null SSID or the "<unknown ssid>" placeholder means the network name could not
                // be read, so no values are posted.
                if (actualSsid == null || actualSsid == "<unknown ssid>") {
                    throw WifiReadException()
                }
                // Removes the quotes that can wrap the reported SSID, so "\"Home\"" is posted as
                // Home.
                ssid.postValue(actualSsid.replace("\"", ""))
                bssid.postValue(info.bssid)
                // The band is checked after both values are posted, so the fields stay filled even
                // when the 5 GHz error is reported.
                if (info.band == WifiNetworkBand.WIFI_5_GHZ) throw WifiBandUnsupportedException()
            } catch (ce: CancellationException) {
                throw ce
            } catch (t: Throwable) {
                errors.postValue(t)
            }
        }
    }

    fun setPassword(password: String) {
        // Assigns value directly, so this must be called on the main thread.
        this.password.value = password
    }

    fun setSsid(ssid: String) {
        this.ssid.value = ssid
    }

    /**
     * Validates the captured SSID and password before allowing pairing to continue.
     */
    fun validate() {
        launchWork {
            val trimmedSsid = ssid.value?.trim()
            val trimmedBssid = bssid.value?.trim()
            val trimmedPassword = password.value?.trim()
            // A blank SSID such as "   " trims to empty and is rejected.
            if (trimmedSsid.isNullOrEmpty()) throw InvalidSsidException()
            // Only a missing password fails here; an empty one is passed on to the validator.
            if (trimmedPassword == null) throw InvalidPasswordException()
            val validatedPassword = AsciiPasswordValidator.validate(trimmedPassword)
            // Switches to Main because assigning value off the main thread is not allowed, unlike
            // postValue.
            withContext(Dispatchers.Main) {
                ssid.value = trimmedSsid
                bssid.value = trimmedBssid
                password.value = validatedPassword
            }
        }
    }

}
