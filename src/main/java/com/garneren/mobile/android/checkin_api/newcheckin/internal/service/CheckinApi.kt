/*
 * Declares the check-in HTTP endpoints as a Retrofit interface in which every call is a suspend
 * function taking the full target URL through @Url rather than a path joined to a base URL, so
 * callers must already hold the link to call. Most calls that read or change check-in state return
 * CheckinGroupsDto, so each step hands back the refreshed group for the next one. Each result is
 * wrapped in Response, which lets callers read the status code and error body of a non-2xx reply
 * instead of catching an exception. The Accept header picks a versioned media profile, and all but
 * two calls ask for the checkingroups v2 JSON profile.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.service

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.DangerousGoodsResponseDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.BoardingPassRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinAddPassengerRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinGroupsRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.UpdateConnectionRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.UpdatePassengerInformationRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinGroupsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.CancelCheckinRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.CheckinAcceptanceRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.SelectPassengersRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.confirmrebooking.ConfirmRebookingRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.request.CheckinDocumentToBeSentRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response.DeliveryOptionsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.referencedata.CheckinReferenceDataWrapperDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop.CheckinAlternativeFlightsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop.SSCOPNoAlternativeBannerDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

internal interface CheckinApi {

    /**
     * Starts check-in by posting the group request, and the reply is the first CheckinGroupsDto
     * that later calls build on.
     */
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    @POST
    suspend fun startCheckin(
        @Url url: String,
        @Body body: CheckinGroupsRequestDto
    ): Response<CheckinGroupsDto>

    @GET
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun refreshCheckinGroups(
        @Url url: String
    ): Response<CheckinGroupsDto>

    /**
     * Sends a PUT with no body, so the URL alone tells the server which transfer to apply.
     */
    @PUT
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun sendSSCOPTransferByLink(
        @Url url: String
    ): Response<CheckinGroupsDto>

    /**
     * The selection is sent as a body to the given URL, and the reply carries the updated group
     * state.
     */
    @PUT
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun selectPassengers(
        @Url url: String,
        @Body body: SelectPassengersRequestDto
    ): Response<CheckinGroupsDto>

    @PUT
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun checkInPassengers(
        @Url url: String,
        @Body body: CheckinAcceptanceRequestDto
    ): Response<CheckinGroupsDto>

    @PUT
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun getOnwardTripDetails(
        @Url url: String,
        @Body body: UpdateConnectionRequestDto
    ): Response<CheckinGroupsDto>

    @PUT
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun cancelCheckin(
        @Url url: String,
        @Body body: CancelCheckinRequestDto
    ): Response<CheckinGroupsDto>

    /**
     * Unlike the other check-in calls, this one returns delivery options rather than the group
     * state.
     */
    @POST
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun getBoardingPasses(
        @Url url: String,
        @Body body: BoardingPassRequestDto
    ): Response<DeliveryOptionsDto>

    /**
     * Returns the PNG image as raw bytes in ResponseBody, taking the same request type as
     * getBoardingPasses. The caller must read and close the body, as OkHttp requires.
     */
    @Headers("Accept: image/png;profile=com.garneren.checkingroups.v2")
    @POST
    suspend fun getTrainBoardingPassForPassenger(
        @Url url: String,
        @Body body: BoardingPassRequestDto
    ): Response<ResponseBody>

    @GET
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun getDeliveryOptions(
        @Url url: String
    ): Response<DeliveryOptionsDto>

    /**
     * With Response<Void> the body is always null, so success can only be read from the status
     * code.
     */
    @POST
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun emailCheckinDocuments(
        @Url url: String,
        @Body body: CheckinDocumentToBeSentRequestDto
    ): Response<Void>

    @GET
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun retrieveReferenceData(
        @Url url: String
    ): Response<CheckinReferenceDataWrapperDto>

    @GET
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun getAlternativeFlightsForGoShow(
        @Url url: String
    ): Response<CheckinAlternativeFlightsDto>

    @GET
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun getAlternativeFlightsForSSCOP(
        @Url url: String,
        @Query("selectedOutboundConnectionId") selectedOutboundConnectionId: String?,
        @Query("alternativeOutboundSelected") alternativeOutboundSelected: Boolean?
    ): Response<CheckinAlternativeFlightsDto>

    @GET
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun getDangerousGoodsFromUrl(
        @Url url: String?
    ): Response<DangerousGoodsResponseDto>

    @PUT
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun updatePassengersADCInformation(
        @Url url: String,
        @Body body: UpdatePassengerInformationRequestDto
    ): Response<CheckinGroupsDto>

    @GET
    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    suspend fun getSSCOPNoAlternativeBanner(
        @Url url: String
    ): Response<SSCOPNoAlternativeBannerDto>

    @Headers("Accept:  application/json;profile=com.garneren.checkingroups.v2")
    @POST
    suspend fun addPassenger(
        @Url url: String,
        @Body body: CheckinAddPassengerRequestDto
    ): Response<CheckinGroupsDto>

    /**
     * Asks for the reservation v3 HAL profile instead of the check-in profile and returns the raw
     * body, which the caller has to parse itself.
     */
    @Headers("Accept:  application/hal+json;profile=com.garneren.reservation.v3")
    @POST
    suspend fun confirmRebooking(
        @Url url: String,
        @Body body: ConfirmRebookingRequestDto
    ): Response<ResponseBody>

}
