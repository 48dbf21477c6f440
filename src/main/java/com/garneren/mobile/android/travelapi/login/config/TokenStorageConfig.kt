/*
 * Sealed base extended by token storage configurations such as TokenAccountManagerConfig and
 * TokenSharedPreferencesConfig.
 */
package com.garneren.mobile.android.travelapi.login.config

sealed class TokenStorageConfig
