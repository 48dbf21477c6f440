/*
 * Retrofit interface for the NBA endpoints. Each suspend call gets its full address through @Url,
 * which replaces any path relative to the base URL. Results come back wrapped in Response, so
 * callers must check the status and body themselves.
 */
package com.garneren.mobile.android.travelapi.nba.internal.service

import com.garneren.mobile.android.travelapi.nba.internal.model.NBAFeedbackEntryDto
import com.garneren.mobile.android.travelapi.nba.internal.model.NBAFeedbackResultDto
import com.garneren.mobile.android.travelapi.nba.internal.model.NBAInformationMessagesResultDto
import com.garneren.mobile.android.travelapi.nba.internal.model.NBAResultDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

internal interface NBAService {

    @GET
    suspend fun getNextBestActions(@Url url: String): Response<NBAResultDto>

    /**
     * Only feedback posting sets the channel header for each call, on top of the headers the
     * interceptor adds.
     */
    @POST
    suspend fun sendFeedback(
        @Header("afkl-travel-channel") channel: String,
        @Url url: String,
        @Body feedback: NBAFeedbackEntryDto
    ): Response<NBAFeedbackResultDto>

    @GET
    suspend fun getInformationMessages(@Url url: String): Response<NBAInformationMessagesResultDto>
}
