/*
 * Declares the Flying Blue HTTP endpoints as suspend Retrofit calls. Each returns Retrofit's
 * Response wrapper, so callers get the status code and error body of non-2xx replies instead of an
 * exception. Fixed query parameters written into the paths are sent together with any @Query
 * arguments.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.service

import com.garneren.mobile.android.travelapi.flyingblue.internal.model.CardDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.FlyingBlueCardAddToWalletRequestDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.FlyingBlueCardAddToWalletResponseDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.RetroClaimRequestDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.RetroClaimResultDto
import com.google.gson.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

internal interface FlyingBlueService {

    /**
     * Returns a raw JSON tree, so the caller has to parse the benefits payload itself. For cin
     * "123" and brand "KL" the request is
     * .../accounts/123/benefits?channel=mob&applicationcode=app&brand=KL.
     */
    @GET("/travel/flyingblue/v2/accounts/{cin}/benefits?channel=mob&applicationcode=app")
    suspend fun benefits(
        @Path("cin") cin: String,
        @Query("brand") brand: String
    ): Response<JsonElement>


    @GET("/travel/flyingblue/v2/accounts/{gin}/dashboard?channel=mob&applicationcode=app&option=gin")
    suspend fun dashboard(
        @Path("gin") gin: String,
        @Query("brand") brand: String
    ): Response<JsonElement>

    /**
     * Fetches a page of transactions: offset and size are sent unchanged, so how they page through
     * the results is up to the server.
     */
    @GET("/travel/flyingblue/accounts/{cin}/transactions?channel=mob&applicationcode=web")
    suspend fun transactions(
        @Path("cin") cin: String,
        @Query("offset") offset: Int,
        @Query("size") size: Int,
        @Query("brand") brand: String
    ): Response<JsonElement>

    @GET
    suspend fun transactions(
        @Url url: String,
        @Query("brand") brand: String
    ): Response<JsonElement>

    @GET("/travel/flyingblue/accounts/{cin}/card-image?channel=mob&applicationcode=app")
    suspend fun cardImages(
        @Path("cin") cin: String,
        @Query("brand") brand: String,
    ): Response<CardDto>

    /**
     * Sends the claim as a JSON body serialized by the Gson converter and returns the parsed
     * result DTO.
     */
    @POST("/travel/flyingblue/v2/accounts/{cin}/advanced-retroclaims")
    suspend fun retroClaim(
        @Path("cin") cin: String,
        @Body request: RetroClaimRequestDto
    ): Response<RetroClaimResultDto>

    /**
     * The endpoint address is supplied in full by the caller, since no path is declared here.
     */
    @POST
    suspend fun addFlyingBlueCardToWallet(
        @Url url: String,
        @Body request: FlyingBlueCardAddToWalletRequestDto
    ): Response<FlyingBlueCardAddToWalletResponseDto>
}
