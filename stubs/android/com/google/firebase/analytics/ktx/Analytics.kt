// Stand-in for the Firebase Analytics Kotlin extensions: the real library needs androidx.core 1.9+
// and Google's servers. The parameters go into a Bundle that the FirebaseAnalytics stand-in logs.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)
}

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) =
    logEvent(name, ParametersBuilder().apply(block).bundle)
