package com.garneren.mobile.android.travelapi.crs.internal.service

import com.garneren.mobile.android.travelapi.crs.internal.model.BannerResponseDto
import com.garneren.mobile.android.travelapi.crs.internal.model.EmergencyBannerResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Methods return Response rather than the body, so non-2xx statuses do not throw here. CRSClient
 * maps them by code. The leading "/" resolves each path from the host root of the base URL.
 */
internal interface CRSService {

    /**
     * Get CRS results
     *
     * @param endpoint endpoint used to query CRS
     *
     * @return Response<BannerResponseDto> query response
     */
    @GET("/mobile/content/content/mobile/r1/{endpoint}")
    suspend fun getCRS(
        @Path("endpoint") endpoint: String?
    ): Response<BannerResponseDto>

    /**
     * Get disruption banner results
     *
     * @return Response<BannerResponseDto> query response
     */
    @GET("/mobile/content/content/blueweb_navigation/r1/disruption")
    suspend fun getDisruptionBanner(): Response<BannerResponseDto>

    /**
     * Get emergency banner results
     *
     * @return Response<EmergencyBannerResponseDto> query response
     */
    @GET("/mobile/content/content/blueweb_navigation/r1/erm")
    suspend fun getEmergencyBanner(): Response<EmergencyBannerResponseDto>

}
