package com.garneren.mobile.android.travelapi.cid.entity

/**
 * A CID token as the app keeps it: the access token with its expiry and refresh token, the code it
 * was obtained with, and the signed-in customer's ids, SSO cookie and memberships. The empty token
 * (no access token, expired) stands for "no token yet".
 */
data class AccessToken(
    val accessToken: String = "",
    val authorizationCode: String = "",
    val expiresAt: Long = 0,
    val refreshToken: String? = null,
    val customerId: String? = null,
    val gin: String? = null,
    val eGin: String? = null,
    val ssoCookie: String? = null,
    val ssoCookieName: String? = null,
    val ssoSessionId: String? = null,
    val ssoEngineId: String? = null,
    val memberships: List<String> = emptyList(),
    val tokenType: String = "Bearer",
) {
    /** Seconds left before the token expires (negative once expired). */
    val expiresIn: Long get() = (expiresAt - System.currentTimeMillis()) / 1000

    /** The customer the token belongs to; empty for an application token. */
    val userId: String? get() = customerId

    /** The client the token was issued to: the customer, for a user token. */
    val clientId: String? get() = customerId

    /** The value of the Authorization header that carries this token. */
    val authorizationHeader: String get() = "$tokenType $accessToken"

    fun isExpired(): Boolean = accessToken.isEmpty() || System.currentTimeMillis() >= expiresAt
}
