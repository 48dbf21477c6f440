/*
 * Declares the Retrofit contract for the reservation backend, where each suspend method maps to
 * one HTTP call and Retrofit generates the implementation from the annotations. Two methods use a
 * fixed path on the configured host. The rest take their target through @Url, so the caller
 * supplies the address of every other call. All methods but one return Response, so the caller
 * checks the status code itself. Void and ResponseBody results skip Gson conversion of the body.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.service

import com.garneren.mobile.android.travelapi.reservation.internal.model.CancelItineraryResponseDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.FrequentFlyerProgramListResponseDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResAddMembershipToReservationDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResEmailContactDetailsRequestDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResEmailDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResLinkDeviceToReservationDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResLinkReservationEntryDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResReservationListResultDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResReservationResultDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResTripSummaryDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResUpgradeInAdvanceEligibilityDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.requests.ResRequestInvoiceDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.requests.ResUmnrUpdateRequestDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface ReservationCallService {
    /**
     * The leading slash makes the path resolve from the root of the base URL's host, dropping any
     * path the base URL carries. Boolean queries are sent as true or false, and limitedPNRData
     * defaults to true.
     */
    @GET("/travel/v3/reservations")
    suspend fun getReservations(
        @Query(value = "historical") historical: Boolean,
        @Query(value = "limitedPNRData") limitedPNRData: Boolean = true
    ): Response<ResReservationListResultDto>

    /**
     * This uses the same endpoint as getReservations, but the caller builds the whole query string
     * from the map. Map values are non-null, so each entry becomes one parameter.
     */
    @GET("/travel/v3/reservations")
    suspend fun getReservation(
        @QueryMap queryParameters: Map<String, String>
    ): Response<ResReservationResultDto>

    /**
     * With Void only the status and headers matter, and no body is parsed.
     */
    @POST
    @Suppress("suspendFunWithFlowReturnType")
    suspend fun linkReservationToFlyingBlue(
        @Url url: String,
        @Body loginEntryDto: ResLinkReservationEntryDto
    ): Response<Void>

    @GET
    suspend fun getFrequentFlyerProgramList(
        @Url url: String,
    ): Response<FrequentFlyerProgramListResponseDto>

    /**
     * ResponseBody hands back the raw bytes without conversion, and the caller must read and close
     * it.
     */
    @POST
    suspend fun addMembership(
        @Url url: String,
        @Body addMembershipToReservationDto: ResAddMembershipToReservationDto,
    ): Response<ResponseBody>

    /**
     * This sends the same DTO as addMembership, so the two calls differ only in HTTP method and
     * URL.
     */
    @PUT
    suspend fun updateMembership(
        @Url url: String,
        @Body addMembershipToReservationDto: ResAddMembershipToReservationDto,
    ): Response<ResponseBody>

    @DELETE
    suspend fun deleteMembership(
        @Url url: String,
    ): Response<ResponseBody>

    @POST
    suspend fun linkDeviceToReservation(
        @Url url: String,
        @Body entry: ResLinkDeviceToReservationDto,
    ): Response<Void>

    /**
     * When excludeFields is null, Retrofit leaves out the exclude parameter entirely.
     */
    @GET
    suspend fun refreshReservation(
        @Url url: String,
        @Query(value = "exclude") excludeFields: String? = null,
    ): Response<ResReservationResultDto>

    @GET
    suspend fun getUpgradeInAdvanceEligibilityLink(
        @Url url: String,
    ): Response<ResUpgradeInAdvanceEligibilityDto?>

    /**
     * This asks for a PDF and returns the document bytes unconverted.
     */
    @GET
    @Headers("Accept: application/pdf")
    @Suppress("suspendFunWithFlowReturnType")
    suspend fun getUmnrHandlingForm(
        @Url url: String,
    ): Response<ResponseBody>

    /**
     * Without a Response wrapper, a non-2xx status is thrown as an HttpException instead of being
     * returned.
     */
    @GET
    @Suppress("suspendFunWithFlowReturnType")
    suspend fun getRebookingLink(
        @Url url: String,
    ): Unit?

    @POST
    suspend fun updateUmnrInformation(
        @Url url: String,
        @Body umnrInformation: ResUmnrUpdateRequestDto,
    ): Response<Void>

    @POST
    suspend fun postEmailContactDetails(
        @Url url: String,
        @Body body: ResEmailContactDetailsRequestDto,
    ): Response<Void>

    @PUT
    suspend fun putEmailContactDetails(
        @Url url: String,
        @Body body: ResEmailDto,
    ): Response<Void>

    @POST
    suspend fun sendTripSummary(
        @Url url: String,
        @Body body: ResTripSummaryDto,
    ): Response<Void>

    /**
     * Although this is a DELETE, its reply is still parsed by Gson into
     * CancelItineraryResponseDto.
     */
    @DELETE
    suspend fun cancelItinerary(@Url url: String): Response<CancelItineraryResponseDto>

    /**
     * Like the membership calls, this returns the raw reply bytes.
     */
    @POST
    suspend fun sendInvoiceData(
        @Url url: String,
        @Body body: ResRequestInvoiceDto
    ): Response<ResponseBody>
}
