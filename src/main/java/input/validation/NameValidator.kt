/*
 * Trims a name and returns it. If nothing is left after trimming, it throws InvalidNameException
 * holding the original input, so "   " is rejected.
 */
package input.validation;

class NameValidator {
    companion object {
        fun validateName(name: String): String {
            val trimmedName = name.trim()
            if (trimmedName == "") {
                throw InvalidNameException(name)
            }
            return  trimmedName
        }
    }

    class InvalidNameException(val name: String? = null, cause: Throwable? = null) :
        IllegalArgumentException("Invalid name: $name", cause)
}
