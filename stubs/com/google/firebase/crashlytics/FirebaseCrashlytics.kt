// Stand-in for the Crashlytics crash-report service, which is not served here: it writes what it
// is given to logcat instead of sending it anywhere.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "recorded exception", throwable)
    }

    /** Nothing is kept to be sent: every report went to logcat when it was given. */
    fun sendUnsentReports() {}

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
