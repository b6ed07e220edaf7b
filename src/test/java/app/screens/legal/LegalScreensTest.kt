/*
 * Checks where the app goes at start, depending on who is logged in and what the cloud holds for
 * them, and then the About, terms and privacy screens. The servers and four users are made once
 * for the whole class. One user has a mower, one has none, one has a terms flag that the terms
 * tests reset, and one has an unset marketing consent. Each test launches a new activity and waits
 * for a fragment or a dialog before it asserts.
 */
package app.screens.legal

import android.view.View
import android.widget.TextView
import app.account.UserConsentsFragment
import app.auth.ui.LoginFragment
import app.errors.idleUntil
import app.pairing.SerialNumberQrFragment
import app.settings.MowerStatusFragment
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.caldetro.landxcape.R
import com.caldetro.landxcape.await
import com.caldetro.landxcape.dialogMessage
import com.caldetro.landxcape.logIn
import com.caldetro.landxcape.launch
import com.caldetro.landxcape.screen
import com.caldetro.landxcape.startStandInsForApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servers.StandIns

/** The start (the splash screen's routing) and the legal screens, driven from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LegalScreensTest {
    companion object {
        private lateinit var standIns: StandIns

        @BeforeClass @JvmStatic
        fun startStandIns() {
            standIns = startStandInsForApp()
            standIns.addMower("SN1", standIns.addUser("ann@example.com", "password1"))
            standIns.addUser("new@example.com", "password1")
            standIns.addMower("SN2", standIns.addUser("terms@example.com", "password1"))
            // This user's null marketing consent is what splashWithConsentsMissingOpensTheConsents
            // expects to lead to the consents screen.
            standIns.addMower("SN3", standIns.addUser("consents@example.com", "password1").apply { marketingConsent = null })
        }

        @AfterClass @JvmStatic
        fun stopStandIns() = standIns.close()
    }

    @Test
    fun splashWithNoUserLoggedInOpensTheLogin() {
        launch().await<LoginFragment>()
    }

    @Test
    fun splashWithConsentsMissingOpensTheConsents() {
        launch("consents@example.com").await<UserConsentsFragment>()
    }

    @Test
    fun splashWithNoMowerOpensAddMower() {
        launch("new@example.com").await<SerialNumberQrFragment>()
    }

    @Test
    fun splashWithAMowerOpensItsStatusOnce() {
        val activity = launch("ann@example.com")
        val status = activity.await<MowerStatusFragment>()
        // The toolbar names the mower once its status has loaded. A further second of idling must
        // then leave the same fragment instance on screen, which a second routing to the status
        // would replace.
        val title = activity.findViewById<TextView>(R.id.toolbar_title)
        idleUntil { title.text.contains("MOWER SN1") }
        val end = System.currentTimeMillis() + 1_000
        idleUntil { System.currentTimeMillis() > end }
        assertSame(status, activity.screen)
    }

    @Test
    fun splashWithTheCloudDownTellsAndClosesTheApp() {
        logIn("ann@example.com")
        // The flag is set only around the launch and reset in finally, so a failing wait still
        // leaves the cloud up for the other tests that share it.
        standIns.cloud.unavailable = true
        val activity = try {
            // The dialog is awaited inside the try, before the cloud comes back, so the start's
            // requests meet the outage.
            launch().also { idleUntil { it.dialogMessage != null } }
        } finally {
            standIns.cloud.unavailable = false
        }
        assertEquals("Network error. Check your connection.", activity.dialogMessage)
        // Confirming the error dialog finishes the activity, which closes the app.
        activity.currentDialog!!.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun termsAcceptedAtTheStartGoOnToTheMower() {
        // Both terms tests clear the flag first, so they pass in either order on the shared user.
        standIns.cloud.user("terms@example.com")!!.termsOfUseAgreed = false
        val activity = launch("terms@example.com")
        activity.await<TermsOfUseFragment>().viewBinding.agreeButton.performClick()
        activity.await<MowerStatusFragment>()
        // The agreement is stored in the cloud, not only in the app.
        assertEquals(true, standIns.cloud.user("terms@example.com")!!.termsOfUseAgreed)
    }

    @Test
    fun termsDeclinedAtTheStartCloseTheApp() {
        standIns.cloud.user("terms@example.com")!!.termsOfUseAgreed = false
        val activity = launch("terms@example.com")
        activity.await<TermsOfUseFragment>().viewBinding.disagreeButton.performClick()
        assertEquals("Without agreeing to the terms of use you cannot use the app. It will close now.", activity.dialogMessage)
        activity.currentDialog!!.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(activity.isFinishing)
        // Declining leaves the cloud's flag at false.
        assertEquals(false, standIns.cloud.user("terms@example.com")!!.termsOfUseAgreed)
    }

    /** The About screen, opened as the drawer does. */
    private fun about() = launch("ann@example.com").also {
        it.await<MowerStatusFragment>()
        // The navigator's showTermsScreen call is what brings up AboutFragment in the tests below.
        it.navigator.showTermsScreen(it)
    }

    @Test
    fun aboutShowsTheReleaseAndTheTermsAndGoesBackThroughTheStart() {
        val activity = about()
        val about = activity.await<AboutFragment>()
        // The release name and the build number, as the About screen prints them.
        assertEquals(listOf("Version 1.2.2", "80"), listOf(about.viewBinding.version.text.toString(), about.viewBinding.build.text.toString()))
        about.viewBinding.termOfUseButton.performClick()
        // Terms reached from About hide their agree and disagree buttons, which the start shows.
        assertEquals(View.GONE, activity.await<TermsOfUseFragment>().viewBinding.termsOfUseButtons.visibility)
        // Back leaves the terms for About, and a second back leaves About for the mower's status.
        activity.onBackPressed()
        activity.await<AboutFragment>()
        activity.onBackPressed()
        activity.await<MowerStatusFragment>()
    }

    @Test
    fun privacyPolicyFollowsLinksAndComesBackTheWayItCame() {
        val activity = about()
        activity.await<AboutFragment>().viewBinding.policyButton.performClick()
        val content = shadowOf(activity.await<PrivacyPolicyFragment>().viewBinding.privacyPolicyContent)
        assertEquals(PrivacyPolicyFragment.ASSET_URI, content.lastLoadedUrl)
        // Tapped links: the WebView asks its client
        assertTrue(content.webViewClient.shouldOverrideUrlLoading(null, PrivacyPolicyFragment.ASSET_URI_PN))
        // The client loaded the link into the same WebView, and the toolbar title follows the page
        // it shows.
        assertEquals(PrivacyPolicyFragment.ASSET_URI_PN, content.lastLoadedUrl)
        val title = activity.findViewById<TextView>(R.id.toolbar_title)
        assertEquals("PRIVACY NOTICE", title.text.toString())
        content.webViewClient.shouldOverrideUrlLoading(null, PrivacyPolicyFragment.ASSET_URI_TOU)
        // Back walks the WebView's pages in reverse order: from the terms to the notice, then to
        // the policy, whose title comes back.
        activity.onBackPressed()
        assertEquals(PrivacyPolicyFragment.ASSET_URI_PN, content.lastLoadedUrl)
        activity.onBackPressed()
        assertEquals(PrivacyPolicyFragment.ASSET_URI, content.lastLoadedUrl)
        assertEquals("PRIVACY POLICY", title.text.toString())
        // At the first page, back no longer stays in the WebView, so the fragment is still shown
        // here and the next back opens About.
        activity.await<PrivacyPolicyFragment>()
        activity.onBackPressed()
        activity.await<AboutFragment>()
    }

    @Test
    fun termsOfUseComeBackFromLinksTheWayTheyCame() {
        val activity = about()
        activity.await<AboutFragment>().viewBinding.termOfUseButton.performClick()
        val content = shadowOf(activity.await<TermsOfUseFragment>().viewBinding.termsOfUseContent)
        // Two links deep, each back returns one page: first to the privacy policy, then to the
        // terms themselves.
        content.webViewClient.shouldOverrideUrlLoading(null, TermsOfUseFragment.ASSET_URI_PP)
        content.webViewClient.shouldOverrideUrlLoading(null, TermsOfUseFragment.ASSET_URI_PN)
        activity.onBackPressed()
        assertEquals(TermsOfUseFragment.ASSET_URI_PP, content.lastLoadedUrl)
        activity.onBackPressed()
        assertEquals(TermsOfUseFragment.ASSET_URI, content.lastLoadedUrl)
    }
}
