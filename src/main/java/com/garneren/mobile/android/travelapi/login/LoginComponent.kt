package com.garneren.mobile.android.travelapi.login

import android.content.Context
import com.garneren.mobile.android.travelapi.cid.AuthenticationException
import com.garneren.mobile.android.travelapi.cid.CidComponent
import com.garneren.mobile.android.travelapi.cid.ICidConfigProvider
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.login.config.TokenAccountManagerConfig
import com.garneren.mobile.android.travelapi.login.config.TokenSharedPreferencesConfig
import com.garneren.mobile.android.travelapi.login.config.TokenStorageConfig
import com.garneren.mobile.android.travelapi.login.internal.storage.ILoginStorage
import com.garneren.mobile.android.travelapi.login.internal.storage.LoginAccountManager
import com.garneren.mobile.android.travelapi.login.internal.storage.LoginSharedPref
import com.garneren.mobile.android.travelapi.login.internal.utils.buildBasicAuthHeader
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * LoginComponent is responsible for managing authentication and authorization processes.
 *
 * It ensures secure access to the TravelAPI by handling user authentication, token management, and session handling.
 *
 * ### Usage:
 * - Initialize this component with the TravelAPI credentials to set up authentication.
 * - Use the [authorizationProvider] to manage access credentials and secure API communication.
 * - Call [logon] to start a user session and [logout] to terminate it securely.
 *
 * This class enables seamless access token retrieval, refresh, and revocation while securely handling authentication.
 */
class LoginComponent(
    context: Context,
    travelApiKey: String,
    travelApiSecret: String,
    travelApiEncryptionKey: String,
    travelApiConfigProvider: ITravelApiConfigProvider,
    storageConfig: TokenStorageConfig = TokenSharedPreferencesConfig(),
    var callback : ILoginFeatureCallback? = null
) {
    /**
     * The callback is passed at construction, so reassigning callback later does not reach
     * LoginAccountManager.
     */
    private val storage: ILoginStorage = when (storageConfig) {
        is TokenSharedPreferencesConfig -> LoginSharedPref(context = context, config = storageConfig)

        is TokenAccountManagerConfig -> LoginAccountManager(
            context = context,
            config = storageConfig,
            callback = callback
        )
    }

    /**
     * Two locks: authorizationMutex is always taken before accessTokenMutex (through
     * refreshAccessToken), never the reverse, so the nesting cannot deadlock.
     */
    private val accessTokenMutex = Mutex()
    private val authorizationMutex = Mutex()
    /**
     * The initial value from storage sets the field directly, bypassing the setter. Later
     * assignments persist first, so if saveToken throws, the in-memory token stays unchanged.
     */
    var accessToken: AccessToken = storage.loadToken()
        private set(value) {
            storage.saveTokenTravelApi(value)
            field = value
        }

    /** Encrypted API credentials used for authentication */
    private var encryptedCredentials = ""
    /** TravelAPI authentication key */
    private var travelApiKey = ""

    /**
     * Authorization provider that manages secure access to TravelAPI.
     *
     * It handles token retrieval and refresh operations to ensure continuous authentication.
     */
    val authorizationProvider = object : ITravelApiAuthorizationProvider {

        /**
         * Returns the authorization header of the current access token.
         *
         * If the token is expired, it is refreshed first.
         */
        @Throws(AuthenticationException::class, IOException::class, InterruptedException::class)
        override fun getAccessToken(): String = runBlocking(Dispatchers.IO) {
            // Blocks the calling thread until any needed refresh finishes. A valid token is
            // returned without a network call.
            return@runBlocking refreshAccessToken().authorizationHeader
        }

        /** Retrieves the refresh token used to renew the access token */
        override fun getRefreshToken(): String? = accessToken.refreshToken

        /**
         * Forces a token refresh if [authorizationInError] is still the current authorization header.
         *
         * @param authorizationInError The authorization header that led to an error.
         * @return The current authorization header.
         */
        @Throws(AuthenticationException::class, IOException::class, InterruptedException::class)
        override fun refreshAccessToken(authorizationInError: String): String = runBlocking(Dispatchers.IO) {
            authorizationMutex.withLock {
                // Callers that failed with the same stale header queue here. Only the first forces
                // a refresh. The rest see a different header and return it without another network
                // call.
                if (accessToken.authorizationHeader == authorizationInError) {
                    refreshAccessToken(true)
                }
                accessToken.authorizationHeader
            }
        }
    }

    /**
     * The credential fields are declared above this block, so their empty initializers run first
     * and are not overwritten after initEncryption.
     */
    init {
        initEncryption(travelApiKey, travelApiSecret, travelApiEncryptionKey)

        CidComponent.init(travelApiConfigProvider, object : ICidConfigProvider {
            // Read once at init. apiKey and apiSecret use getters, so a later initEncryption call
            // takes effect for them.
            override val clientId: String = storage.deviceId

            override val apiKey: String
                get() = this@LoginComponent.travelApiKey

            override val apiSecret: String
                get() = this@LoginComponent.encryptedCredentials

            override fun reportError(exception: Exception) {
                callback?.onError(exception)
            }
        })
    }

    fun initEncryption(travelApiKey: String, travelApiSecret: String, travelApiEncryptionKey: String) {
        encryptedCredentials = buildBasicAuthHeader(travelApiKey, travelApiSecret, travelApiEncryptionKey)
        this.travelApiKey = travelApiKey
    }

    /** Logs in a user using their TravelAPI token and retrieves access credentials */
    @Throws(AuthenticationException::class, IOException::class)
    suspend fun logon(travelApiToken: String): AccessToken {
        return try {
            accessTokenMutex.withLock {
                val oldAccessTokenString = accessToken.userId

                // Only the last five characters of the token reach the message.
                callback?.onMessage(
                    "LOGON TOKEN : ${
                        if (accessToken.refreshToken.isNullOrEmpty()) "App Token" else "User Token"
                    } ******${accessToken.accessToken.takeLast(5)} Current : ${System.currentTimeMillis()} Expire In : ${accessToken.expiresIn}"
                )
                accessToken = CidComponent.fetchToken(travelApiToken)
                callback?.onMessage(
                    "NEW TOKEN AFTER LOGON : ${
                        if (accessToken.refreshToken.isNullOrEmpty()) "App Token" else "User Token"
                    } ******${accessToken.accessToken.takeLast(5)} Current : ${System.currentTimeMillis()} Expire In : ${accessToken.expiresIn}"
                )
                if (oldAccessTokenString == accessToken.userId) {
                }
            }
            // Called after the lock is released.
            callback?.onTokenRefreshed(accessToken = accessToken)
            accessToken
        } catch (exception: AuthenticationException) {
            // Only AuthenticationException triggers callbacks. IOException propagates silently.
            callback?.onError(exception)
            callback?.onAuthenticationException(exception)
            throw exception
        }

    }

    /** Logs out the current user and revokes their token if available */
    suspend fun logout() {
        var oldToken: AccessToken? = null

        accessTokenMutex.withLock {

            callback?.onMessage("LOGOUT : ${if (accessToken.refreshToken.isNullOrEmpty()) "App Token" else "User Token"} ******${accessToken.accessToken.takeLast(5)} Current : ${System.currentTimeMillis()}")

            // The token is snapshotted under the lock, and revocation runs outside it so the
            // network call does not hold the mutex.
            oldToken = accessToken.copy()
            // A token missing its value or type is not revoked.
            if (oldToken.accessToken.isEmpty() || oldToken.tokenType.isEmpty()) {
                oldToken = null
            }
            // The local and stored token are cleared before revocation, so logout completes even
            // if revocation fails.
            accessToken = AccessToken()
        }

        oldToken?.let {
            try {
                CidComponent.revokeToken(it)
            } catch (exception: Exception) {
                // Revocation failures are ignored
            }
        }
    }

    /**
     * Refreshes the access token either by checking expiration or forcing a refresh.
     *
     * @param force If true, the token will be refreshed regardless of expiry.
     * @return The current AccessToken.
     * @throws AuthenticationException If token refresh fails.
     */
    @Throws(AuthenticationException::class, IOException::class)
    suspend fun refreshAccessToken(force: Boolean = false): AccessToken {
        // Read before taking the lock, so it reflects the token as seen on entry, for
        // onAuthenticationException.
        val oldToken = accessToken.copy()

        try {
            val refreshed = accessTokenMutex.withLock {
                // Rechecked under the lock, so coroutines that waited while another one refreshed
                // do not refresh again.
                if (force || accessToken.isExpired()) {
                    try {
                        callback?.onMessage("REFRESH TOKEN : ${if (accessToken.refreshToken.isNullOrEmpty()) "App Token" else "User Token"} ******${accessToken.accessToken.takeLast(5)} Current : ${System.currentTimeMillis()} Expire In : ${accessToken.expiresIn}")
                        accessToken = CidComponent.refreshToken(accessToken)
                        callback?.onMessage("NEW TOKEN AFTER REFRESH : ${if (accessToken.refreshToken.isNullOrEmpty()) "App Token" else "User Token"} ******${accessToken.accessToken.takeLast(5)} Current : ${System.currentTimeMillis()} Expire In : ${accessToken.expiresIn}")
                    } catch (exception: AuthenticationException) {
                        // 1: the refresh token has expired
                        if (exception.exceptionType == 1) {
                            // An empty token is persisted, so the dead refresh token is not
                            // reused. Other failure types keep the current token.
                            accessToken = AccessToken()
                            callback?.onMessage("RESET TOKEN AFTER REFRESH FAILED AuthenticationException REFRESH_TOKEN_EXPIRED")
                        }
                        callback?.onError(exception)
                        // withLock releases the mutex on the throw. The outer catch then reports
                        // the failure with the pre-refresh snapshot.
                        throw exception
                    }
                    true
                } else {
                    false
                }
            }
            // Notified outside the lock and only when a refresh actually ran.
            if (refreshed) {
                callback?.onAccessToken(accessToken = accessToken)
            }
            return accessToken
        } catch (exception: AuthenticationException) {
            callback?.onAuthenticationFailure(exception, oldToken)
            throw exception
        }
    }
}
