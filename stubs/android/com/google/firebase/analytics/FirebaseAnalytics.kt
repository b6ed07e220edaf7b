// Stand-in for Firebase Analytics: the real library needs androidx.core 1.9+ and Google's servers.
// It keeps the logged events in memory and writes them to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    val loggedEvents = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents += name to params
        Log.i("Analytics", "$name $params")
    }

    object Event {
        const val LOGIN = "login"
        const val SIGN_UP = "sign_up"
    }

    object Param {
        const val METHOD = "method"
        const val SCREEN_CLASS = "screen_class"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
