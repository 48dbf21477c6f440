package com.garneren.mobile.android.passengerclearance.api.internal.service

import com.garneren.mobile.android.passengerclearance.api.internal.model.PassengerClearancesResultDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.SendDocumentsDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit API definition to access the passenger clearances from the server
 */
internal interface PassengerClearanceApi {
    /**
     * Retrieves the passenger clearances from the server.
     *
     * @param bookingReference the booking reference to identify the reservation
     * @return A list of object representing the passenger clearances.
     */
    @GET("/travel/v2/passengerclearances")
    suspend fun getPassengersClearances(@Query("Reservation.id") bookingReference: String): Response<PassengerClearancesResultDto>

    @GET
    suspend fun getOptionalDocuments(@Url url: String): Response<PassengerClearancesResultDto>

    @DELETE
    suspend fun deleteDocument(@Url url: String): Response<PassengerClearancesResultDto>

    @POST
    suspend fun addDocument(@Url url: String, @Body sendDocumentsDto: SendDocumentsDto): Response<PassengerClearancesResultDto>

    @PUT
    suspend fun updateDocument(@Url url: String, @Body sendDocumentsDto: SendDocumentsDto): Response<PassengerClearancesResultDto>
}
