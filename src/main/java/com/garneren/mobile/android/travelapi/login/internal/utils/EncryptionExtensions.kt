/*
 * Encrypts and decrypts strings with AES-GCM, and builds an HTTP Basic authorization header. An
 * encrypted value holds the cipher's IV and the ciphertext as two base64 pieces joined by
 * SPLIT_STRING, so decrypt must get the same key and that exact layout. For the header,
 * buildBasicAuthHeader calls buildAuthPayload, which joins the key and secret with a colon, makes
 * a fresh uuid;nonce request id and signs it with HMAC-SHA256. The three pieces are joined with
 * pipes and base64-encoded without line wraps.
 */
package com.garneren.mobile.android.travelapi.login.internal.utils

import android.util.Base64
import java.security.Key
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

internal fun String.encrypt(aesSecretKey: Key): String {
    // An empty input stays empty rather than becoming an IV-only value.
    if (isEmpty()) return ""

    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, aesSecretKey)
    // No IV is passed to init, so the cipher makes a fresh one for each call. Base64.DEFAULT ends
    // its output with a newline, which trim removes.
    val ivBase64 = cipher.iv.encodeBase64().toString(Charsets.UTF_8).trim()
    val encryptedText = this.toByteArray().let(cipher::doFinal).encodeBase64().toString(Charsets.UTF_8).trim()

    // If either piece comes out blank, the plaintext is returned unchanged.
    return if (ivBase64.isNotEmpty() && encryptedText.isNotEmpty()) "$ivBase64$SPLIT_STRING$encryptedText"
    else this
}

private fun ByteArray.decodeBase64(): ByteArray = Base64.decode(this, Base64.DEFAULT)
private fun ByteArray.encodeBase64(): ByteArray = Base64.encode(this, Base64.DEFAULT)

private const val SPLIT_STRING = "!!-!!"

internal fun String.decrypt(aesSecretKey: Key): String {
    val parts = split(SPLIT_STRING)

    // Anything that does not split into exactly two pieces is returned as is, including empty or
    // plain strings.
    if (parts.size != 2) return this

    val ivBase64 = parts[0].toByteArray().decodeBase64()
    val encryptedText = parts[1].toByteArray().decodeBase64()

    val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
        // The 128 sets the GCM tag length in bits. A wrong key or altered data makes doFinal
        // throw.
        init(Cipher.DECRYPT_MODE, aesSecretKey, GCMParameterSpec(128, ivBase64))
    }

    return cipher.doFinal(encryptedText).toString(Charsets.UTF_8)
}

/**
 * Build the Basic authorization header.
 *
 * Format: base64("apiKey:apiSecret|uuid;nonce|b64(hmac_sha256(b64Decode(encryptionKey), uuid;nonce))")
 */
internal fun buildBasicAuthHeader(apiKey: String, apiSecret: String, encryptionKey: String): String {
    val payload = buildAuthPayload(apiKey, apiSecret, encryptionKey)
    val encodedPayload = base64EncodeString(from = payload)
    return "Basic $encodedPayload"
}

private fun joinWithColon(part1: String, part2: String): String {
    return "$part1:$part2"
}

/**
 * HMAC-SHA256 of [message] keyed with the base64-decoded secret, returned base64-encoded.
 */
private fun hmacSha256(base64EncodedSecret: String, message: String): String {
    val hmacSha256 = Mac.getInstance("HmacSHA256")
    hmacSha256.init(makeHmacKey(base64EncodedSecret))
    // The message is hashed as UTF-8 bytes, and the MAC is returned as a single-line base64
    // string.
    return hmacSha256.doFinal(message.toByteArray()).toBase64String()
}

private fun generateNonce(): String {
    val bytes = ByteArray(32)
    SecureRandom().nextBytes(bytes)
    return bytes.toBase64String()
}

/**
 * The secret must be valid base64. Its decoded bytes become the raw key.
 */
private fun makeHmacKey(base64EncodedSecret: String): SecretKey =
    SecretKeySpec(Base64.decode(base64EncodedSecret, Base64.DEFAULT), "HmacSHA256")

private fun base64EncodeString(from: String): String =
    from.toByteArray().toBase64String()

private fun ByteArray.toBase64String(): String =
    Base64.encodeToString(this, Base64.NO_WRAP)

private fun buildAuthPayload(apiKey: String, apiSecret: String, sharedSecretKey: String): String {
    val requestId = generateRequestId()
    val client = joinWithColon(apiKey, apiSecret)
    // If signing throws, for example on bad base64, the signature is null and joinToString writes
    // it as the text "null".
    val signature = try {
        hmacSha256(sharedSecretKey, requestId)
    } catch (e: Exception) {
        null
    }
    return listOf(client, requestId, signature).joinToString("|")
}

/**
 * Generate the request id.
 *
 * Format: "uuid;nonce"
 * - uuid: a random UUID
 * - nonce: base64-encoded 32 random bytes
 */
private fun generateRequestId(): String {
    val uuid = UUID.randomUUID().toString()
    val nonce = generateNonce()
    return "$uuid;$nonce"
}
