// Stand-in for Firebase Cloud Messaging's message (see FirebaseMessagingService.kt): its data payload.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
