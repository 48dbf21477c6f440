package com.garneren.mobile.android.passengerclearance.api.internal.service

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.passengerclearance.api.internal.extensions.getMessages
import com.garneren.mobile.android.passengerclearance.api.internal.factory.mapToPassengerClearances
import com.garneren.mobile.android.passengerclearance.api.internal.factory.mapToSendDocumentsDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.ErrorDto
import com.garneren.mobile.android.passengerclearance.api.model.PassengersClearances
import com.garneren.mobile.android.passengerclearance.api.model.SendDocument
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.Response
import java.io.IOException

internal class PassengerClearanceService(
    apiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val dynatraceRepository: IDynatraceRepository
) {
    private val client =
        PassengerClearanceClient(
            apiConfigProvider = apiConfigProvider,
            authorizationProvider = authorizationProvider
        )

    companion object {
        // This tag is used for every error code and exception reported to Dynatrace.
        const val ERROR_NAME = "PASSENGER_CLEARANCE_API"
    }

    /**
     * The fields are nullable because Gson fills them by reflection and may leave any of them
     * unset.
     */
    class APIErrorWrapper {
        var errors: List<APIError>? = null
    }

    class APIError {
        var code: String? = null
        var description: String? = null
        var name: String? = null
    }

    /**
     * Builds the exception for status codes that processResponse does not handle itself.
     */
    private fun buildException(response: Response<*>): Exception {
        try {
            val gson = Gson()
            val errorResponse: APIErrorWrapper? =
                gson.fromJson(response.errorBody()?.charStream(), APIErrorWrapper::class.java)
            // The first error with a non-empty description wins. Later entries are ignored.
            val errorDescription = errorResponse?.errors?.firstOrNull {
                !it.description.isNullOrEmpty()
            }?.description ?: ""
            // With no usable description, the HTTP status message is used instead, so the status
            // code is always kept.
            return if (errorDescription.isNotEmpty()) {
                TravelApiException(0, httpErrorCode = response.code(), message = errorDescription)
            } else {
                TravelApiException(0, httpErrorCode = response.code(), message = response.message())
            }
        } catch (e: IOException) {
            return TravelApiException(0, httpErrorCode = response.code())
        } catch (e: JsonParseException) {
            return TravelApiException(0, httpErrorCode = response.code(), message = response.message())
        }
    }


    /**
     * Creates an empty instance of [T] through its no-argument constructor.
     */
    private inline fun <reified T : Any> getClassInstance(): T =
        T::class.java.getDeclaredConstructor().newInstance()

    /**
     * A process function to check the response and returns any processed information if it's returned from the endpoints or throws an exception.
     * @param response the [Response]
     * @return a [T] instance or throws an [com.garneren.mobile.android.travelapi.common.TravelApiException]
     */
    private inline fun <reified T : Any> processResponse(response: Response<T>): T {
        // Branch order matters: 204 counts as successful, so it must be checked before
        // isSuccessful, and 400/422 before the generic error branch.
        when {
            // Handle responses with no content or not found
            response.code() == 204 || response.code() == 404 -> {
                // An empty T has null clearances, so each caller's empty-clearances check still
                // throws. For a 204 or 404 this gives a TravelApiException with an empty message.
                return getClassInstance<T>()
            }
            // Handle responses with bad request or invalid data
            response.code() == 400 || response.code() == 422 -> {
                // 400/422 are only logged as an error code, not thrown here. The error body is
                // parsed as T so its errors list reaches the caller.
                dynatraceRepository.reportErrorCode(ERROR_NAME, response.code())
                val gson = Gson()
                // The !! throws if the error body yields no object.
                return gson.fromJson(response.errorBody()?.charStream(), T::class.java)!!
            }
            // Handle successful responses
            response.isSuccessful -> {
                // A 2xx with no body becomes an empty T, which callers then reject as having no
                // clearances.
                return response.body() ?: getClassInstance<T>()
            }
            // Handle other error responses
            else -> {
                // The exception is reported before it is thrown, so the caller never has to report
                // it again.
                val exception = buildException(response)
                dynatraceRepository.reportException(ERROR_NAME, exception)
                throw exception
            }
        }
    }

    /**
     * Only entries whose severityLevel is "error", in any case, count. With none, the message is
     * empty and no status code is set.
     */
    private fun throwFirstErrorSeverityException(errors: List<ErrorDto>?): Nothing {
        throw TravelApiException(0,
            message = errors?.firstOrNull { it.severityLevel.equals("error", ignoreCase = true) }?.description
                ?: ""
        )
    }

    /**
     * Returns all the cleared Documents for [passengerId] passenger Id.
     * @param passengerId the passenger id
     * @return the [PassengersClearances]
     * @throws TravelApiException based on the Response
     */
    suspend fun getPassengersClearances(
        passengerId: String
    ): PassengersClearances {
        val response = client.service
            .getPassengersClearances(bookingReference = passengerId)
        val passengerClearancesResultDto = processResponse(response)
        // An empty or missing clearances list is treated as a failure, even when the HTTP status
        // was 204, 404, 400 or 422.
        if (passengerClearancesResultDto.passengerClearances.isNullOrEmpty()) {
            throwFirstErrorSeverityException(passengerClearancesResultDto.errors)
        }
        return passengerClearancesResultDto.mapToPassengerClearances(
            mappedMessages = passengerClearancesResultDto.getMessages()
        )
    }

    /**
     * Returns the optional Documents for [passengerId] passenger Id.
     * @param passengerId the passenger id
     * @return the [PassengersClearances]
     * @throws TravelApiException based on the Response
     */
    suspend fun getOptionalDocuments(
        passengerId: String
    ): PassengersClearances {
        val response = client.service
            .getOptionalDocuments(url = passengerId)
        val passengerClearancesResultDto = processResponse(response)
        if (passengerClearancesResultDto.passengerClearances.isNullOrEmpty()) {
            throwFirstErrorSeverityException(passengerClearancesResultDto.errors)
        }
        return passengerClearancesResultDto.mapToPassengerClearances(
            mappedMessages = passengerClearancesResultDto.getMessages()
        )
    }

    /**
     * Add a Document for [passengerId] passenger Id.
     * @param passengerId the passenger id
     * @param document the document [SendDocument]
     * @return a [Pair] of [Boolean] = Success and [PassengersClearances]
     * @throws TravelApiException based on the Response
     */
    suspend fun addDocument(
        passengerId: String,
        document: SendDocument
    ): Pair<Boolean, PassengersClearances> {
        val response = client.service
            .addDocument(url = passengerId, sendDocumentsDto = document.mapToSendDocumentsDto())
        val passengerClearancesResultDto = processResponse(response)
        if (passengerClearancesResultDto.passengerClearances.isNullOrEmpty()) {
            throwFirstErrorSeverityException(passengerClearancesResultDto.errors)
        }
        // The Boolean is false when a 400/422 error body still held clearances. The caller gets
        // the data along with the failure flag.
        return Pair(
            response.isSuccessful,
            passengerClearancesResultDto.mapToPassengerClearances(
                mappedMessages = passengerClearancesResultDto.getMessages()
            )
        )
    }

    /**
     * Update the Documents for [passengerId] passenger Id.
     * @param passengerId the passenger id
     * @param document the document [SendDocument]
     * @return a [Pair] of [Boolean] = Success and [PassengersClearances]
     * @throws TravelApiException based on the Response
     */
    suspend fun updateDocument(
        passengerId: String,
        document: SendDocument
    ): Pair<Boolean, PassengersClearances> {
        val response = client.service
            .updateDocument(url = passengerId, sendDocumentsDto = document.mapToSendDocumentsDto())
        val passengerClearancesResultDto = processResponse(response)
        if (passengerClearancesResultDto.passengerClearances.isNullOrEmpty()) {
            throwFirstErrorSeverityException(passengerClearancesResultDto.errors)
        }
        return Pair(
            response.isSuccessful,
            passengerClearancesResultDto.mapToPassengerClearances(
                mappedMessages = passengerClearancesResultDto.getMessages()
            )
        )
    }

    /**
     * Delete the Document [documentId].
     * @param documentId the document id
     * @return a [Pair] of [Boolean] = Success and [PassengersClearances]
     * @throws TravelApiException based on the Response
     */
    suspend fun deleteDocument(
        documentId: String
    ): Pair<Boolean, PassengersClearances> {
        val response = client.service
            .deleteDocument(url = documentId)
        val passengerClearancesResultDto = processResponse(response)
        if (passengerClearancesResultDto.passengerClearances.isNullOrEmpty()) {
            throwFirstErrorSeverityException(passengerClearancesResultDto.errors)
        }
        return Pair(
            response.isSuccessful,
            passengerClearancesResultDto.mapToPassengerClearances(
                mappedMessages = passengerClearancesResultDto.getMessages()
            )
        )
    }
}
