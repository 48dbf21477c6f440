package com.garneren.mobile.android.cul.analytics.utils

import com.garneren.mobile.android.cul.session.model.User
import java.security.MessageDigest

object AnalyticsUtils {

    /* Hashes the booking code with SHA-256 as a lowercase hex string */
    fun sha256Hex (
        bookingCode: String
    ): String {
        // Kotlin's toByteArray() encodes as UTF-8, so the hash does not depend on the device
        // charset.
        val bytes = bookingCode.toByteArray()
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        // Two hex digits per byte, so the result is always 64 characters.
        return digest.joinToString("") { byteHex -> "%02x".format(byteHex) }
    }

    /**
     * Returns the analytics login flag for the given user.
     */
    fun getLoginFlag(
        user: User?
    ) : String {
        // A null user gives "1"; "0" only when isGinEmpty() is true.
        return if(user != null && user.isGinEmpty()) "0" else "1"
    }
}
