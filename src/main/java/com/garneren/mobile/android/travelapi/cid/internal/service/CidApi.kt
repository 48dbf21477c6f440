/*
 * Declares the Retrofit endpoints that obtain, refresh and revoke tokens. Each suspend call
 * returns the raw Response, so callers check the status and read the error body themselves.
 */
package com.garneren.mobile.android.travelapi.cid.internal.service

import com.garneren.mobile.android.travelapi.cid.internal.model.AccessTokenDto
import com.garneren.mobile.android.travelapi.cid.internal.model.RequestBodyDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Communication with Cid API service
 */
internal interface CidApi {
    @POST("/travel/cid/token")
    suspend fun obtainToken(
        @Header("Authorization") secretApiKey: String,
        @Query("client_id") clientId: String,
        @Body body: RequestBodyDto
    ): Response<AccessTokenDto>

    /**
     * Same path, header and query as obtainToken; only the grant type inside the body tells the
     * two requests apart.
     */
    @POST("/travel/cid/token")
    suspend fun refreshToken(
        @Header("Authorization") secretApiKey: String,
        @Query("client_id") clientId: String,
        @Body body: RequestBodyDto
    ): Response<AccessTokenDto>

    /**
     * Sends only the token in the Authorization header, with no client id or request body.
     */
    @POST("/travel/cid/revoke-token")
    suspend fun revokeToken(
        @Header("Authorization") token: String
    ): Response<AccessTokenDto>
}
