/*
 * Holds the keystore alias of the token encryption key.
 */
package com.tornetec.android.totoro.util.login

object TokenStorageConstants {
    const val KEY_NAME = "KLMKeysAES"
}
