package input.validation;

/* Accepts only non-empty passwords made of ASCII characters */
internal class AsciiPasswordValidator {
    companion object {
        // \A is the beginning of input, \z the end of input. ^ and $ are effected by multiline mode!
        private val asciiPattern = "\\A\\p{ASCII}*\\z".toRegex()

        fun validate(password: String): String {
            val trimmed = password.trim()
            if (trimmed == "") {
                throw EmptyPasswordException()
            }
            // Any single non-ASCII character, such as 'é', rejects the whole password; surrounding
            // whitespace is trimmed first.
            if (!asciiPattern.matches(trimmed)) {
                throw InvalidPasswordException()
            }
            return trimmed
        }
    }

    class InvalidPasswordException() :
        IllegalArgumentException("Password is not valid")

    class EmptyPasswordException() :
        IllegalArgumentException("Password is empty")
}
