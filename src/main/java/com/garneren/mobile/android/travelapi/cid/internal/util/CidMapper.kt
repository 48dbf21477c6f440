package com.garneren.mobile.android.travelapi.cid.internal.util

import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.cid.internal.model.AccessTokenDto

/**
 * Null accessToken and idToken become "", null memberships an empty list. Example: expiresIn 3600
 * gives expiresAt = now + 3,600,000 ms.
 */
internal fun AccessTokenDto.toAccessToken(idToken: String? = null): AccessToken {
    return AccessToken(
        accessToken = this.accessToken.orEmpty(),
        idToken = idToken.orEmpty(),
        expiresAt = System.currentTimeMillis() + this.expiresIn * 1000,
        refreshToken = refreshToken,
        customerId = this.customerId,
        gin = this.gin,
        cin = this.eGin,
        ssoTokenCookieName = this.ssoToken?.cookieName,
        ssoTokenCookieValue = this.ssoToken?.cookieValue,
        ssoTokenSessionId = this.ssoToken?.sessionId,
        ssoTokenEngineId = this.ssoToken?.engineId,
        memberships = memberships.orEmpty()
    )
}
