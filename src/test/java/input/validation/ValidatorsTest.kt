/*
 * Tests each validator of this package through its entry point. Each test gives one value that
 * should pass and checks the trimmed text it returns, then gives one or more values that should
 * fail and checks which exception class is thrown. The tests share no state.
 */
package input.validation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ValidatorsTest {

    @Test
    fun emailIsTrimmedAndMalformedOrEmptyOnesAreRefused() {
        assertEquals("ann@example.com", EmailValidator.validateEmail("  ann@example.com "))
        // Blank input is expected to throw the missing-email exception, not the invalid-email one.
        assertThrows(EmailValidator.MissingEmailException::class.java) { EmailValidator.validateEmail("   ") }
        assertThrows(EmailValidator.InvalidEmailException::class.java) { EmailValidator.validateEmail("ann@example") }
    }

    @Test
    fun passwordNeedsEightCharactersOnceTrimmed() {
        assertEquals("abcdefgh", PasswordValidator.validatePassword(" abcdefgh "))
        // " abcdefg " is 9 characters long but 7 once trimmed, so it fails, and the exception
        // reports 7.
        val short = assertThrows(PasswordValidator.PasswordTooShortException::class.java) {
            PasswordValidator.validatePassword(" abcdefg ")
        }
        assertEquals(7, short.actualLength)
    }

    @Test
    fun passwordChangeNeedsANewConfirmedPassword() {
        PasswordValidator.validatePassword("oldpassword", "newpassword", "newpassword")
        assertThrows(PasswordValidator.PasswordUnchangedException::class.java) {
            // The new password differs from the old one only by a leading space, yet it counts as
            // unchanged, so the two are compared after trimming.
            PasswordValidator.validatePassword("samepassword", " samepassword", "samepassword")
        }
        assertThrows(PasswordValidator.PasswordConfirmationMismatchException::class.java) {
            PasswordValidator.validatePassword("oldpassword", "newpassword", "otherpassword")
        }
    }

    @Test
    fun namesMustNotBeBlank() {
        assertEquals("Ann", NameValidator.validateName(" Ann "))
        assertThrows(NameValidator.InvalidNameException::class.java) { NameValidator.validateName("  ") }
    }

    @Test
    fun serialNumberHasTwentyCharactersInItsPattern() {
        assertEquals("1234A1234567890123ff", SerialNumberValidator.validate(" 1234A1234567890123ff "))
        assertThrows(SerialNumberValidator.InvalidSerialNumberException::class.java) {
            // This differs from the valid serial only in its fifth character, B instead of A.
            SerialNumberValidator.validate("1234B1234567890123ff")
        }
        assertThrows(SerialNumberValidator.InvalidSerialNumberException::class.java) {
            // This is one character short: 19 instead of 20.
            SerialNumberValidator.validate("1234A1234567890123f")
        }
    }

    @Test
    fun wifiPasswordMustBeAscii() {
        assertEquals("password", AsciiPasswordValidator.validate(" password "))
        assertThrows(AsciiPasswordValidator.InvalidPasswordException::class.java) {
            AsciiPasswordValidator.validate("pässword")
        }
        assertThrows(AsciiPasswordValidator.EmptyPasswordException::class.java) {
            // A lone space trims to empty, which is expected to give the empty-password exception
            // rather than the invalid-password one.
            AsciiPasswordValidator.validate(" ")
        }
    }
}
