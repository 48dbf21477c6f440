package com.garneren.mobile.android.travelapi.cid

import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.cid.internal.service.CidApiService
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import kotlin.jvm.JvmStatic

/**
 * Entry point to handle CID business. It contains the business logic to:
 * * fetch a new token
 * * revoke the current one
 * * refresh the currently active one
 *
 * @property travelApiConfigProvider lateinit instance used to access required variables for CID
 * operations
 * @property service lateinit instance used to perform CID operations
 */
object CidComponent {

    /**
     * Both are lateinit, so any method called before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var travelApiConfigProvider: ITravelApiConfigProvider
    private lateinit var service: CidApiService

    /**
     * This method initializes all services required for the CID component to work
     *
     * @param travelApiConfigProvider the [ITravelApiConfigProvider] used by the Travel API SDK
     * @param cidConfigProvider the [ICidConfigProvider] used by the CID SDK to get credentials
     * specific to this API
     */
    @JvmStatic
    fun init(
        travelApiConfigProvider: ITravelApiConfigProvider,
        cidConfigProvider: ICidConfigProvider
    ) {
        this.travelApiConfigProvider = travelApiConfigProvider
        // Calling init again replaces the service, so later calls use the new providers.
        service = CidApiService (travelApiConfigProvider, cidConfigProvider)
    }

    /**
     * Will revoke an access token. This token can be retrieved by calling the
     * [CidComponent.fetchToken] method.
     *
     * @param token the [AccessToken] to revoke
     */
    suspend fun revokeToken(token: AccessToken) {
        // Only the access token string is sent. The refresh token held in the same AccessToken is
        // not passed.
        service.revokeAccessToken(token.accessToken)
    }

    /**
     * Will fetch an access token that could be used to make authenticated backend API calls.
     *
     * If [authCode] is null or empty, the default token is fetched instead.
     *
     * @param authCode the authorization code provided
     * @return the [AccessToken] generated
     */
    suspend fun fetchToken(authCode: String?): AccessToken {
        // An empty code falls back to the default token, but a blank one such as " " is still
        // exchanged.
        if (!authCode.isNullOrEmpty()) { return service.exchangeAuthorizationCode(authCode)}
        return fetchDefaultToken()
    }

    /**
     * Will fetch the default [AccessToken] that could be used for making authenticated backend API calls.
     *
     * @return the default [AccessToken]
     */
    suspend fun fetchDefaultToken(): AccessToken {
        return service.fetchClientCredentialsToken()
    }

    /**
     * Will refresh an access token that could be used to make authenticated backend API calls.
     *
     * When the access token will expire, you must refresh it by using the refresh token.
     *
     * If no refresh token is currently available, then this method will call
     * [fetchDefaultToken] to get the default token.
     *
     * @param refreshToken the [AccessToken] to be refreshed
     * @return the [AccessToken] refreshed
     */
    @Throws(AuthenticationException::class)
    suspend fun refreshToken(refreshToken: AccessToken): AccessToken {
        // Unlike fetchToken, blank is checked here, so a whitespace-only refresh token also falls
        // back to the default token.
        if (refreshToken.refreshToken.isNullOrBlank()) { return fetchDefaultToken() }
        val previousClientId = refreshToken.clientId
        val newRefreshToken = service.refreshAccessToken(refreshToken.refreshToken, refreshToken.accessToken)
        // The refreshed token has to belong to the same client as the previous one
        if (!previousClientId.isNullOrBlank() && previousClientId != "0" && previousClientId != newRefreshToken.clientId) {
            // Error type 4 marks a client mismatch. A null, blank or "0" previous client ID skips
            // the check, so any new client is accepted.
            throw AuthenticationException(4)
        }
        return newRefreshToken
    }
}
