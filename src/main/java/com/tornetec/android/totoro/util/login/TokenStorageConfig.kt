/*
 * Builds the token storage configuration from account string resources and an AES key held in the
 * Android keystore. The key is created on first use and reused afterwards, and account migration
 * is switched off.
 */
package com.tornetec.android.totoro.util.login

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.login.config.TokenAccountManagerConfig
import com.garneren.mobile.android.travelapi.login.config.TokenStorageConfig
import java.security.Key
import java.security.KeyStore
import javax.crypto.KeyGenerator

/**
 * Create the token storage config base on app config
 *
 * @param stringProvider Used to retrieve strings from resources
 */
fun createTokenStorageConfig(
    stringProvider: StringProvider
): TokenStorageConfig {
    return TokenAccountManagerConfig(
        packageName = stringProvider.getString(R.string.account_package),
        accountId = stringProvider.getString(R.string.account_id),
        accountName = stringProvider.getString(R.string.account_appname),
        aesKey = getOrCreateKey(TokenStorageConstants.KEY_NAME),
        migrationEnabled = false
    )
}

/**
 * Returns the key stored under keyName, or generates one when the alias is absent. A generated key
 * serves AES/GCM encryption and decryption without padding. Randomized encryption is required, so
 * the keystore rejects a caller-supplied IV when encrypting.
 */
private fun getOrCreateKey(keyName: String): Key {
    val keyStore = loadKeyStore()
    if (!keyStore.containsAlias(keyName)) {
        val keyGenerator: KeyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            "AndroidKeyStore"
        )
        val parameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
            keyName,
            KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(true)
            .build()

        keyGenerator.init(parameterSpec)
        return keyGenerator.generateKey()
    } else {
        // Android keystore entries take no password, so null is passed.
        return keyStore.getKey(keyName, null)
    }
}

/**
 * A KeyStore must be loaded before it can be queried, and AndroidKeyStore loads from no input
 * stream.
 */
private fun loadKeyStore() = KeyStore.getInstance("AndroidKeyStore").apply {
    this.load(null)
}
