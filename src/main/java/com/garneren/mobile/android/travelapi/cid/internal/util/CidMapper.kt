/*
 * Converts an AccessTokenDto into an AccessToken, turning the relative lifetime into an absolute
 * expiry time and flattening the nested SSO token fields.
 */
package com.garneren.mobile.android.travelapi.cid.internal.util

import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.cid.internal.model.AccessTokenDto

/**
 * A null idToken or access token becomes an empty string, and every SSO field stays null when
 * ssoToken is null.
 */
internal fun AccessTokenDto.toAccessToken(idToken: String? = null): AccessToken {
    // The expiry counts expiresIn as seconds: expiresIn 3600 gives the current time plus 3,600,000
    // milliseconds.
    return AccessToken(
        accessToken = this.accessToken.orEmpty(),
        authorizationCode = idToken.orEmpty(),
        expiresAt = System.currentTimeMillis() + this.expiresIn * 1000,
        refreshToken = refreshToken,
        customerId = this.customerId,
        gin = this.gin,
        eGin = this.eGin,
        ssoCookieName = this.ssoToken?.cookieName,
        ssoCookie = this.ssoToken?.cookieValue,
        ssoSessionId = this.ssoToken?.sessionId,
        ssoEngineId = this.ssoToken?.engineId,
        memberships = memberships.orEmpty()
    )
}

/**
 * An application token (client credentials): no customer and no code.
 */
internal fun AccessTokenDto.toClientAccessToken(): AccessToken = toAccessToken()
