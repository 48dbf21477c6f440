package com.garneren.mobile.android.travelapi.login.config

/**
 * Configuration for the tokens manager
 * @param sharedPreferencesName - name of the sharedPreferences's file
 */
@Deprecated("Migration to TokenAccountManagerConfig")
class TokenSharedPreferencesConfig(
    val sharedPreferencesName: String = "LOGIN_SHARED_PREF"
): TokenStorageConfig()
