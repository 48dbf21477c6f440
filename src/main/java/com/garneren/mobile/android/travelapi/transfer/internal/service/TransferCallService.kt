/*
 * Retrofit GET call to a caller-supplied full URL, returning the raw response so status codes can
 * be inspected.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.service

import com.garneren.mobile.android.travelapi.transfer.internal.model.TransferDto

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

internal interface TransferCallService {

    @GET
    suspend fun getTransferLink(@Url url: String): Response<TransferDto>
}
