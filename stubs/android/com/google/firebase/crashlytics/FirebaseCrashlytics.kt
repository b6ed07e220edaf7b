// Stand-in for Firebase Crashlytics: the real library needs androidx.core 1.9+ and Google's servers.
// It keeps the user id and the reported exceptions in memory and logs them.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    var userId: String? = null
        private set
    val recordedExceptions = mutableListOf<Throwable>()

    fun setUserId(identifier: String) {
        userId = identifier
        Log.i(TAG, "user id: $identifier")
    }

    fun recordException(throwable: Throwable) {
        recordedExceptions += throwable
        Log.w(TAG, "recorded exception", throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
