package com.garneren.mobile.android.travelapi.common

interface ITravelApiAuthorizationProvider {
    /**
     * Get the access token to include in API calls
     * @return this method should ensure the returned access token is valid. If needed refresh the access token and return it.
     */
    @Throws(Exception::class)
    fun getAccessToken(): String

    /**
     * Get and return the previous refresh access token that has been saved in the authorization provider
     */
    fun getRefreshToken(): String?

    /**
     * Refresh the access token
     */
    @Throws(Exception::class)
    fun refreshAccessToken(authorizationInError: String): String
}
