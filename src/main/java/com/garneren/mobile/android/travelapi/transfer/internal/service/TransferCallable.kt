/*
 * Fetches a transfer from a given URL and turns it into a Transfer entity for a booking code.
 * getTransferLink calls the service held by its own TransferClient and passes the response through
 * processResponse. That step maps the status code to an empty object, a parsed body or a thrown
 * exception, and the resulting DTO is then converted with TransferFactory. Failed responses become
 * a TravelApiException in buildException, which decodes the error body with the same Retrofit
 * instance's converter and reports each exception it builds to the repository before returning it.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.service

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.transfer.entity.Transfer
import com.garneren.mobile.android.travelapi.transfer.internal.factory.TransferFactory
import com.garneren.mobile.android.travelapi.transfer.internal.model.TransferDto
import com.google.gson.Gson

import java.io.IOException

import retrofit2.Response

internal class TransferCallable internal constructor(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val dynatraceRepository: IDynatraceRepository
) {
    private val transferClient: TransferClient = TransferClient(
        travelApiConfigProvider,
        authorizationProvider,
    )

    // 204 and 404 yield an empty instance, 422 is parsed from the error body
    private inline fun <reified T : Any> processResponse(response: Response<T>): T {
        return when {
            response.code() == 204 || response.code() == 404 -> getClassInstance()
            // A 422 body is parsed as T itself, not as an error wrapper, so its content reaches
            // the caller as a normal result.
            response.code() == 422 -> Gson().fromJson(response.errorBody()?.charStream(), T::class.java)
            response.isSuccessful -> {
                // A successful response with no body also falls back to an empty instance.
                response.body() ?: getClassInstance()
            }
            else -> {
                throw buildException(response)
            }
        }
    }

    private fun buildException(response: Response<*>): Exception {
        val errorBody = response.errorBody()
        if (errorBody != null) {
            return try {
                val converter = transferClient.retrofit.responseBodyConverter<APIErrorWrapper>(
                    APIErrorWrapper::class.java,
                    arrayOfNulls<Annotation>(0)
                )

                val apiErrorWrapper = converter.convert(errorBody) as APIErrorWrapper

                // Only the first listed error is used: a body whose errors list starts with
                // description X gives message X, while an empty list or a missing description
                // falls back to the HTTP status message.
                val message: String = apiErrorWrapper.errors?.firstOrNull()?.description ?: response.message()
                val code: String? = apiErrorWrapper.errors?.firstOrNull()?.code

                val exception = TravelApiException(
                    0,
                    response.code(),
                    message = message,
                )
                dynatraceRepository.reportException(ERROR_NAME, exception)
                exception
            } catch (e: IOException) {
                Log.logErrorWithCause(TransferCallable::class.java.simpleName, "ERROR", e)
                val exception = TravelApiException(0, response.code())
                dynatraceRepository.reportException(ERROR_NAME, exception)
                exception
            }
        } else {
            val exception = TravelApiException(
                0,
                response.code(),
                message = response.message(),
            )
            dynatraceRepository.reportException(ERROR_NAME, exception)
            return exception
        }
    }

    class APIErrorWrapper {
        var errors: List<APIError>? = null
    }

    class APIError {
        var code: String? = null
        var description: String? = null
        var name: String? = null
    }

    /**
     * Needs T to have an accessible no-argument constructor; otherwise the reflective call throws.
     */
    private inline fun <reified T : Any> getClassInstance(): T {
        return T::class.java.getDeclaredConstructor().newInstance()
    }

    suspend fun getTransferLink(url: String, bookingCode: String): Transfer {
        val response: Response<TransferDto> = transferClient.callService.getTransferLink(url)
        val dto: TransferDto = processResponse(response)
        return with(TransferFactory) { dto.toTransfer(bookingCode) }
    }

    companion object {
        private const val ERROR_NAME = "TRANSFER_API"
    }
}
