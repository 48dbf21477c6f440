package com.garneren.mobile.android.travelapi.login.internal.storage

import com.garneren.mobile.android.travelapi.cid.entity.AccessToken

/**
 * File storage contract for login tokens + deviceId
 */
internal interface ILoginStorage {
    val deviceId: String
    fun saveTokenTravelApi(token: AccessToken, deviceId: String? = null)
    /**
     * Both implementations return an empty AccessToken instead of null when nothing is stored.
     */
    fun loadToken(): AccessToken
}
