package com.tornetec.android.totoro.dashboard.util.extensions

import android.util.Base64
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Decodes a Base64-encoded [String] into a [ByteArray].
 *
 * @return The decoded byte array, or null if the string is not valid Base64.
 */
fun String.decodeBase64(): ByteArray? =
    try {
        Base64.decode(this, Base64.DEFAULT)
    } catch (e: Exception) {
        // Any decoding failure is reported to Crashlytics and returned as null rather than thrown.
        FirebaseCrashlytics.getInstance().recordException(e)
        null
    }
