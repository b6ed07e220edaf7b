/*
 * Checks passwords by length after trimming. There is a single-password form and a change-password
 * form. The change-password form first applies the length check to each of the three inputs. Only
 * then does it compare them.
 */
package input.validation;

class PasswordValidator {
    companion object {
        private const val PASSWORD_LENGTH_MIN = 8

        /**
         * Length is counted after trimming, so "  abc1234  " counts as 7 characters and throws
         * PasswordTooShortException(7).
         */
        fun validatePassword(password: String): String {
            val trimmedPassword = password.trim()
            val length = trimmedPassword.length
            if (length < PASSWORD_LENGTH_MIN) {
                throw PasswordTooShortException(length)
            }
            return trimmedPassword
        }

        /**
         * Returns nothing and signals failure only by throwing. The checks run in order: length,
         * then unchanged, then mismatch. For example, old "secret12", new "secret12" and
         * confirmation "x" throws the too-short error for "x" before the unchanged check is
         * reached.
         */
        fun validatePassword(old: String, new: String, confirmation: String) {
            val trimmedOld = old.trim()
            val trimmedNew = new.trim()
            val trimmedConfirmation = confirmation.trim()
            validatePassword(trimmedOld)
            validatePassword(trimmedNew)
            validatePassword(trimmedConfirmation)
            if (trimmedOld == trimmedNew) {
                throw PasswordUnchangedException()
            }
            if (trimmedNew != trimmedConfirmation) {
                throw PasswordConfirmationMismatchException()
            }
        }
    }

    /**
     * minimumLength defaults to the same constant the check uses, so the message shows 8 unless a
     * caller passes another value.
     */
    class PasswordTooShortException(
        val actualLength: Int,
        val minimumLength: Int = PASSWORD_LENGTH_MIN
    ) : IllegalArgumentException("Password must be at least $minimumLength characters, $actualLength given")

    class PasswordUnchangedException :
        IllegalArgumentException("Password is unchanged")

    class PasswordConfirmationMismatchException :
        IllegalArgumentException("Password confirmation mismatch")
}
