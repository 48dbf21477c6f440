/*
 * Declares the Retrofit endpoint that fetches reference data as a suspend call and returns it
 * parsed as a ReferenceDataResponseDto.
 */
package com.garneren.mobile.android.feature.referencedata.data.network

import com.garneren.mobile.android.feature.referencedata.data.network.model.ReferenceDataResponseDto

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface IReferenceDataOffersApi {

    @GET("/travel/offers/v3/reference-data")
    @Headers(
        "Content-Type:application/json",
        "Accept:application/hal+json;profile=com.garneren.offers.reference.data.v1;charset=utf8"
    )
    /**
     * A null bookingFlow, which is the default, leaves the query parameter out of the request.
     */
    suspend fun getReferenceData(
        @Query("bookingFlow") bookingFlow: String? = null
    ) : ReferenceDataResponseDto
}
