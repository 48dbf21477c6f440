/*
 * Stores the login token as user data on one Android system account of the configured type,
 * encrypting every value with the configured AES key before writing it. The account is found
 * through findAccount and cached in cachedAccount. The device id is also kept in a private
 * preferences file, which removeAccount does not touch. On construction, data may first be moved
 * out of LoginSharedPref, once only, as recorded by a flag in that same preferences file.
 * saveTokenTravelApi replaces the account, and loadToken rebuilds an AccessToken from its user
 * data.
 */
package com.garneren.mobile.android.travelapi.login.internal.storage

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.login.ILoginFeatureCallback
import com.garneren.mobile.android.travelapi.login.config.TokenAccountManagerConfig
import com.garneren.mobile.android.travelapi.login.config.TokenSharedPreferencesConfig
import com.garneren.mobile.android.travelapi.login.internal.utils.decrypt
import com.garneren.mobile.android.travelapi.login.internal.utils.encrypt
import java.util.UUID

internal class LoginAccountManager(
    context: Context,
    private val config: TokenAccountManagerConfig,
    callback: ILoginFeatureCallback?,
) : ILoginStorage {
    private val accountManager = AccountManager
        .get(context.applicationContext)

    private var cachedAccount: Account? = null

    private val devicePrefs = context.getSharedPreferences(
        DEVICE_ID_STORAGE_NAME,
        Context.MODE_PRIVATE
    )

    /**
     * Resolved once per instance, trying each source in order: the account's stored id, then the
     * preferences file, then a new random UUID that is persisted. A value that fails to decrypt
     * becomes null and falls through to the next source.
     */
    override val deviceId: String by lazy {
        // 1) Try to retrieve from Account Manager field
        val fromProfile = decrypt(getUserData(USER_DEVICE))
        if (!fromProfile.isNullOrEmpty()) return@lazy fromProfile

        // 2) Fallback to the storage of this class
        val stored = devicePrefs.getString(DEVICE_ID_KEY, null)?.let(::decrypt)
            ?.takeIf { it.isNotEmpty() }
        if (stored != null) return@lazy stored

        // 3) Create a new one and persist it
        UUID.randomUUID().toString()
            .also { storeDeviceId(it) }
    }

    /**
     * Migration runs only when it is enabled and the migrated flag is unset. The flag is written
     * last, so an exception before that point leaves it unset, and migration is attempted again on
     * the next construction.
     */
    init {
        try {
            if (config.migrationEnabled && !devicePrefs.getBoolean(
                    DEVICE_ID_MIGRATED_KEY,
                    false
                )
            ) {
                callback?.onMessage("Start account manager migration")
                val loginSharedPref = LoginSharedPref(
                    context,
                    TokenSharedPreferencesConfig()
                )
                // The token and id must be read before clearToken below, because that call empties
                // the whole old file, device id included.
                val token = loginSharedPref.loadToken()
                val deviceId = loginSharedPref.storedDeviceId
                if (!deviceId.isNullOrEmpty()) {
                    // Copying the old id into the preferences file lets the deviceId property find
                    // it even when no account holds it.
                    storeDeviceId(deviceId)
                }

                // A token without customerId is skipped, since saveTokenTravelApi would only
                // remove the account for it.
                if (token.customerId.isNullOrEmpty().not())
                    // When the old id is null, saveTokenTravelApi falls back to the deviceId
                    // property.
                    saveTokenTravelApi(token, deviceId)

                loginSharedPref.clearToken()
                devicePrefs.edit()
                    .putBoolean(
                        DEVICE_ID_MIGRATED_KEY,
                        true
                    ).apply()
            }
        } catch (e: Exception) {
            // Failures go to the callback if there is one and are otherwise swallowed.
            // Construction still completes either way.
            if (callback != null) {
                callback.onMessage("Migration to account manager failed")
                callback.onError(e)
            }
        }
    }

    /**
     * Null in, null out. The encrypt extension does the actual work with config.aesKey.
     */
    private fun encrypt(plainText: String?): String? =
        plainText?.let { it.encrypt(config.aesKey) }

    /**
     * Any exception during decryption yields null, so callers treat the value as missing.
     */
    private fun decrypt(base64: String?): String? =
        base64?.let {
            try {
                it.decrypt(config.aesKey)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * The lookup runs only while nothing is cached. Because a null result is not cached, the
     * lookup repeats on each call until an account is found.
     */
    private fun findAccount(): Account? {
        if (cachedAccount == null) {
            val accounts = accountManager.getAccountsByTypeForPackage(
                config.accountId,
                config.packageName
            )
            // singleOrNull gives null both when there is no account and when there is more than
            // one.
            cachedAccount = accounts.singleOrNull()
        }
        return cachedAccount
    }

    /**
     * Null or empty ids are ignored, so an existing stored id is never overwritten with nothing.
     */
    private fun storeDeviceId(deviceId: String?) {
        if (!deviceId.isNullOrEmpty()) {
            devicePrefs.edit()
                .putString(DEVICE_ID_KEY, encrypt(deviceId))
                .apply()
        }
    }

    /**
     * A token without customerId is treated as logged out: the account is removed and nothing is
     * stored.
     */
    override fun saveTokenTravelApi(token: AccessToken, deviceId: String?) {
        if (token.customerId.isNullOrEmpty()) {
            removeAccount()
            return
        }

        val userData = Bundle().apply {
            putString(USER_ACCESS_TOKEN, encrypt(token.accessToken))
            putString(USER_ACCESS_TOKEN_EXPIRES_AT, encrypt(token.expiresAt.toString()))
            putString(USER_REFRESH, encrypt(token.refreshToken))
            putString(USER_AUTHORIZATION_CODE_KEY, encrypt(token.authorizationCode))
            // An explicit deviceId argument wins. Otherwise the lazy property is used, which may
            // create and persist a new UUID.
            putString(USER_DEVICE, encrypt(deviceId ?: this@LoginAccountManager.deviceId))
            putString(USER_ID, encrypt(token.customerId))
            putString(USER_GIN, encrypt(token.gin))
            putString(USER_SSO_COOKIE, encrypt(token.ssoCookie))
            putString(USER_E_GIN, encrypt(token.eGin))
            putString(USER_SSO_COOKIE_NAME, encrypt(token.ssoCookieName))
            putString(USER_SSO_ENGINE_ID, encrypt(token.ssoEngineId))
            putString(USER_SSO_SESSION_ID, encrypt(token.ssoSessionId))
            // Memberships are joined into one string before encryption, so [FB, MYA] is stored as
            // "FB|MYA".
            putString(
                USER_MEMBERSHIPS_KEY,
                encrypt(token.memberships.joinToString(USER_MEMBERSHIPS_SEPARATOR))
            )
        }

        // The account name follows membership, with FB checked first: [MYA, FB] gives
        // ACCOUNT_FLYING_BLUE, [MYA] gives ACCOUNT_MY_ACCOUNT, and anything else gives
        // config.accountName.
        val accountName = when {
            token.memberships.contains(MEMBERSHIP_FB) -> ACCOUNT_FLYING_BLUE
            token.memberships.contains(MEMBERSHIP_MYA) -> ACCOUNT_MY_ACCOUNT
            else -> config.accountName
        }

        val account = Account(accountName, config.accountId)
        // Removing the old account first keeps a single account of this type, which findAccount's
        // singleOrNull needs in order to find it again.
        removeAccount()
        accountManager.addAccountExplicitly(account, "nopw", userData)
        // Caching the new account spares the next read a lookup.
        cachedAccount = account
    }

    override fun loadToken(): AccessToken {
        // A stored authorization code that is missing, empty or fails to decrypt yields an empty
        // AccessToken, and no other field is read.
        val cycUserId = decrypt(getUserData(USER_AUTHORIZATION_CODE_KEY)?.takeIf { it.isNotEmpty() })
            ?: return AccessToken()

        val accessToken = (decrypt(getUserData(USER_ACCESS_TOKEN)) ?: "")
        // The expiry is stored as decimal text. Missing or unparsable text gives 0.
        val accessTokenExpirationDate = getUserData(USER_ACCESS_TOKEN_EXPIRES_AT)
            .let { decrypt(it) }
            ?.toLongOrNull() ?: 0
        val refreshToken = decrypt(getUserData(USER_REFRESH))
        val customerId = decrypt(getUserData(USER_ID))
        val ginId = decrypt(getUserData(USER_GIN))
        val eGinId = decrypt(getUserData(USER_E_GIN))
        val ssoCookie = decrypt(getUserData(USER_SSO_COOKIE))
        val ssoCookieName = decrypt(getUserData(USER_SSO_COOKIE_NAME))
        val ssoEngineId = decrypt(getUserData(USER_SSO_ENGINE_ID))
        val ssoSessionId = decrypt(getUserData(USER_SSO_SESSION_ID))
        // The empty check matters because "".split("|") yields [""], a list with one empty
        // membership, rather than an empty list.
        val memberships = decrypt(getUserData(USER_MEMBERSHIPS_KEY))?.takeIf { it.isNotEmpty() }?.split(USER_MEMBERSHIPS_SEPARATOR) ?: emptyList()

        // The arguments are positional, so their order decides which field each value lands in.
        // The session id comes before the engine id, as in LoginSharedPref.loadToken.
        return AccessToken(
            accessToken,
            cycUserId,
            accessTokenExpirationDate,
            refreshToken,
            customerId,
            ginId,
            eGinId,
            ssoCookie,
            ssoCookieName,
            ssoSessionId,
            ssoEngineId,
            memberships
        )
    }

    /**
     * The cache is cleared only when an account was found, so the next findAccount performs a
     * fresh lookup.
     */
    private fun removeAccount() {
        findAccount()?.let {
            accountManager.removeAccountExplicitly(it)
            cachedAccount = null
        }
    }

    /**
     * Returns null when findAccount finds no single account, and decrypt passes that null through.
     */
    private fun getUserData(key: String): String? =
        findAccount()?.let { account ->
            accountManager.getUserData(
                account,
                key
            )
        }

    companion object {
        private const val DEVICE_ID_STORAGE_NAME = "LOGIN_DEVICE_ID"
        private const val DEVICE_ID_KEY = "DEVICE_ID"
        private const val DEVICE_ID_MIGRATED_KEY = "DEVICE_ID_MIGRATED"
        private const val USER_DEVICE = "extraDeviceId"
        private const val USER_ACCESS_TOKEN = "extraAccessToken"
        private const val USER_ACCESS_TOKEN_EXPIRES_AT = "extraAccessTokenExpiresAt"
        private const val USER_REFRESH = "extraRefreshToken"
        private const val USER_AUTHORIZATION_CODE_KEY = "extraAuthorizationCode"
        private const val USER_ID = "extraCustomerId"
        private const val USER_GIN = "extraCustomerGinId"
        private const val USER_E_GIN = "extraCustomerEGinId"
        private const val USER_SSO_TOKEN = "ssoToken"
        /**
         * The cookie shares its key string with USER_SSO_TOKEN, so it is stored under "ssoToken".
         */
        private const val USER_SSO_COOKIE = USER_SSO_TOKEN
        private const val USER_SSO_COOKIE_NAME = "extraSSOCookieName"
        private const val USER_SSO_ENGINE_ID = "extraSSOEngineId"
        private const val USER_SSO_SESSION_ID = "extraSSOSessionId"
        private const val USER_MEMBERSHIPS_KEY = "extraCustomerMemberships"
        /**
         * A membership containing "|" would come back from loadToken split into several entries.
         */
        private const val USER_MEMBERSHIPS_SEPARATOR = "|"
        private const val MEMBERSHIP_FB = "FB"
        private const val MEMBERSHIP_MYA = "MYA"
        private const val ACCOUNT_FLYING_BLUE = "Flying Blue"
        private const val ACCOUNT_MY_ACCOUNT = "My Account"
    }
}
