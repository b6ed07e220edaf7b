/*
 * Calls the push service directly, as the cloud's messages and new tokens would reach it, while
 * the app is open on the owner's mower. A new token must end up on the cloud's device record.
 * Messages that are too old, that carry no status, or that are about another user's mower must
 * post no notification. A current message about the owner's mower must post exactly one
 * notification and update the open status screen.
 */
package com.caldetro.landxcape.core.platform

import android.app.Notification
import android.app.NotificationManager
import app.settings.MowerApp
import app.settings.MowerApp.awaitText
import app.settings.MowerApp.launch
import app.settings.MowerApp.newOwner
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push: the service that the cloud's messages and tokens reach, with the app open on the mower's status. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    companion object {
        @BeforeClass @JvmStatic fun startStandIns() { MowerApp.startStandIns() }
        @AfterClass @JvmStatic fun stopStandIns() = MowerApp.standIns.close()
    }

    /**
     * Closes the app's client after each test.
     */
    @After fun close() = MowerApp.close()

    @Test
    fun aNewTokenIsRegisteredAndAMessageShowsItsNotificationAndTheMowersNewStatus() {
        val mower = newOwner()
        val activity = launch(mower)
        activity.awaitText("100%")
        // Built and created by Robolectric, not started by Firebase, so its callbacks are invoked
        // by hand below.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onNewToken("token-1")
        // The token registered by the service lands on one of the cloud's device records.
        assertTrue(MowerApp.standIns.cloud.devices.values.any { it.pushToken == "token-1" })

        mower.battery = 15
        // A message carries the mower's status JSON under "mqtt" and its send time in milliseconds
        // under "timestamp".
        fun message(sent: Long) = RemoteMessage(mapOf("mqtt" to mower.status().toString(), "timestamp" to sent.toString(),
            "title" to "Mower", "body" to "The battery is low"))
        // The shadow records every notification that the service posts.
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java))
        // A message more than ten minutes old is dropped
        service.onMessageReceived(message(System.currentTimeMillis() - 11 * 60_000))
        // So is one without a status, or about a mower that the user doesn't own
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Mower", "body" to "The battery is low")))
        // newOwner makes a different user, so the logged-in user does not own this mower.
        service.onMessageReceived(RemoteMessage(mapOf("mqtt" to newOwner().status().toString(),
            "timestamp" to System.currentTimeMillis().toString(), "title" to "Mower", "body" to "The battery is low")))
        // None of the three messages above posted a notification.
        assertEquals(0, notifications.allNotifications.size)

        service.onMessageReceived(message(System.currentTimeMillis()))
        // Exactly one notification, with the message's title and body.
        assertEquals(listOf("Mower" to "The battery is low"), notifications.allNotifications.map {
            it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getString(Notification.EXTRA_TEXT)
        })
        // The status screen shows the message's 15% without any pull to refresh.
        activity.awaitText("15%")
    }
}
