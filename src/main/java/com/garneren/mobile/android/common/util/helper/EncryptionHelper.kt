/*
 * Hashes a string with SHA-256 and returns lowercase hex, or null on failure.
 */
package com.garneren.mobile.android.common.util.helper

import java.security.MessageDigest

public object EncryptionHelper {
    /**
     * Each byte becomes two hex digits, giving 64 characters.
     */
    private fun Byte.byteToHex() = "%02x".format(this)

    public fun sha256Hex(input: String): String? {
        return try {
            input.toByteArray()
                .let { MessageDigest.getInstance("SHA-256").digest(it) }
                .joinToString("") { it.byteToHex() }
        } catch (exc: Exception) {
            null
        }
    }
}
