package app.auth.ui

import app.errors.idleUntil
import app.pairing.SerialNumberQrFragment
import app.settings.MowerStatusFragment
import com.caldetro.landxcape.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubs.servers.StandIns

/** Log in, sign up and forgot password, driven from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AuthScreensTest {
    companion object {
        private lateinit var standIns: StandIns

        @BeforeClass @JvmStatic
        fun startStandIns() {
            standIns = AppDriver.startStandIns()
            // The account returned by addUser becomes SN1's owner, so this account has one mower
            // while the second has none. The login tests rely on this split to reach different
            // screens.
            standIns.addMower("SN1", standIns.addUser("ann@example.com", "password1"))
            standIns.addUser("bob@example.com", "password1")
        }

        @AfterClass @JvmStatic
        fun stopStandIns() = standIns.close()
    }

    private lateinit var app: AppDriver

    @Before
    fun launch() {
        // A new activity per test, so each test begins at whatever MainActivity shows first; the
        // tests await LoginFragment rather than assume it.
        app = AppDriver()
    }

    /**
     * Resolves the string through the activity, so the expected text matches the locale and
     * qualifiers the test runs under.
     */
    private fun message(id: Int) = app.activity.getString(id)

    @Test
    fun logInLeadsToTheMowerScreen() {
        // The account that owns SN1 must land on the mower status screen; await fails once
        // idleUntil's 10 s limit passes.
        app.logIn("ann@example.com", "password1")
        app.await<MowerStatusFragment>()
    }

    @Test
    fun logInWithoutMowersLeadsToAddMower() {
        // This account owns no mower, so login must lead to the serial-number QR screen for adding
        // one.
        app.logIn("bob@example.com", "password1")
        app.await<SerialNumberQrFragment>()
    }

    @Test
    fun logInRejectsWrongPasswordAndBadEmails() {
        // All four attempts reuse one login screen. answerDialog taps OK and waits for the dialog
        // to close, and logIn's await finds LoginFragment still resumed. The next attempt then
        // types over both fields.
        app.logIn("ann@example.com", "wrong-password")
        assertTrue(app.answerDialog().contains(message(R.string.error_wrong_credentials)))
        // A blank email and one without a top-level domain must both give the invalid-email
        // message. A five-character password gives the new-password message, not the
        // wrong-credentials one.
        app.logIn(" ", "password1")
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_email)))
        app.logIn("ann@example", "password1")
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_email)))
        app.logIn("ann@example.com", "short")
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_new_password)))
    }

    /**
     * Opens sign-up from the login link and returns the fragment once resumed; the declared return
     * type lets await infer SignUpFragment.
     */
    private fun openSignUp(): SignUpFragment {
        app.await<LoginFragment>()
        app.tap(R.id.login_sign_up_now_text)
        return app.await()
    }

    /**
     * Overwrites every field on each call, so a later submission never inherits an earlier bad
     * value.
     */
    private fun fillSignUp(name: String, surname: String, email: String, password: String, terms: Boolean) {
        app.type(R.id.name_edit_text, name)
        app.type(R.id.surname_edit_text, surname)
        app.type(R.id.email_edit_text, email)
        app.type(R.id.password_edit_text, password)
        // Sets the checkbox state directly instead of tapping it. A tap would toggle the box and
        // flip it back when fillSignUp runs twice with the same value.
        app.view<android.widget.CompoundButton>(R.id.terms_of_use_checkbox).isChecked = terms
        app.tap(R.id.sign_up_button)
    }

    @Test
    fun signUpRegistersTheAccountAndLogsIn() {
        val signUp = openSignUp()
        // The countries fill the spinner, the device's country (United States) chosen
        idleUntil { signUp.viewBinding.countriesSpinner.selectedItemPosition >= 0 }
        // texts joins every TextView text under the spinner with newlines. Equality with one
        // country name therefore also proves only one text is rendered.
        assertEquals("United States", app.texts(R.id.countries_spinner))
        fillSignUp("Carl", "Jones", "carl@example.com", "password1", true)
        app.await<SerialNumberQrFragment>()
        val user = standIns.cloud.user("carl@example.com")!!
        assertEquals("Carl" to 5, user.name to user.countryId)
    }

    /** In Canada, which the countries list lacks, no country is chosen until the user picks one. */
    @Test @Config(qualifiers = "en-rCA")
    fun signUpChecksTheCountryEachFieldTheTermsAndTakenEmails() {
        // The Config qualifier runs this test under a Canadian English locale, so the first
        // submission must stop at the country check.
        openSignUp()
        fillSignUp("Dan", "Jones", "dan@example.com", "password1", true)
        assertTrue(app.answerDialog().contains(message(R.string.error_select_country_error)))
        // Tapping the spinner opens its list as an alert dialog; the tap is repeated inside
        // idleUntil until Robolectric reports one.
        idleUntil { app.tap(R.id.countries_spinner); ShadowAlertDialog.getLatestAlertDialog() != null }
        // Clicks the second row; the next assertion pins that row's text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("Germany", app.texts(R.id.countries_spinner))
        // With the country now set, each submission changes one field from a valid set: blank
        // name, empty surname, email without a domain, short password, then unticked terms.
        fillSignUp(" ", "Jones", "dan@example.com", "password1", true)
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_name)))
        fillSignUp("Dan", "", "dan@example.com", "password1", true)
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_name)))
        fillSignUp("Dan", "Jones", "dan@", "password1", true)
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_email)))
        fillSignUp("Dan", "Jones", "dan@example.com", "short", true)
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_new_password)))
        fillSignUp("Dan", "Jones", "dan@example.com", "password1", false)
        assertTrue(app.answerDialog().contains(message(R.string.error_agree_terms_use_error)))
        // Every field is valid here, so only the duplicate check can fail; this address was
        // registered in startStandIns.
        fillSignUp("Dan", "Jones", "bob@example.com", "password1", true)
        assertTrue(app.answerDialog().contains(message(R.string.error_email_already_registered)))
    }

    @Test
    fun forgotPasswordSendsTheResetToAKnownEmail() {
        app.await<LoginFragment>()
        // The email typed on the login screen must carry over into the forgot-password field, as
        // checked once that screen resumes.
        app.type(R.id.username_edit_text, "bob@example.com")
        app.tap(R.id.login_forgot_password_text)
        app.await<ForgotPasswordFragment>()
        assertEquals("bob@example.com", app.text(R.id.email_edit_text))
        app.tap(R.id.forgot_password_button)
        // Confirming the success dialog returns to login, where the toolbar title is then expected
        // empty.
        assertTrue(app.answerDialog().contains(message(R.string.login_forgot_password_password_reset_message)))
        app.await<LoginFragment>()
        assertEquals("", app.text(R.id.toolbar_title))
        // List equality requires exactly one recorded reset for this address, so a repeated send
        // would fail.
        assertEquals(listOf("bob@example.com"), standIns.cloud.passwordResets)
    }

    @Test
    fun forgotPasswordRejectsAnUnknownEmail() {
        // Nothing is typed on login this time, so the reset field gets an address never added in
        // setup.
        app.await<LoginFragment>()
        app.tap(R.id.login_forgot_password_text)
        app.await<ForgotPasswordFragment>()
        app.type(R.id.email_edit_text, "nobody@example.com")
        app.tap(R.id.forgot_password_button)
        assertTrue(app.answerDialog().contains(message(R.string.error_email_not_registered)))
    }
}
