/*
 * Wraps the reservation REST service reached through ReservationClient.callService, with one
 * suspend method per remote operation. Each method builds a request DTO, awaits a Retrofit
 * Response and maps the body to a domain entity through the factory extensions. Exceptions thrown
 * by most calls pass through getNetworkException, which reports them to Dynatrace and rethrows a
 * NetworkException. A non-successful response passes through buildException, which converts the
 * error body into APIErrorWrapper and maps the first error code to a ReservationException subtype
 * or a TravelApiException. The membership, device-link, frequent flyer and upgrade calls have no
 * try block, so exceptions from those calls reach the caller unchanged.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.service

import android.os.Build
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.exception.NetworkException
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelBookingSummary
import com.garneren.mobile.android.travelapi.reservation.entity.ResInvoiceRequest
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.exceptions.ResCancelBookingException
import com.garneren.mobile.android.travelapi.reservation.exceptions.ReservationException
import com.garneren.mobile.android.travelapi.reservation.extension.toRequestInvoiceDto
import com.garneren.mobile.android.travelapi.reservation.internal.factory.toCancelBookingSummary
import com.garneren.mobile.android.travelapi.reservation.internal.factory.toReservation
import com.garneren.mobile.android.travelapi.reservation.internal.factory.toUmnrUpdateRequestDto
import com.garneren.mobile.android.travelapi.reservation.internal.factory.toUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.internal.model.FrequentFlyerProgramListResponseDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.LinkDeviceResPair
import com.garneren.mobile.android.travelapi.reservation.internal.model.LoyaltyProgramCarrier
import com.garneren.mobile.android.travelapi.reservation.internal.model.LoyaltyProgramCode
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResAddMembershipToReservationDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResEmailAddressDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResEmailContactDetailsRequestDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResEmailDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResLinkDeviceToReservationDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResLinkReservationEntryDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResTripSummaryDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResUpgradeInAdvanceEligibilityDto
import com.google.gson.Gson
import java.io.IOException
import java.lang.annotation.Annotation
import retrofit2.Response

/**
 * The three provider arguments are only used to build the default ReservationClient, so a caller
 * that passes its own client leaves them unused. The only state kept is the client and the
 * Dynatrace repository, and no call depends on another having run first.
 */
internal class ReservationCallable(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val dynatraceRepository: IDynatraceRepository,
    flexEnvironmentInterceptor: FlexEnvironmentInterceptor,
    private val reservationClient: ReservationClient =
        ReservationClient(travelApiConfigProvider, authorizationProvider, flexEnvironmentInterceptor)
) {

    /**
     * Builds the query map for the lookup: lastName is always sent, firstName only when it is
     * non-null and non-empty, and the reference goes under a key chosen by its length.
     */
    suspend fun performRetrieveReservation(
        resReference: String,
        lastName: String,
        firstName: String?
    ): Reservation {
        // Any exception thrown while sending the request or building the map is reported and
        // replaced by a NetworkException, so callers see a single transport failure type.
        val response = try {
            reservationClient.callService.getReservation(
                HashMap<String, String>().apply {
                    put(LAST_NAME, lastName)
                    firstName
                        .takeIf { it.isNotNullOrEmpty() }
                        ?.let { put(FIRST_NAME, it) }
                    // A reference of at most BOOKING_CODE_SIZE characters is sent as a booking
                    // code, and a longer one as a ticket. For example, "ABC123" has 6 characters
                    // and goes under bookingCode, while a 13-digit ticket number goes under
                    // ticket.
                    when (resReference.length <= BOOKING_CODE_SIZE) {
                        true -> put(BOOKING_CODE, resReference)
                        else -> put(TICKET, resReference)
                    }
                }
            )
        } catch (networkException: Exception) {
            throw getNetworkException(networkException)
        }
        val resData = response.body()
        // A 2xx response with an empty body is treated as a failure too, so the toReservation call
        // below always gets a body.
        if (!response.isSuccessful || resData == null) {
            throw buildException(response)
        }

        return resData.toReservation()
    }

    /**
     * forceRefresh is passed as the historical flag of the list request.
     */
    suspend fun performRetrieveReservationList(forceRefresh: Boolean): List<Reservation> {
        val response = try {
            reservationClient.callService.getReservations(
                historical = forceRefresh
            )
        } catch (networkException: Exception) {
            throw getNetworkException(networkException)
        }
        val resData = response.body()
        if (!response.isSuccessful || resData == null) {
            throw buildException(response)
        }

        // A body whose reservations field is null yields an empty list rather than an error.
        return resData.reservations?.map { it.toReservation() } ?: listOf()
    }

    /**
     * Has no try block, so an exception thrown by the call reaches the caller as it is, without
     * being reported to Dynatrace.
     */
    suspend fun getFrequentFlyerProgramList(token: String): FrequentFlyerProgramListResponseDto {

        val response = reservationClient.callService.getFrequentFlyerProgramList(token)

        val frequentFlyerProgramList = when {
            // The order of the branches matters. 204 and 404 become an empty DTO before the
            // success check, and 422 is read from the error body before the final branch would
            // throw it.
            response.code() == 204 || response.code() == 404 -> FrequentFlyerProgramListResponseDto()
            // For 422 the error body is parsed by a new Gson instance into the same DTO type as a
            // normal body, so the server's 422 payload comes back as an ordinary result.
            response.code() == 422 -> Gson().fromJson(
                response.errorBody()?.charStream(),
                FrequentFlyerProgramListResponseDto::class.java
            )
            // A 2xx response with no body also becomes an empty DTO, so this method returns a
            // value for each of these status codes.
            response.isSuccessful -> response.body() ?: FrequentFlyerProgramListResponseDto()

            else -> throw buildException(response)
        }

        return frequentFlyerProgramList
    }

    /**
     * The response is discarded, so the only failure this method reports is an exception thrown by
     * the call, rethrown as a NetworkException.
     */
    suspend fun getRebookingLink(resReference: String) {
        try {
            reservationClient.callService.getRebookingLink(resReference)
        } catch (networkException: Exception) {
            throw getNetworkException(networkException)
        }
    }

    suspend fun performSendTripSummary(reservationReference: String, email: String): Void? {
        val response = try {
            reservationClient.callService.sendTripSummary(
                reservationReference, ResTripSummaryDto(
                    email = email
                )
            )
        } catch (networkException: Exception) {
            throw getNetworkException(networkException)
        }

        // Any non-2xx status becomes the exception built from its error body. On success the body
        // is returned as it is, and its type is Void?.
        if (!response.isSuccessful) {
            throw buildException(response)
        }
        return response.body()
    }

    /**
     * Reports the original exception under ERROR_NAME, then wraps only its message in a
     * NetworkException that always carries code 404, whatever the real cause was. The original
     * exception is not passed into the new one.
     */
    private fun getNetworkException(networkException: Exception): Exception {
        dynatraceRepository.reportException(ERROR_NAME, networkException)
        return NetworkException(networkException.message, 404)
    }

    /**
     * Returns true or throws, and never returns false. isModify picks between a PUT of a single
     * email entry and a POST of a list holding that one entry.
     */
    suspend fun performPutOrPostEmailContactDetails(
        reservationNumber: String,
        email: String,
        isModify: Boolean
    ): Boolean {
        val apiResponse = try {
            // The list body is built on both paths but is sent only by the POST branch. The PUT
            // branch builds its own single ResEmailDto from the same email.
            val requestBody = ResEmailContactDetailsRequestDto(
                listOf(ResEmailDto(emailAddress = ResEmailAddressDto(email)))
            )

            when {
                isModify -> reservationClient.callService.putEmailContactDetails(
                    url = reservationNumber,
                    body = ResEmailDto(emailAddress = ResEmailAddressDto(email))
                )

                else -> reservationClient.callService.postEmailContactDetails(
                    url = reservationNumber,
                    body = requestBody
                )
            }
        } catch (networkException: Exception) {
            throw getNetworkException(networkException)
        }

        if (!apiResponse.isSuccessful) {
            throw buildException(apiResponse)
        }

        return true
    }

    /**
     * For award bookings "milesSimulation" is sent as excludeFields, and null is passed otherwise.
     */
    suspend fun performRefreshReservation(
        reservationNumber: String,
        isAward: Boolean,
    ): Reservation {
        val apiResponse = try {
            reservationClient.callService.refreshReservation(
                url = reservationNumber,
                excludeFields = if (isAward) "milesSimulation" else null
            )
        } catch (networkException: Exception) {
            throw getNetworkException(networkException)
        }

        // The check covers both a failed status and a missing body, so the second body() read in
        // the else branch returns the same non-null body.
        return if (!apiResponse.isSuccessful || apiResponse.body() == null) {
            throw buildException(apiResponse)
        } else {
            apiResponse.body()!!.toReservation()
        }
    }

    /**
     * The passenger list is converted inside the try, so an exception from toUmnrUpdateRequestDto
     * is also reported and rethrown as a NetworkException.
     */
    suspend fun performUpdateUmnrInformation(reservationNumber: String, umnrPassengerList: List<ResPassenger>) {
        val response =
            try {
                reservationClient.callService.updateUmnrInformation(
                    reservationNumber, toUmnrUpdateRequestDto(umnrPassengerList)
                )
            } catch (networkException: Exception) {
                throw getNetworkException(networkException)
            }
        if (!response.isSuccessful) throw buildException(response)
    }

    /**
     * Returns the raw bytes of a successful response body.
     */
    suspend fun getUmnrHandlingForm(pnr: String): ByteArray {
        val apiResponse = try {
            reservationClient.callService.getUmnrHandlingForm(pnr)
        } catch (networkException: Exception) {
            throw getNetworkException(networkException)
        }

        if (!apiResponse.isSuccessful) {
            throw buildException(apiResponse)
        }

        // A 2xx response with no body throws a NetworkException carrying the real status code, for
        // example 200. This path skips Dynatrace reporting and error-body parsing.
        return apiResponse.body()?.bytes() ?: throw NetworkException(
            "Empty PDF body",
            apiResponse.code()
        )
    }

    /**
     * ticket is not sent with the request and is only handed to the mapper that builds the result.
     * The status handling matches getFrequentFlyerProgramList: 204 and 404 give an empty DTO, 422
     * is parsed from the error body, and exceptions from the call are not caught.
     */
    suspend fun getUpgradeInAdvanceEligibilityLink(
        resReference: String,
        ticket: String
    ): ResUpgradeInAdvanceEligibility? {
        val response =
            reservationClient.callService.getUpgradeInAdvanceEligibilityLink(resReference)

        val upgradeInAdvanceEligibility = when {
            response.code() == 204 || response.code() == 404 -> ResUpgradeInAdvanceEligibilityDto()

            response.code() == 422 -> Gson().fromJson(
                response.errorBody()?.charStream(),
                ResUpgradeInAdvanceEligibilityDto::class.java
            )

            response.isSuccessful -> response.body() ?: ResUpgradeInAdvanceEligibilityDto()

            else -> throw buildException(response)
        }

        return upgradeInAdvanceEligibility.toUpgradeInAdvanceEligibility(ticket)
    }

    /**
     * Returns true on any 2xx status, and otherwise throws the exception built from the error
     * body. Exceptions from the call itself are not caught.
     */
    suspend fun performAddMembershipToReservation(
        reservationNumber: String,
        membershipAccountId: String,
        programCode: String,
        frequentFlyerNumber: String
    ): Boolean {
        val result = reservationClient.callService.addMembership(
            reservationNumber,
            ResAddMembershipToReservationDto(
                frequentFlyerNumber = membershipAccountId,
                loyaltyProgramCode = LoyaltyProgramCode(programCode, frequentFlyerNumber)
            )
        )
        if (result.isSuccessful) {
            return true
        } else {
            throw buildException(result)
        }
    }

    /**
     * When carrierIATA is null, the loyalty program code is sent with a null carrier. Otherwise
     * the code is wrapped in a LoyaltyProgramCarrier.
     */
    suspend fun performUpdateMembershipToReservation(
        reservationNumber: String,
        membershipAccountId: String,
        programCode: String,
        carrierIATA: String?
    ): Boolean {
        val result = reservationClient.callService.updateMembership(
            reservationNumber,
            ResAddMembershipToReservationDto(
                frequentFlyerNumber = membershipAccountId,
                loyaltyProgramCode = LoyaltyProgramCode(programCode, carrier = carrierIATA?.let {
                    LoyaltyProgramCarrier(it)
                })
            )
        )
        return if (result.isSuccessful) {
            true
        } else {
            throw buildException(result)
        }
    }

    /**
     * isEnabled is sent as the string "true" or "false", and the second pair carries the device
     * model from Build.MODEL.
     */
    suspend fun performLinkDeviceToReservation(
        deviceId: String,
        reservationNumber: String,
        isEnabled: Boolean,
        applicationId: String,
        deviceToken: String
    ) {
        val response = reservationClient.callService.linkDeviceToReservation(
            reservationNumber,
            ResLinkDeviceToReservationDto(
                deviceId,
                isEnabled.toString(),
                LinkDeviceResPair(applicationId),
                deviceToken,
                LinkDeviceResPair(name = Build.MODEL)
            )
        )
        // Unlike the other methods, a failure here does not read the error body and does not
        // report to Dynatrace. It throws a NetworkException with a null message and the HTTP
        // status code.
        if (!response.isSuccessful) {
            throw NetworkException(null, response.code())
        }
    }

    /**
     * clientID is sent as the Flying Blue number. The success result is the body, typed Void?.
     */
    suspend fun performLinkReservationToFlyingBlue(
        reservationNumber: String,
        clientID: String,
    ): Void? {
        val result = try {
            reservationClient.callService.linkReservationToFlyingBlue(
                url = reservationNumber,
                loginEntryDto = ResLinkReservationEntryDto(flyingBlueNumber = clientID)
            )
        } catch (networkException: Exception) {
            throw getNetworkException(networkException)
        }
        if (result.isSuccessful) {
            return result.body()
        } else {
            throw buildException(result)
        }
    }

    /**
     * Returns true on any 2xx status, and otherwise throws the mapped exception. Exceptions thrown
     * by the call are not caught.
     */
    suspend fun performDeleteMembershipToReservation(
        reservationNumber: String
    ): Boolean {
        val response = reservationClient.callService.deleteMembership(reservationNumber)
        if (response.isSuccessful) {
            return true
        } else {
            throw buildException(response)
        }
    }

    suspend fun sendInvoiceDetails(
        reservationNumber: String,
        invoiceRequest: ResInvoiceRequest
    ): Boolean {
        // The invoice request is converted to its DTO inside the try, so an exception from
        // toRequestInvoiceDto is also reported and rethrown as a NetworkException.
        val response = try {
            reservationClient.callService.sendInvoiceData(
                reservationNumber,
                invoiceRequest.toRequestInvoiceDto()
            )
        } catch (networkException: Exception) {
            throw getNetworkException(networkException)
        }
        if (!response.isSuccessful) {
            throw buildException(response)
        }
        return true
    }

    /**
     * Builds a TravelApiException with 0 as its first argument, the HTTP status and the optional
     * label code and message. It logs and reports that exception, then returns it so the caller
     * can throw it.
     */
    private fun handleOtherErrors(
        response: Response<*>,
        msg: String? = null,
        code: String? = null
    ): TravelApiException {
        val exception = TravelApiException(
            0,
            httpErrorCode = response.code(),
            labelCode = code,
            message = msg
        )
        Log.logErrorWithCause(
            ReservationCallable::class.java.simpleName,
            "ERROR",
            exception
        )
        dynatraceRepository.reportException(ERROR_NAME, exception)
        return exception
    }

    /**
     * Returns an exception and does not throw it, so each caller writes throw
     * buildException(response).
     */
    private fun buildException(response: Response<*>): Exception {
        // When there is no error body, control falls through to the plain TravelApiException at
        // the end, which is neither logged nor reported.
        response.errorBody()?.let { errorResponseBody ->
            try {
                // Uses the client's own Retrofit converter, so the error body is parsed with the
                // same converter setup as normal responses.
                val errorWrapper =
                    reservationClient.retrofit.responseBodyConverter<APIErrorWrapper>(
                        APIErrorWrapper::class.java,
                        arrayOfNulls<kotlin.Annotation>(0)
                    ).convert(errorResponseBody) as APIErrorWrapper
                // Only the first error in the list is considered. Its description is used, falling
                // back to the HTTP reason phrase and then to an empty string.
                val errorDescription = errorWrapper.errors?.firstOrNull()?.description
                    ?: response.message().orEmpty()
                val errorCode = errorWrapper.errors?.firstOrNull()?.code
                // For example, errors [{code:"REFUND_REQUESTED", description:"d"}] yields
                // RefundRequestedException("d", "REFUND_REQUESTED"). An empty or missing list
                // makes the code null, which goes to the else branch.
                when (errorWrapper.errors?.firstOrNull()?.code) {
                    RESERVATION_UPDATE_FQTV_NOT_FOUND,
                    RESERVATION_UPDATE_FQTV_NO_MATCH_FOR_NAME ->
                        return ReservationException.MyTripAddMemberShipException(
                            errorDescription,
                            errorCode
                        )

                    // Field validation passes the error's name instead of its description,
                    // together with the error input path, so the UI can point at the field.
                    FIELD_VALIDATION ->
                        return ReservationException.InputFieldValidationException(
                            errorWrapper.errors?.firstOrNull()?.name,
                            errorCode,
                            errorWrapper.errors?.firstOrNull()?.errorInputPath
                        )

                    REFUND_REQUESTED ->
                        return ReservationException.RefundRequestedException(
                            errorDescription,
                            errorCode
                        )

                    CANCELLED_ITINERARY_VOUCHER_ISSUED ->
                        return ReservationException.CancelledWithVoucherIssuedException(
                            errorDescription,
                            errorCode
                        )

                    // The missing-first-name error code is mapped to TooManyPassengerException.
                    FIRST_NAME_MISSING_CODE ->
                        return ReservationException.TooManyPassengerException(
                            errorDescription,
                            errorCode
                        )

                    else ->
                        return handleOtherErrors(response, errorDescription, errorCode)
                }

            } catch (exception: IOException) {
                // Unreadable error body
                return handleOtherErrors(response)
            }
        }
        return TravelApiException(0, httpErrorCode = response.code(), message = response.message())
    }

    /**
     * The fields are mutable, nullable and null by default, so any missing JSON key stays null and
     * buildException falls back through safe calls.
     */
    class APIErrorWrapper {
        var errors: List<APIError>? = null
    }

    class APIError {
        var name: String? = null
        var description: String? = null
        var code: String? = null
        var errorInputPath: String? = null
    }

    /**
     * A missing body throws through buildException even on a 2xx status. A 2xx body that holds any
     * entry with severity exactly "ERROR" throws ResCancelBookingException built from that entry's
     * name and description, each empty when null.
     */
    suspend fun performPostCancelBooking(
        resReference: String
    ): ResCancelBookingSummary {
        val response = try {
            reservationClient.callService.cancelItinerary(url = resReference)
        } catch (networkException: Exception) {
            throw getNetworkException(networkException)
        }
        // The body check runs before the status check, so a failed response with no body and a
        // failed response with a body both end in buildException.
        val body = response.body() ?: throw buildException(response)
        return when {
            response.isSuccessful -> {
                // Entries with any other severity value are ignored and do not stop the summary
                // from being built.
                val error = body.errors.firstOrNull { it.severity == "ERROR" }
                if (error != null) {
                    throw ResCancelBookingException(error.name.orEmpty(), error.description.orEmpty())
                } else {
                    body.toCancelBookingSummary()
                }
            }
            else -> {
                throw buildException(response)
            }
        }
    }

    private inline fun <reified T> processResponse(response: Response<T>) : T = when {
        response.code() == 204 || response.code() == 404 -> getClassInstance()
        response.code() == 422 -> Gson().fromJson(response.errorBody()?.charStream(), T::class.java)
        response.isSuccessful -> response.body() ?: getClassInstance()
        else -> throw buildException(response)
    }

    private inline fun <reified T> getClassInstance(): T = T::class.java.getDeclaredConstructor().newInstance()

    /**
     * Holds the query keys for the lookup, the server error codes matched in buildException and
     * the tag used for Dynatrace reports.
     */
    companion object {
        private const val BOOKING_CODE = "bookingCode"
        private const val TICKET = "ticket"
        private const val FIRST_NAME = "firstName"
        private const val LAST_NAME = "lastName"
        private const val RESERVATION_UPDATE_FQTV_NOT_FOUND = "RESERVATION_UPDATE_FQTV_NOT_FOUND"
        private const val RESERVATION_UPDATE_FQTV_NO_MATCH_FOR_NAME =
            "RESERVATION_UPDATE_FQTV_NO_MATCH_FOR_NAME"
        // A reference of at most this many characters is sent as a booking code, and a longer one
        // as a ticket.
        private const val BOOKING_CODE_SIZE = 6
        private const val ERROR_NAME = "RESERVATION_API"
        private const val REFUND_REQUESTED = "REFUND_REQUESTED"
        private const val CANCELLED_ITINERARY_VOUCHER_ISSUED = "CANCELLED_ITINERARY_VOUCHER_ISSUED"
        private const val FIRST_NAME_MISSING_CODE = "INVALID_QUERY_MISSING_FIRST_NAME"
        private const val FIELD_VALIDATION = "FIELD_VALIDATION"
    }
}
