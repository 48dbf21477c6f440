/*
 * Retrofit interface for the customer profile endpoints, implemented at runtime by the proxy that
 * CustomerClient creates. Every method is a suspend function returning Response<T>, so non-2xx
 * statuses come back as values to check with isSuccessful instead of exceptions, while network and
 * conversion failures still throw. Reads keyed by customer use fixed path templates, whereas many
 * add, update and delete calls, and all value-set lookups, take a complete URL from the caller via
 * @Url.
 */
package com.garneren.mobile.android.travelapi.customer.internal.service

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CountryValueSetDto
import com.garneren.mobile.android.travelapi.customer.internal.model.common.StateValueSetDto
import com.garneren.mobile.android.travelapi.customer.internal.model.common.ValueSetDto
import com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount.DeleteMeCheckResponseDto
import com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount.DeleteMeResponseDto
import com.garneren.mobile.android.travelapi.customer.internal.model.emergencycontacts.EmergencyContactsDto
import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.PersonalInformationResponseDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.DeleteMeRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.EmailRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.EmergencyContactRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.NotificationsSubscriptionRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.PhoneNumberRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.PostalAddressRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.TravelCompanionRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.TravelDocumentsRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions.TravelCompanionsDto
import com.garneren.mobile.android.travelapi.customer.internal.model.traveldocuments.TravelDocumentsDto
import com.garneren.mobile.android.travelapi.customer.internal.model.vouchers.VouchersDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

internal interface CustomerService {

    @GET("/travel/customers/{customerID}/personalInformation")
    suspend fun getPersonalInformation(@Path("customerID") customerID: String): Response<PersonalInformationResponseDto>

    @GET("/travel/customers/{customerID}/travel-emergencyContact")
    suspend fun getEmergencyContacts(@Path("customerID") customerID: String): Response<EmergencyContactsDto>

    @GET("/travel/customers/{customerID}/evouchers")
    suspend fun getVouchers(@Path("customerID") customerID : String): Response<VouchersDto>

    @GET
    suspend fun getCountryValueSet(@Url url : String): Response<List<CountryValueSetDto>>

    @GET
    suspend fun getStateValueSet(@Url url : String): Response<List<StateValueSetDto>>

    @GET
    suspend fun getTravelDocumentTypeValueSet(@Url url : String): Response<List<ValueSetDto>>

    @GET
    suspend fun getSalutationValueSet(@Url url : String): Response<List<ValueSetDto>>

    @GET
    suspend fun getLoyaltyProgramValueSet(@Url url : String): Response<List<ValueSetDto>>

    @GET
    suspend fun getGenderValueSet(@Url url : String): Response<List<ValueSetDto>>

    @GET("/travel/customers/{customerID}/travel-companions")
    suspend fun getTravelCompanions(@Path("customerID") customerID : String?): Response<TravelCompanionsDto>

    @GET("/travel/customers/{customerID}/travel-documents")
    suspend fun getTravelDocuments(@Path("customerID") customerID : String): Response<TravelDocumentsDto>

    /**
     * Write calls on sub-resources return Response<Any>: Gson decodes any JSON body into generic
     * maps, lists and primitives rather than a typed model, and for a 204 or 205 reply Retrofit
     * skips the converter and body() is null.
     */
    @POST
    suspend fun addPostalAddress(@Url url : String, @Body postalAddressRequest : PostalAddressRequestDto): Response<Any>

    @PUT
    suspend fun updatePostalAddress(@Url url : String, @Body postalAddressRequest : PostalAddressRequestDto): Response<Any>

    /**
     * DELETE sends no request body, so the URL alone selects what is removed.
     */
    @DELETE
    suspend fun deletePostalAddress(@Url url : String): Response<Any>

    @POST
    suspend fun addEmailAccount(@Url url : String, @Body emailRequestDto : EmailRequestDto): Response<Any>

    @PUT
    suspend fun updateEmailAccount(@Url url : String, @Body emailRequestDto : EmailRequestDto): Response<Any>

    @DELETE
    suspend fun deleteEmailAccount(@Url url : String): Response<Any>

    @POST
    suspend fun addPhoneNumber(@Url url : String, @Body phoneNumberRequestDto : PhoneNumberRequestDto): Response<Any>

    @PUT
    suspend fun updatePhoneNumber(@Url url : String, @Body phoneNumberRequestDto : PhoneNumberRequestDto): Response<Any>

    @DELETE
    suspend fun deletePhoneNumber(@Url url : String): Response<Any>

    @POST
    suspend fun addEmergencyContact(@Url url : String, @Body emergencyContactRequestDto: EmergencyContactRequestDto): Response<Any>

    @PUT
    suspend fun updateEmergencyContact(@Url url : String, @Body emergencyContactRequestDto: EmergencyContactRequestDto): Response<Any>

    @DELETE
    suspend fun deleteEmergencyContact(@Url url : String): Response<Any>

    @POST
    suspend fun addTravelDocument(@Url url : String, @Body travelDocumentsRequestDto: TravelDocumentsRequestDto): Response<Any>

    @PUT
    suspend fun updateTravelDocument(@Url url : String, @Body travelDocumentsRequestDto: TravelDocumentsRequestDto): Response<Any>

    @DELETE
    suspend fun deleteTravelDocument(@Url url : String): Response<Any>

    /**
     * Unlike addTravelCompanionWithUrl, this variant builds the URL from customerID and decodes
     * the reply as TravelCompanionsDto instead of a generic body.
     */
    @POST("/travel/customers/{customerID}/travel-companions")
    suspend fun addTravelCompanion(@Path("customerID") customerID : String, @Body travelCompanionRequestDto: TravelCompanionRequestDto): Response<TravelCompanionsDto>

    @POST
    suspend fun addTravelCompanionWithUrl(@Url url : String, @Body travelCompanionRequestDto: TravelCompanionRequestDto): Response<Any>

    @DELETE
    suspend fun deleteTravelCompanion(@Url url : String): Response<Any>

    @PUT
    suspend fun updateTravelCompanion(@Url url : String, @Body travelCompanionRequestDto: TravelCompanionRequestDto): Response<Any>

    @DELETE("/travel/customers/{customerID}/notification-subscriptions/installed-apps/{notificationManagerID}")
    suspend fun dissociateDeviceFromNotifications(@Path("notificationManagerID") notificationManagerID : String, @Path("customerID") customerID : String): Response<Any>

    /**
     * Same path as dissociateDeviceFromNotifications, but sent as a PUT carrying
     * NotificationsSubscriptionRequestDto serialized to JSON by Gson.
     */
    @PUT("/travel/customers/{customerID}/notification-subscriptions/installed-apps/{notificationManagerID}")
    suspend fun associateDeviceForNotifications(@Path("notificationManagerID") notificationManagerID : String, @Path("customerID") customerID : String, @Body notificationsSubscriptionRequest : NotificationsSubscriptionRequestDto): Response<Any>

    /**
     * A POST with DeleteMeRequestDto serialized as the JSON body; the reply is decoded as
     * DeleteMeResponseDto.
     */
    @POST("/travel/customers/{customerID}/deleteMe")
    suspend fun deleteMe(@Path("customerID") customerId: String, @Body reason: DeleteMeRequestDto): Response<DeleteMeResponseDto>

    /**
     * A GET without a body under the same customer path prefix as deleteMe; the reply is decoded
     * as DeleteMeCheckResponseDto.
     */
    @GET("/travel/customers/{customerID}/deleteMeCheck")
    suspend fun deleteMeCheck(@Path("customerID") customerId: String): Response<DeleteMeCheckResponseDto>

}
