/*
 * Declares the Retrofit endpoints for bag features, station data, bag status lookup and recovery
 * details. Every call is a suspend function returning Response, so a non-2xx status arrives as a
 * value the caller must check rather than as an exception. The two bag status calls use the same
 * fmb path and differ only in their query parameters: name with ahl versus pnr with name.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.service

import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagFeaturesResponseDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagRecoveryAdditionalInfoResponseDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagStationResponseDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.RecoveryBagAdditionalInfoRequestDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.TrackMyBagResultDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths that start with a slash resolve from the host root and drop any path in the base URL,
 * while the others are appended to it. The POST path fixes agentId in its query string, so callers
 * cannot set it.
 */
internal interface BagTrackingService {
    //BagFeatures
    @Headers("Accept: application/json")
    @GET("mobile/bag/tracking/admin-tools/bag-features")
    suspend fun getBagFeatures(
        @Query("applicationType") applicationType:String
    ): Response<BagFeaturesResponseDto>

    //BagStation
    @Headers("Accept: application/json")
    @GET("mobile/bag/tracking/admin-tools/stations/{airport}")
    suspend fun getBagStation(
        @Path("airport") airport:String,
        @Query("applicationType") applicationType:String
    ): Response<BagStationResponseDto>

    //getRecoveryBagStatus
    @Headers("Accept: application/vnd.garneren.bagtracking.bag.v3.hal+json")
    @GET("/mobile/bag/tracking/fmb")
    suspend fun getRecoveryBagStatus(
        @Query("name") name: String,
        @Query("ahl") ahl: String
    ): Response<TrackMyBagResultDto>

    //trackMyBag
    @Headers("Accept: application/vnd.garneren.bagtracking.bag.v3.hal+json")
    @GET("/mobile/bag/tracking/fmb")
    suspend fun trackMyBag(
        @Query("pnr") pnr: String,
        @Query("name") name: String
    ): Response<TrackMyBagResultDto>

    //getRecoveryBagAdditionalInfo
    @Headers("Accept: application/json")
    @POST("mobile/bag/tracking/claim/v4/ahls/{ahl}?agentId=000000")
    suspend fun getRecoveryBagAdditionalInfo(
        @Path("ahl") ahl: String,
        @Body recoveryBagAdditionalInfoRequestDto: RecoveryBagAdditionalInfoRequestDto
    ): Response<BagRecoveryAdditionalInfoResponseDto>

}
