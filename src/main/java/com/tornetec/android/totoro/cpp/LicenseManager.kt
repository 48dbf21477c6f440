/*
 * Supplies configuration values and service keys that the native trinity library returns as
 * Base64-encoded AES ciphertext. Loading the library and reading the AES key and IV from native
 * calls sets up the shared decryption state. Each public accessor then fetches its ciphertext from
 * a native function and passes it through decrypt. Nothing is cached, so every call repeats both
 * the native lookup and the decryption.
 */
package com.tornetec.android.totoro.cpp

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object LicenseManager {

    /**
     * Kotlin runs an object's initializers in source order, so this block must stay above aesKey
     * and aesIv. Otherwise their external calls would run before the library is loaded and fail
     * with UnsatisfiedLinkError.
     */
    init {
        System.loadLibrary("trinity")
    }

    private val aesKey = SecretKeySpec(notifAKey().toByteArray(), "AES")
    /**
     * CBC needs a 16-byte IV; any other length makes cipher.init throw, and decrypt turns that
     * into an empty result.
     */
    private val aesIv = IvParameterSpec(notifIKey().toByteArray())

    private external fun notifAKey(): String
    private external fun notifIKey(): String

    // Adyen Keys
    private external fun adyenKey(): String

    // AirportMap Keys
    private external fun airportMapKey(): String

    // AirShip Keys
    private external fun airshipKKey(): String
    private external fun airshipSKey(): String
    // AppsFlyer Keys
    private external fun appsFlyerKey(): String

    // Mobile Keys
    private external fun mobileKey(): String
    private external fun mobileSKey(): String
    // Oblanor Keys
    private external fun oblanorKey(): String

    // Optimizely Keys
    private external fun optimizelyKey(): String

    // SamsungWallet Keys
    private external fun samsungWalletCardIdKey(): String
    private external fun samsungWalletPartnerId(): String

    // Belritra Keys
    private external fun belritraKey(): String

    // Application config keys (read by TrinityConfigRepository)
    private external fun brandNameKey(): String
    private external fun sessionIdKey(): String
    private external fun environmentKey(): String
    private external fun localeKey(): String
    private external fun remoteConfigUrlKey(): String
    private external fun endpointKey(): String


    fun adyen(): String = decrypt(adyenKey())
    fun airportMap(): String = decrypt(airportMapKey())
    fun airshipK(): String = decrypt(airshipKKey())
    fun airshipS(): String = decrypt(airshipSKey())
    fun appsFlyer(): String = decrypt(appsFlyerKey())
    fun mobile(): String = decrypt(mobileKey())
    fun mobileS(): String = decrypt(mobileSKey())
    fun oblanor(): String = decrypt(oblanorKey())
    fun optimizely(): String = decrypt(optimizelyKey())
    fun samsungWalletCardId(): String = decrypt(samsungWalletCardIdKey())
    fun samsungWalletPartner(): String = decrypt(samsungWalletPartnerId())
    fun belritra(): String = decrypt(belritraKey())
    fun getBrandName(): String = decrypt(brandNameKey())
    fun getSessionId(): String = decrypt(sessionIdKey())
    fun getEnvironment(): String = decrypt(environmentKey())
    fun getLocale(): String = decrypt(localeKey())
    fun getRemoteConfigUrl(): String = decrypt(remoteConfigUrlKey())
    fun getEndpoint(): String = decrypt(endpointKey())

    private fun decrypt(encrypted: String): String {
        try {
            // A new Cipher is created on each call, so concurrent callers never share cipher
            // state.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, aesKey, aesIv)
            return String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)))
        } catch (e: Exception) {
            // Any failure, such as bad Base64, a wrong key length or bad padding, is printed and
            // falls through to the empty string, so callers cannot tell it from an empty
            // plaintext.
            println("Encryption failed: ${e.message}")
        }
        return ""
    }
}
