/*
 * CheckinClient turns check-in calls into requests on one Retrofit-backed CheckinApi and sends
 * every response except confirmRebooking's through handleResponse. Factory extension functions
 * then map the returned DTOs into domain objects such as CheckinGroups, boarding passes or
 * delivery options. The retrofit instance is shared state: it issues the requests and also decodes
 * error bodies into CheckinApiResponseDto, so success and error payloads use the same Gson setup.
 * A 204 reaches callers as a null result; a non-2xx status is thrown as a CheckinException.
 * Methods with nullable return types pass that null on, while the others turn a missing result
 * into a plain CheckinException.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.service

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeFlights
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinGroupsRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.DangerousGoodsItem
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.RebookingConfirmedData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.CheckinDeliveryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.PassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.referencedata.CheckinApiReferenceData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.sscop.SSCOPNoAlternativeBannerItem
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getFlightNumberByDepartureStation
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.toDocumentToBeSentRequest
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.buildBoardingPassRequest
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.createAcceptanceRequest
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.createDefaultBoardingPassRequest
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.parseBoardingPassBody
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toAlternativeFlights
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toApiError
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toBoardingPasses
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toCheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toConfirmRebookingRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toDangerousGoodsItems
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toDeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toGroupsRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toNoAlternativeBannerItem
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toPassengerRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toReferenceData
import com.garneren.mobile.android.checkin_api.newcheckin.internal.factory.toUpdatePassengerInformationRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.CheckinApiResponseDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinAddPassengerRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinPassengerRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinTicketBookletRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinTicketRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.UpdateConnectionDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.UpdateConnectionRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.CancelCheckinRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.ConnectionRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.SelectPassengersGroupRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger.SelectPassengersRequestDto
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Internal client responsible for communicating with the back-end service for Checkin.
 *
 * This client wraps a Retrofit API definition and deals with all server-side communication.
 * It creates, maintains, and provides utility operations for all back-end communication related to the Checkin service.
 */
internal class CheckinClient(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val dynatraceRepository: IDynatraceRepository
) : TravelApiClient(
    configProviderAccessor = configProviderAccessor
) {
    /**
     * Status codes treated as success with no content. handleResponse checks this list before
     * isSuccessful, so a 204 is reported to Dynatrace and yields null; any method that then uses
     * ?: throw CheckinException() fails on a 204.
     */
    private val successCodes: List<Int> = listOf(204)

    /**
     * Crashlytics is used here only for breadcrumb logs while error exceptions are built, so that
     * a later crash report shows which check-in error came before it.
     */
    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    /**
     * The Retrofit instance is built once per client, with CheckinInterceptor (given the config
     * and authorization providers) as the single interceptor and a Gson converter. It is kept as a
     * field because buildExceptionFromResponse asks it for the same converter to parse error
     * bodies.
     */
    private val retrofit: Retrofit = createRetrofitBuilder(
        createClientBuilder(listOf(CheckinInterceptor(configProviderAccessor, authorizationProvider))).build(),
        GsonConverterFactory.create()
    ).build()

    /**
     * Every request in this class goes through this generated proxy, so it shares the interceptor
     * and converter above.
     */
    private val checkinApi: CheckinApi = retrofit.create(CheckinApi::class.java)

    /**
     * Builds a checkin specific exception using a checkin ErrorDto
     * @param dto checkin response holding the error list
     * @return CheckinException
     */
    private fun buildExceptionFromDto(dto: CheckinApiResponseDto): CheckinException {
        // This is a var because the let lambda assigns it. Only the first entry of errorList is
        // mapped: for errors [e1, e2] the result is CheckinException(e1.toApiError()) and e2 is
        // dropped. A null or empty list gives a bare CheckinException().
        var error: CheckinException? = null
        dto.errorList?.firstOrNull()?.let {
            // The raw error DTO is logged before mapping, so the breadcrumb survives even if
            // toApiError drops fields.
            crashlytics.log("fun buildException() -> error = $it")
            error = CheckinException(it.toApiError())
        }
        return error ?: CheckinException()
    }

    /**
     * Builds a checkin specific exception using an error body inside a service response
     * @return Exception
     */
    private fun buildExceptionFromResponse(response: Response<*>): Exception {
        // A response with no error body skips decoding and falls through to the generic exception
        // at the end.
        response.errorBody()?.let {
            try {
                crashlytics.log("fun buildException() -> response = ${response.body()}")
                // The error body is decoded with the converter Retrofit registered for
                // CheckinApiResponseDto, here Gson, and with no annotations. Malformed or
                // unreadable JSON throws here and lands in the catch below.
                val convertedBody = retrofit.responseBodyConverter<CheckinApiResponseDto>(
                    CheckinApiResponseDto::class.java,
                    arrayOf<Annotation>()
                ).convert(it) as CheckinApiResponseDto

                // Only errors that were decoded successfully are reported to Dynatrace under the
                // CHECKIN_API tag. The exception is then returned to handleResponse, which throws
                // it.
                return buildExceptionFromDto(convertedBody).also {
                    dynatraceRepository.reportException("CHECKIN_API", it)
                }
            } catch (exception: Exception) {
                // A decoding failure is logged and swallowed, so callers still get a
                // CheckinException, without error details, and never the parsing exception.
                crashlytics.log("fun buildException() -> exception caught: ${exception.localizedMessage}")
            }
        }
        // This is the fallback when there is no error body or it could not be decoded. Every path
        // in this method therefore ends in a CheckinException, despite the wider Exception return
        // type.
        return CheckinException()
    }

    /**
     * Reports an error code on Dynatrace.
     */
    private fun reportHttpCode(code: Int) {
        // In the shown code this is called only from handleResponse, for codes in successCodes.
        dynatraceRepository.reportErrorCode("CHECKIN_API", code)
    }

    /**
     * Handle a checkin api response by extracting its body or by building
     * a checkin specific exception from its potentially present errorList.
     * @return T?.
     */
    private fun <T> Response<T>.handleResponse(): T? {
        // The code is read once, then routed three ways. For example, 200 with a body returns that
        // body, 204 reports the code and returns null, and 404 throws the exception built from the
        // error body.
        val code = code()
        // This runs before the isSuccessful test because 204 is itself a 2xx code and would
        // otherwise skip the Dynatrace report.
        if (code in successCodes) {
            reportHttpCode(code)
            return null
        }
        // A 2xx other than 204 can still return null if the body is absent, and callers treat that
        // the same as a 204.
        return if (!isSuccessful) throw buildExceptionFromResponse(this) else body()
    }


    /**
     * Add a passenger to a full checkin
     */
    suspend fun addPassenger(reference: String, ticketBooklet: String, bookingCode: String, passengerId: String): CheckinGroups =
        checkinApi.addPassenger(
            reference,
            CheckinAddPassengerRequestDto(
                CheckinPassengerRequestDto(
                    lastName = passengerId,
                    ticketDtoList = listOf(
                        CheckinTicketRequestDto(
                            listOf(CheckinTicketBookletRequestDto(ticketBooklet))
                        )
                    )
                )
            )
        ).handleResponse()?.toCheckinGroups(bookingCode) ?: throw CheckinException()

    /**
     * Cancel checkin for given passengers and connections
     */

    suspend fun cancelCheckin(
        reference: String,
        passengers: List<CheckinPassenger>, connections: List<CheckinConnection>, bookingCode: String
    ): CheckinGroups =
        checkinApi.cancelCheckin(
            reference,
            CancelCheckinRequestDto(
                CancelCheckinRequestDto.CancelCheckinDto(
                    selectedForCheckinGroupList = passengers.map { it.toPassengerRequestDto() },
                    connectionList = connections.map { ConnectionRequestDto(it.id) }
                )
            )
        ).handleResponse()?.toCheckinGroups(bookingCode) ?: throw CheckinException()

    /**
     * Check in all passengers in checkin groups
     */

    suspend fun checkInAllPassengers(
        allowanceSharingAllowed: Boolean,
        reference: String,
        groups: CheckinGroups,
        sscopAlternative: CheckinConnectionWithAlternative?,
        promptQuestions: List<CheckinPromptQuestion>
    ) = checkinApi.checkInPassengers(
        reference,
        groups.createAcceptanceRequest(allowanceSharingAllowed, sscopAlternative, promptQuestions)
    ).handleResponse()?.toCheckinGroups(groups.bookingCode) ?: throw CheckinException()

    /**
     * Confirm rebooking
     */

    suspend fun confirmRebooking(reference: String, data: RebookingConfirmedData) {
        // This response is not passed through handleResponse, so no error body is decoded or
        // reported and nothing is returned to the caller.
        checkinApi.confirmRebooking(reference, data.toConfirmRebookingRequestDto())
    }

    /**
     * Send checkin documents by email
     */

    suspend fun emailCheckinDocuments(
        reference: String,
        deliveryOptions: DeliveryOptions,
        acceptedForm: ConfirmationDocumentType
    ) {
        // Without a checkinDocumentsLink no request is sent and the method returns quietly. The
        // result of handleResponse is discarded; it is called only so that a failed send throws.
        deliveryOptions.checkinDocumentsLink?.let {
            checkinApi.emailCheckinDocuments(
                it,
                deliveryOptions.toDocumentToBeSentRequest(reference, acceptedForm)
            ).handleResponse()
        }
    }

    /**
     * Get alternative flights for goshow
     */

    suspend fun getAlternativeFlightsForGoShow(reference: String): CheckinAlternativeFlights? =
        checkinApi.getAlternativeFlightsForGoShow(reference).handleResponse()?.toAlternativeFlights()

    /**
     * Get alternative flights for SSCOP
     */

    suspend fun getAlternativeFlightsForSSCOP(
        reference: String,
        countryCode: String?,
        isIntraContinental: Boolean?
    ): CheckinAlternativeFlights? =
        checkinApi.getAlternativeFlightsForSSCOP(
            reference, countryCode, isIntraContinental
        ).handleResponse()?.toAlternativeFlights()

    /**
     * Get boarding passes for given delivery type
     */

    suspend fun getBoardingPassesForType(
        reference: String,
        type: CheckinDeliveryType,
        deliveryOptions: DeliveryOptions
    ): List<BoardingPassData> = deliveryOptions.checkinDocumentsLink?.let { link ->
        checkinApi.getBoardingPasses(
            link,
            deliveryOptions.buildBoardingPassRequest(type)
        ).handleResponse()?.toBoardingPasses(reference, type)
    } ?: throw CheckinException()

    /**
     * Get full checkin groups
     */

    suspend fun getCheckinGroups(
        reference: String, request: CheckinGroupsRequest
    ): CheckinGroups? {
        // A 204 or empty body from startCheckin makes checkinGroup null, and the early return
        // below then passes that null back to the caller.
        val checkinGroupsDto = checkinApi.startCheckin(reference, request.toGroupsRequestDto()).handleResponse()
        val checkinGroup = checkinGroupsDto?.toCheckinGroups(request.bookingCode)

        // If the groups carry no onwardTripDetails link, or the link is null or empty, the first
        // result is returned unchanged. Only when a link exists is a second request made.
        val url = checkinGroup?.links?.onwardTripDetails?.href.takeIf { it.isNotNullOrEmpty() } ?: return checkinGroup
        // The onward-trip request names just the first connection's id; with no connections the id
        // is sent as null.
        val body = UpdateConnectionRequestDto(
            UpdateConnectionDto(
                checkinGroup?.connectionList?.firstOrNull()?.id
            )
        )
        // An error status on this second call throws, even though startCheckin already succeeded,
        // so the caller gets no groups at all in that case.
        val onwardResponse = checkinApi.getOnwardTripDetails(url, body).handleResponse()
        // When the onward call returns a body, its groups replace the first result. Because they
        // are newly mapped, train9BRedirectLink is copied over from the first result's
        // boardingDocumentsAndShop link. A null onward result falls back to the groups from
        // startCheckin.
        return onwardResponse?.toCheckinGroups(request.bookingCode)?.also {
            it.train9BRedirectLink = checkinGroup?.checkinRedirectLinks?.boardingDocumentsAndShop
        } ?: checkinGroup
    }

    /**
     * Fetches a list of dangerous goods by accessing an URL retrieved from the API
     * @param url: the URL from which the data will be fetched
     * @return the dangerous goods list
     */
    suspend fun getDangerousGoodsByUrl(
        url: String
    ): List<DangerousGoodsItem> = checkinApi.getDangerousGoodsFromUrl(url).handleResponse()?.toDangerousGoodsItems()
        ?: throw CheckinException()

    /**
     * Get delivery options for given reference
     */

    suspend fun getDeliveryOptions(
        reference: String
    ): DeliveryOptions = checkinApi.getDeliveryOptions(reference).handleResponse()?.toDeliveryOptions()
        ?: throw CheckinException()

    /**
     * Get reference data for given reference
     */

    suspend fun getReferenceData(reference: String): CheckinApiReferenceData? =
        checkinApi.retrieveReferenceData(reference).handleResponse()
            ?.toReferenceData()

    /**
     * Retrieves the SSCOP no alternative banner
     */
    suspend fun getSSCOPNoAlternativeBanner(reference: String): SSCOPNoAlternativeBannerItem? =
        checkinApi.getSSCOPNoAlternativeBanner(reference).handleResponse()?.toNoAlternativeBannerItem()

    /**
     * Get train boarding passes for given checkin groups
     */

    suspend fun getTrainBoardingPassForPassenger(
        reference: String, marketingCarrier: String, checkinGroups: CheckinGroups, deliveryOptions: DeliveryOptions,
        currentTime: Long
    ): List<BoardingPassData> = deliveryOptions.checkinDocumentsLink?.let { link ->
        checkinGroups.getFlightNumberByDepartureStation(marketingCarrier)?.let { flightNumber ->
            checkinApi.getTrainBoardingPassForPassenger(
                link,
                createDefaultBoardingPassRequest(reference, marketingCarrier)
            ).handleResponse()?.parseBoardingPassBody(
                reference, marketingCarrier, checkinGroups.bookingCode, flightNumber, currentTime
            )
        }
    } ?: throw CheckinException()

    /**
     * Refresh checkin groups
     */

    suspend fun refreshCheckinGroups(reference: String, bookingCode: String): CheckinGroups =
        checkinApi.refreshCheckinGroups(reference).handleResponse()?.toCheckinGroups(bookingCode)
            ?: throw CheckinException()

    /**
     * Select passengers at checkin
     */

    suspend fun selectPassengers(
        reference: String, bookingCode: String, passengers: List<CheckinPassenger>
    ): CheckinGroups =
        checkinApi.selectPassengers(
            reference, SelectPassengersRequestDto(
                SelectPassengersGroupRequestDto(passengers.map { it.toPassengerRequestDto() })
            )
        ).handleResponse()?.toCheckinGroups(bookingCode) ?: throw CheckinException()

    /**
     * Transfer selected SSCOP alternative
     */

    suspend fun sendTransferSSCOP(
        reference: String, alternative: CheckinConnectionWithAlternative
    ): CheckinGroups = alternative.transferLink?.let {
        // A null transferLink or a null response body both end in the CheckinException after the
        // let, so callers never get a null result.
        checkinApi.sendSSCOPTransferByLink(it).handleResponse()?.toCheckinGroups(reference)
    } ?: throw CheckinException()

    /**
     * Update passengers ADC information
     */

    suspend fun updatePassengersADCInformation(
        reference: String, request: PassengerInformationRequest, bookingCode: String
    ): CheckinGroups =
        checkinApi.updatePassengersADCInformation(
            reference, request.toUpdatePassengerInformationRequestDto()
        ).handleResponse()?.toCheckinGroups(bookingCode) ?: throw CheckinException()

    companion object
}
