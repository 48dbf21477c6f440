package com.garneren.mobile.android.cul.session

import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository interface to interact with the Session
 */
interface ISessionRepository {

    /** Currently stored [User] data */
    val user: User

    /** Flow containing the currently logged in [User] */
    val userState: StateFlow<User>

    /** Flow containing the [SessionAPI] state. */
    val sessionState: StateFlow<SessionAPI?>

    /** Store the last login entry point
     * Can be one of these:
     * - MAIN
     * - ONBOARDING
     * - CONTACT_US
     * - TRIP_DETAIL
     */
    val loginEntryPoint: LoginEntryPoint

    fun setEntryPoint(entry: LoginEntryPoint)

    /**
     * Get the SessionId
     * @return The SessionId value
     */
    val sessionId: String

    /**
     * Get access token from CID using input [code]
     * @return [AccessToken]
     */
    suspend fun performLogon(authorizationCode: String): AccessToken

    /** Refresh the Session info */
    suspend fun performRefresh()

    /** Call CID to refresh access token
     * @param accessToken to be refreshed
     * @return refreshed token.
     */
    suspend fun performRefresh(accessToken: AccessToken): AccessToken

    /** Clear the stored session */
    suspend fun performLogout()
}
