/*
 * Checks an email address and returns it with surrounding whitespace trimmed. Blank input raises
 * MissingEmailException. Input that fails the pattern raises InvalidEmailException. Both
 * exceptions carry the original, untrimmed text.
 */
package input.validation;

import java.util.regex.Pattern;

class EmailValidator {
    companion object {
        fun validateEmail(email: String): String {
            val trimmedEmail = email.trim()
            if (trimmedEmail == "") {
                throw MissingEmailException(email)
            }
            // The pattern is compiled again on every call. matches() needs the whole trimmed
            // string to fit the pattern, not just a part of it.
            val emailValidator = Pattern.compile(EMAIL_REGEX)
            if (!emailValidator.matcher(trimmedEmail).matches()) {
                throw InvalidEmailException(email)
            }
            return trimmedEmail;
        }

        private const val EMAIL_REGEX =
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
    }

    class MissingEmailException(val email: String? = null, cause: Throwable? = null) :
        IllegalArgumentException("Missing email address", cause)

    class InvalidEmailException(val email: String? = null, cause: Throwable? = null) :
        IllegalArgumentException("Invalid email address: $email", cause)
}
