// Stand-in for Firebase Cloud Messaging's service: the real library needs androidx.core 1.9+, and Google's
// servers hand out the tokens and deliver the pushes. Nothing delivers here: whoever starts the service
// (a test, a host) calls onNewToken and onMessageReceived on it.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
