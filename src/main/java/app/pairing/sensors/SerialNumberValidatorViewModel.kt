/*
 * Checks a serial number with SerialNumberValidator, then tries to pair the mower it names,
 * reporting any pairing failure as an invalid serial number.
 */
package app.pairing.sensors

import app.api.ServerException
import app.errors.CompletableViewModel
import app.errors.WeedManager
import app.mower.AppException
import input.validation.SerialNumberValidator

class SerialNumberValidatorViewModel(
        private val manager: WeedManager
) : CompletableViewModel() {

    fun validate(serialNumber: String) = launchWork {
        val unseenSerialNumber = SerialNumberValidator.validate(serialNumber)

        try {
            manager.weed().pairMower(unseenSerialNumber)
        } catch (e: AppException) {
            throw SerialNumberValidator.InvalidSerialNumberException(unseenSerialNumber)
        } catch (e: ServerException) {
            throw SerialNumberValidator.InvalidSerialNumberException(unseenSerialNumber)
        }
    }
}
