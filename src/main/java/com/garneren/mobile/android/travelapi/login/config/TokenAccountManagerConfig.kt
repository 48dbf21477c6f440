package com.garneren.mobile.android.travelapi.login.config

import java.security.Key

/**
 * Configuration for the tokens manager
 * @param accountId - The Account Type ID to set on the account.
 * If multiple lib uses to be sure to use account based on unique string
 */
class TokenAccountManagerConfig(
    val packageName: String,
    val accountId: String,
    val accountName: String,
    val aesKey: Key,
    val migrationEnabled: Boolean,
) : TokenStorageConfig()
