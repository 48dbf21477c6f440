package com.garneren.mobile.android.travelapi.login

import com.garneren.mobile.android.travelapi.cid.AuthenticationException
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken

/**
 * Interface that wraps different callbacks necessary for the login feature
 */
interface ILoginFeatureCallback {

    /**
     * Callback that retrieves an updated [AccessToken]
     */
    fun onAccessToken(accessToken: AccessToken)

    /**
     * Callback that retrieves a message
     */
    fun onMessage(message: String)

    /**
     * Callback that retrieves an [AuthenticationException] and [AccessToken]
     */
    fun onAuthenticationFailure(exception: AuthenticationException, accessToken: AccessToken)

    /**
     * Callback that retrieves an [Exception]
     */
    fun onError(exception: Exception)

    /**
     * Callback that retrieves an [AuthenticationException]
     */
    fun onAuthenticationException(exception: AuthenticationException)

    /**
     * Callback that retrieves the refreshed [AccessToken]
     */
    fun onTokenRefreshed(accessToken: AccessToken)
}
