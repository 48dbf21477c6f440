package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.logging

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * API Service to send the number of handbags declared by passengers
 */
interface BaggageCountApi {
    /**
     * Call<Void> means no response body is parsed; the caller decides whether to execute or
     * enqueue. "pharos" resolves against the base URL.
     */
    @Headers("Content-Type: application/json")
    @POST("pharos")
    fun postBaggageCount(@Body body: BaggageCountRequestDto): Call<Void>
}
