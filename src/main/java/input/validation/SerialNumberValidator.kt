/*
 * Returns a trimmed serial number only if it fits a fixed 20-character format. Blank input and
 * input that does not match both throw the same InvalidSerialNumberException, which holds the
 * untrimmed input.
 */
package input.validation;

class SerialNumberValidator {
    companion object {
        fun validate(serialNumber: String): String {
            val trimmedSerialNumber = serialNumber.trim()
            return if (trimmedSerialNumber == "") {
                throw InvalidSerialNumberException(serialNumber)
            } else if (!(SERIAL_NUMBER_REGEX.matches(trimmedSerialNumber))) {
                throw InvalidSerialNumberException(serialNumber)
            } else {
                trimmedSerialNumber
            }
        }

        /**
         * Four digits, one digit or A/a, thirteen digits, then two hex characters. For example,
         * "1234A1234567890123ff" passes. Regex.matches needs the whole string to match, so 21
         * characters fail.
         */
        private val SERIAL_NUMBER_REGEX =
            "[0-9]{4}[0-9Aa]{1}[0-9]{13}[0-9a-fA-F]{2}".toRegex()
    }

    class InvalidSerialNumberException(val serialNumber: String) :
        IllegalArgumentException("Invalid serial number: $serialNumber")
}
