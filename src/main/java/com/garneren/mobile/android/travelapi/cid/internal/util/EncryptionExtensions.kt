/*
 * Encrypts the device id and current time with an AES key derived from a code, then stores the
 * ciphertext, salt and IV in a request body as Base64 strings.
 */
package com.garneren.mobile.android.travelapi.cid.internal.util

import android.util.Base64
import com.garneren.mobile.android.travelapi.cid.internal.model.RequestBodyDto
import java.security.Key
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Returns the body unchanged when code or deviceId is empty. Otherwise the plaintext is
 * "deviceId:millis": a 10-character id plus 13 digits gives 24 bytes, padded to 32 ciphertext
 * bytes.
 */
internal fun RequestBodyDto.encryptRequestBody(code: String, deviceId: String): RequestBodyDto {
    if (code.isEmpty()) {
        return this
    } else if (deviceId.isEmpty()) {
        return this
    } else {
        val salt = generateRandomBytes(ByteArray(16))
        val iv = generateRandomBytes(ByteArray(16))
        val data = "$deviceId:${System.currentTimeMillis()}".toByteArray()
        val encryptedData = encrypt(data, code, salt, iv)
        return copy(username = encodeBase64(encryptedData), salt = encodeBase64(salt), iv = encodeBase64(iv))
    }
}

// region methods
private fun generateRandomBytes(bytes: ByteArray): ByteArray = bytes.also { SecureRandom().nextBytes(bytes) }

/**
 * Flag 0 is Base64.DEFAULT, which wraps lines and appends a newline. Trimming and removing "\n"
 * leaves one line, so 16 bytes give 24 characters.
 */
private fun encodeBase64(bytes: ByteArray): String = Base64.encode(bytes, 0).toString(Charsets.UTF_8).trim().replace("\n","")

private fun deriveKey(password: String, salt: ByteArray): Key {
    // The code is run through PBKDF2 for 1000 iterations with the fresh salt, giving a 256-bit AES
    // key.
    val spec = PBEKeySpec(password.toCharArray(), salt, 1000, 256)
    val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
    return SecretKeySpec(factory.generateSecret(spec).encoded, "AES")
}

private fun encrypt(data: ByteArray, password: String, salt: ByteArray, iv: ByteArray): ByteArray {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), IvParameterSpec(iv))
    return cipher.doFinal(data)
}
// endregion
