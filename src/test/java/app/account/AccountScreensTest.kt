package app.account

import android.widget.CompoundButton
import app.auth.ui.AppDriver
import app.auth.ui.LoginFragment
import app.errors.idleUntil
import app.pairing.SerialNumberQrFragment
import app.settings.MowerStatusFragment
import com.caldetro.landxcape.R
import com.caldetro.landxcape.core.platform.MessagingService
import com.google.android.material.navigation.NavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.servers.StandIns
import stubs.servers.cloud.User

/** The account screen and the screens it opens, driven from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    companion object {
        /**
         * Shared by every test in the class, which is why each test logs in under an email that no
         * other test uses.
         */
        private lateinit var standIns: StandIns

        @BeforeClass @JvmStatic
        fun startStandIns() {
            standIns = AppDriver.startStandIns()
        }

        @AfterClass @JvmStatic
        fun stopStandIns() = standIns.close()
    }

    private lateinit var app: AppDriver
    private lateinit var user: User

    /** A new user with a mower logs in and opens the account from the drawer. */
    private fun openAccount(email: String, setUp: User.() -> Unit = {}): AccountFragment {
        // setUp runs on the new record before log-in, as the consents test does to preset
        // marketingConsent.
        user = standIns.addUser(email, "password1", "Ann", "Smith").apply(setUp)
        // The mower makes log-in land on MowerStatusFragment. The log-out test shows that a user
        // without one lands on SerialNumberQrFragment instead.
        standIns.addMower("SN-$email", user)
        app = AppDriver()
        app.logIn(email, "password1")
        // The status screen must be showing before the drawer's menu action is fired.
        app.await<MowerStatusFragment>()
        app.view<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_account, 0)
        // The type argument of await is inferred from the return type as AccountFragment.
        return app.await()
    }

    /**
     * Resolves through the running activity, so the expected text matches what the app shows.
     */
    private fun message(id: Int) = app.activity.getString(id)

    private fun awaitAccount(name: String, email: String) {
        app.await<AccountFragment>()
        // Polls until both labels match, since the fragment being shown does not by itself mean
        // the user data is filled in.
        idleUntil { app.text(R.id.user_name) == name && app.text(R.id.user_email) == email }
    }

    @Test
    fun accountShowsTheUsersNameAndEmail() {
        openAccount("ann@example.com")
        awaitAccount("Ann Smith", "ann@example.com")
    }

    @Test
    fun editEmailSavesAndTheAccountShowsIt() {
        openAccount("old@example.com")
        awaitAccount("Ann Smith", "old@example.com")
        app.tap(R.id.change_email_btn)
        app.await<EditEmailFragment>()
        // The editor opens holding the current email.
        assertEquals("old@example.com", app.text(R.id.change_email_edit_text))
        app.type(R.id.change_email_edit_text, "new@example.com")
        app.tap(R.id.toolbar_save)
        awaitAccount("Ann Smith", "new@example.com")
        assertEquals("new@example.com", user.email)
    }

    @Test
    fun editEmailRejectsBadAndTakenEmails() {
        standIns.addUser("taken@example.com", "password1")
        openAccount("keep@example.com")
        app.tap(R.id.change_email_btn)
        app.await<EditEmailFragment>()
        app.type(R.id.change_email_edit_text, "keep@")
        app.tap(R.id.toolbar_save)
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_email)))
        app.type(R.id.change_email_edit_text, "taken@example.com")
        app.tap(R.id.toolbar_save)
        assertTrue(app.answerDialog().contains(message(R.string.error_email_already_registered)))
        // Neither rejected save changed the stored email.
        assertEquals("keep@example.com", user.email)
    }

    @Test
    fun editNameSavesAndTheAccountShowsIt() {
        openAccount("name@example.com")
        awaitAccount("Ann Smith", "name@example.com")
        app.tap(R.id.change_name_btn)
        app.await<EditNameFragment>()
        assertEquals("Ann", app.text(R.id.change_name_edit_text))
        assertEquals("Smith", app.text(R.id.change_surname_edit_text))
        // A blank surname must be refused before the valid names are entered.
        app.type(R.id.change_surname_edit_text, " ")
        app.tap(R.id.toolbar_save)
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_name)))
        app.type(R.id.change_name_edit_text, "Anna")
        app.type(R.id.change_surname_edit_text, "Jones")
        app.tap(R.id.toolbar_save)
        awaitAccount("Anna Jones", "name@example.com")
        // A pair compares name and surname in one assertion.
        assertEquals("Anna" to "Jones", user.name to user.surname)
    }

    /**
     * Fills the old, new and confirmation fields in that order, then taps the submit button.
     */
    private fun changePassword(old: String, new: String, confirmation: String) {
        app.type(R.id.old_password_edit_text, old)
        app.type(R.id.new_password_edit_text, new)
        app.type(R.id.confirm_password_edit_text, confirmation)
        app.tap(R.id.change_password_button)
    }

    @Test
    fun changePasswordSavesTheNewPassword() {
        openAccount("password@example.com")
        app.tap(R.id.change_password_btn)
        app.await<ChangePasswordFragment>()
        changePassword("password1", "password2", "password2")
        app.await<AccountFragment>()
        assertEquals("password2", user.password)
    }

    @Test
    fun changePasswordChecksOldNewAndConfirmation() {
        openAccount("checks@example.com")
        app.tap(R.id.change_password_btn)
        app.await<ChangePasswordFragment>()
        // Cases run in turn: a too-short new password, a mismatched confirmation, an unchanged
        // password and a wrong old password. The stored password stays password1 through all of
        // them.
        changePassword("password1", "short", "short")
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_new_password)))
        changePassword("password1", "password2", "password3")
        assertTrue(app.answerDialog().contains(message(R.string.error_password_mismatch)))
        changePassword("password1", "password1", "password1")
        assertTrue(app.answerDialog().contains(message(R.string.error_unchanged_password)))
        changePassword("wrong-password", "password2", "password2")
        assertTrue(app.answerDialog().contains(message(R.string.error_invalid_old_password)))
        assertEquals("password1", user.password)
    }

    @Test
    fun userConsentsAreReadAndSaved() {
        openAccount("consents@example.com") { marketingConsent = true }
        app.tap(R.id.user_consents_btn)
        app.await<UserConsentsFragment>()
        val marketing = app.view<CompoundButton>(R.id.consents_marketing_switch)
        val profiling = app.view<CompoundButton>(R.id.consents_profiling_switch)
        // Polls until the loaded marketing consent has checked its switch.
        idleUntil { marketing.isChecked }
        assertFalse(profiling.isChecked)
        // The tap turns profiling on, and the save must store both consents as true.
        app.tap(R.id.consents_profiling_switch)
        app.tap(R.id.toolbar_save)
        app.await<AccountFragment>()
        assertTrue(user.marketingConsent == true && user.profilingConsent == true)
    }

    @Test
    fun logOutCancelsThePushTokenAndReturnsToLogin() {
        // Firebase hands the app a push token, which the log-in registers
        Robolectric.buildService(MessagingService::class.java).create().get().onNewToken("push-1")
        openAccount("logout@example.com")
        val devices = standIns.cloud.devices.values
        // The token registration is polled until one of this user's devices holds push-1.
        idleUntil { devices.any { it.userId == user.id && it.pushToken == "push-1" } }
        app.tap(R.id.logout_btn)
        // The log-out prompt is answered, and its text is checked.
        assertTrue(app.answerDialog().contains(message(R.string.account_logout_confirmation_text)))
        app.await<LoginFragment>()
        // The login screen shows an empty toolbar title.
        assertEquals("", app.text(R.id.toolbar_title))
        // After log-out, none of this user's devices may keep a push token.
        assertTrue(devices.none { it.userId == user.id && it.pushToken != null })
        // The next user, who has no mower, finds none in the drawer
        standIns.addUser("next@example.com", "password1")
        app.logIn("next@example.com", "password1")
        // Without a mower, log-in opens the QR pairing screen.
        app.await<SerialNumberQrFragment>()
        // The settings entry must be hidden for the new user rather than carried over from the
        // last session.
        assertFalse(app.view<NavigationView>(R.id.navView).menu.findItem(R.id.nav_settings).isVisible)
    }
}
