/*
 * Stores the login token and device id as unencrypted values in a named SharedPreferences file.
 * LoginAccountManager reads it during migration through loadToken and storedDeviceId, then empties
 * it with clearToken. All writes use apply, so they reach disk asynchronously.
 */
package com.garneren.mobile.android.travelapi.login.internal.storage

import android.content.Context
import android.content.SharedPreferences
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.login.config.TokenSharedPreferencesConfig
import java.util.UUID

/**
 * Login shared preferences allows to get informations of user
 */
@Deprecated("Migration to LoginAccountManager", ReplaceWith("LoginAccountManager"))
internal class LoginSharedPref(
    context: Context,
    config: TokenSharedPreferencesConfig,
) : ILoginStorage {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(config.sharedPreferencesName, Context.MODE_PRIVATE)

    /**
     * An absent id and an empty one both lead to a new UUID, which is written back to the same
     * file.
     */
    override val deviceId: String by lazy {
        prefs.getString(KEY_DEVICE_ID, "")?.ifEmpty { null }
            ?: UUID.randomUUID().toString().also {
                prefs.edit().putString(KEY_DEVICE_ID, it).apply()
            }
    }

    /**
     * The deviceId argument is not used here. The id lives only under KEY_DEVICE_ID, written by
     * the deviceId property.
     */
    override fun saveTokenTravelApi(token: AccessToken, deviceId: String?) {
        prefs.edit().apply {
            putString(KEY_ACCESS, token.accessToken)
            putString(KEY_REFRESH, token.refreshToken)
            putString(KEY_AUT_CODE, token.authorizationCode)
            putLong(KEY_EXPIRES_AT, token.expiresAt)
            putString(KEY_CUSTOMER_ID, token.customerId)
            putString(KEY_GIN_ID, token.gin)
            putString(KEY_E_GIN_ID, token.eGin)
            putString(KEY_COOKIE, token.ssoCookie)
            putString(KEY_COOKIE_NAME, token.ssoCookieName)
            putString(KEY_COOKIE_ENGINE, token.ssoEngineId)
            putString(KEY_COOKIE_SESSION, token.ssoSessionId)
            // Memberships are stored as a set, so duplicates and order are lost: [FB, MYA, FB]
            // reads back as two entries in set order.
            putStringSet(KEY_MEMBERSHIPS, token.memberships.toSet())
        }.apply()
    }

    /**
     * Unlike deviceId, reading this never creates an id. Null means none has been stored.
     */
    val storedDeviceId: String? get() = prefs.getString(KEY_DEVICE_ID, null)

    /**
     * Clears every key in the file, the device id included.
     */
    fun clearToken() {
        prefs.edit().clear().apply()
    }

    /**
     * An absent or empty access token means no token: an empty AccessToken is returned without
     * reading the other keys. This differs from LoginAccountManager, which keys off the
     * authorization code.
     */
    override fun loadToken(): AccessToken {
        val access = prefs.getString(KEY_ACCESS, "")
            ?.ifEmpty { null } ?: return AccessToken()
        val refresh = prefs.getString(KEY_REFRESH, "") ?: ""
        val authCode = prefs.getString(KEY_AUT_CODE, "") ?: ""
        val expiresAt = prefs.getLong(KEY_EXPIRES_AT, 0)
        val customer = prefs.getString(KEY_CUSTOMER_ID, "")
        val gin = prefs.getString(KEY_GIN_ID, "")
        val eGin = prefs.getString(KEY_E_GIN_ID, "")
        val cookie = prefs.getString(KEY_COOKIE, "")
        val cookieName = prefs.getString(KEY_COOKIE_NAME, "")
        val cookieEngine = prefs.getString(KEY_COOKIE_ENGINE, "")
        val cookieSession = prefs.getString(KEY_COOKIE_SESSION, "")
        // orEmpty covers a null result, and toList keeps the set's iteration order.
        val memberships = prefs.getStringSet(KEY_MEMBERSHIPS, emptySet()).orEmpty().toList()

        // The arguments are positional, in the same order as LoginAccountManager.loadToken, with
        // the session id before the engine id.
        return AccessToken(
            access,
            authCode,
            expiresAt,
            refresh,
            customer,
            gin,
            eGin,
            cookie,
            cookieName,
            cookieSession,
            cookieEngine,
            memberships
        )
    }

    private companion object {
        const val KEY_ACCESS = "OAUTH_TOKEN_TRAVEL_API_ACCESS"
        const val KEY_REFRESH = "OAUTH_TOKEN_TRAVEL_API_REFRESH"
        const val KEY_AUT_CODE = "OAUTH_TOKEN_TRAVEL_API_AUTHORIZATION_CODE"
        const val KEY_EXPIRES_AT = "OAUTH_TOKEN_TRAVEL_API_EXPIRES_AT"
        const val KEY_CUSTOMER_ID = "OAUTH_TOKEN_TRAVEL_API_CUSTOMER_ID"
        const val KEY_GIN_ID = "OAUTH_TOKEN_TRAVEL_API_GIN"
        const val KEY_E_GIN_ID = "OAUTH_TOKEN_TRAVEL_API_E_GIN"
        const val KEY_COOKIE = "OAUTH_TOKEN_TRAVEL_API_COOKIE"
        const val KEY_COOKIE_NAME = "OAUTH_TOKEN_TRAVEL_API_COOKIE_NAME"
        const val KEY_COOKIE_ENGINE = "OAUTH_TOKEN_TRAVEL_API_CRISP_ENGINE_ID"
        const val KEY_COOKIE_SESSION = "OAUTH_TOKEN_TRAVEL_API_CRISP_SESSION_ID"
        const val KEY_MEMBERSHIPS = "OAUTH_TOKEN_TRAVEL_API_MEMBERSHIPS"
        const val KEY_DEVICE_ID = "OAUTH_TOKEN_TRAVEL_API_DEVICE_ID"
    }
}
