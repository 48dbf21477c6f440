/*
 * Wraps the voucher compensation endpoints of a CompensationClient in suspend functions that turn
 * domain inputs into request DTOs, run the call and map the reply back to domain results. Every
 * public call goes through processCall, which runs the request, checks it with processResponse,
 * applies a transform and rethrows any failure through buildException. A non-success reply becomes
 * a TravelApiException carrying the HTTP code and, when the error body parses, the first error's
 * description. The only state kept between calls is the client built at construction, whose
 * Retrofit instance also decodes error bodies.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.VoucherFactory.toEligibilityRequestDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.VoucherFactory.toEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.VoucherFactory.toIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.VoucherFactory.toVoucherResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherEligibilityRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.helper.toGenerateVoucherRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.helper.toIssueCompensationRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.UpdateVoucherStatusRequestDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.VoucherStatusItemDto

import okhttp3.HttpUrl

import retrofit2.HttpException
import retrofit2.Response

internal class CompensationCallable(private val travelApiConfigProvider: ITravelApiConfigProvider,
                                      authorizationProvider: ITravelApiAuthorizationProvider) {

    /**
     * Built once per instance; its retrofit converters are reused by buildException to read error
     * bodies.
     */
    private val voucherClient = CompensationClient(travelApiConfigProvider, authorizationProvider)

    /**
     * Target shape for a parsed error body; only the description of the first entry is ever read.
     */
    class APIError {
        var code: String? = null
        var name: String? = null
        var description: String? = null
    }

    /**
     * Mutable properties with defaults give this class a no-argument constructor for the body
     * converter to fill.
     */
    class APIErrorWrapper {
        var errors: List<APIError>? = null
    }

    companion object {
        private val VOUCHER_COMPONENT_TAG = "VOUCHER_COMPONENT"
        /**
         * Sent as the status of every voucher in performUpdateVoucherStatus.
         */
        private val HOTEL_VOUCHER_DELIVERED_STATUS = "D"
    }

    /**
     * Used for non-2xx replies; with no error body the exception holds only the reply's code and
     * status message.
     */
    private fun buildException(response: Response<*>): Exception {
        val errorBody = response.errorBody()
            ?: return TravelApiException(
                0,
                response.code(),
                message = response.message()
            )

        return try {
            // Which converter is returned depends on how the client's Retrofit was configured; no
            // annotations are passed.
            val converter = voucherClient.retrofit.responseBodyConverter<APIErrorWrapper>(
                APIErrorWrapper::class.java,
                arrayOf(),
            )
            val errorWrapper = converter.convert(errorBody) as APIErrorWrapper
            // A null or empty errors list, or a null first description, falls back to the status
            // message, so a 404 with an empty errors list yields response.message().
            val errorMessage = errorWrapper.errors?.firstOrNull()?.description
                ?: response.message()

            TravelApiException(
                0,
                response.code(),
                message = errorMessage,
            )
        } catch (e: Exception) {
            logMessageIfEnabled("{ERROR::  $e}")
            // If the error body can't be parsed, the exception carries only the HTTP code and
            // status message, and the cause goes unreported because logging does nothing.
            TravelApiException(
                0,
                response.code(),
                message = response.message()
            )
        }
    }

    /**
     * A TravelApiException thrown from processResponse is not an HttpException and passes through
     * unchanged; an HttpException without a response is also rethrown as is.
     */
    private fun buildException(exception: Exception): Exception {
        return if (exception is HttpException) {
            exception.response()?.let { response ->
                TravelApiException(
                    0,
                    response.code(),
                    message = response.message()
                )
            } ?: exception
        } else {
            exception
        }
    }

    // Intentionally a no-op: nothing is logged.
    private fun logMessageIfEnabled(message: String) {}

    /**
     * Inline and reified so R's class is available to processResponse for the empty-body fallback;
     * tag appears only in log text.
     */
    private suspend inline fun <T, reified R> processCall(
        crossinline call: suspend () -> Response<R>,
        tag: String = "undefined",
        crossinline transform: (R) -> T,
    ): T {
        logMessageIfEnabled("$VOUCHER_COMPONENT_TAG $tag call start")
        // Declared outside the try so the failure log can include it; it stays null if call throws
        // before a response exists.
        var requestUrl: HttpUrl? = null

        return try {
            val response = call()
            requestUrl = response.raw().request.url
            // The transform runs inside the try, so mapping errors are also routed through
            // buildException.
            val transformed = transform(processResponse(response, R::class.java))
            logMessageIfEnabled(
                "$VOUCHER_COMPONENT_TAG $tag success.\n" +
                        "url : $requestUrl\n" +
                        "response: $transformed"
            )
            transformed
        } catch (e: Exception) {
            logMessageIfEnabled(
                "$VOUCHER_COMPONENT_TAG $tag call failed.\n" +
                        "url : $requestUrl\n" +
                        "exception: $e"
            )
            // Coroutine cancellation is an Exception too; it is rethrown unchanged because
            // buildException returns non-HTTP exceptions as they are.
            throw buildException(e)
        }
    }

    private fun <T> processResponse(response: Response<T>, clazz: Class<T>): T {
        // Success here means a 2xx code; anything else becomes a TravelApiException.
        if (!response.isSuccessful) {
            throw buildException(response)
        }
        // A missing body is replaced by Unit for Unit-typed calls, otherwise by an instance built
        // through the no-argument constructor, so every other response type used here must
        // declare one, or the reflection call throws.
        @Suppress("UNCHECKED_CAST")
        return response.body()
            ?: if (clazz == Unit::class.java) Unit as T else clazz.getDeclaredConstructor().newInstance()
    }

    suspend fun generateVoucher(
        vouchers: List<VoucherUiData>,
        notificationSmsIndicator: Boolean,
        notificationMailIndicator: Boolean,
    ): VoucherResponse {
        // The request DTO is built inside the lambda, so conversion failures are caught and logged
        // like call failures.
        return processCall(
            { voucherClient.callService.generateVoucher(
                vouchers.toGenerateVoucherRequest(notificationSmsIndicator,
                    notificationMailIndicator)) },
            "generateVoucher"
        ) { responseDto -> responseDto.toVoucherResponse() }
    }

    suspend fun performIssueCompensation(
        vouchers: List<NotActivatedVoucher>,
        journeyId: String,
    ): FNBIssueCompensationResponse {
        return processCall(
            { voucherClient.callService.getIssueCompensation( journeyId,
                vouchers.toIssueCompensationRequest()
            ) },
            "performIssueCompensation"
        )  { responseDto -> responseDto.toIssueCompensationResponse() }
    }


    suspend fun performSSCOPEligibleCompensation(
        journeyId: String,
        eligibilityRequest: VoucherEligibilityRequest?
    ): FNBEligibleCompensationResponse {
        return processCall(
            {
                // A non-null request selects the request endpoint, a null one the plain lookup;
                // both replies share one transform, so both endpoints must return the same DTO
                // type.
                if (eligibilityRequest != null) {
                    val request = eligibilityRequest.toEligibilityRequestDto()
                    voucherClient.callService.requestSSCOPEligibleCompensation(journeyId, request)
                } else {
                    voucherClient.callService.getSSCOPEligibleCompensation( journeyId )
                }
            },
            "performSSCOPEligibleCompensation"
        ) { responseDto -> responseDto.toEligibleCompensationResponse() }
    }

    suspend fun performUpdateVoucherStatus(
        journeyId: String,
        voucherIds: List<String>
    ) {
        // Each id gets the same status; an empty list still sends a request with no items.
        val vouchers = voucherIds.map { VoucherStatusItemDto(it, HOTEL_VOUCHER_DELIVERED_STATUS) }
        val request = UpdateVoucherStatusRequestDto(vouchers)

        // The empty transform discards whatever body comes back, so the caller learns only success
        // or a thrown exception.
        processCall(
            { voucherClient.callService.updateVoucherStatus( journeyId, request ) },
            "performUpdateVoucherStatus"
        ) {}
    }
}
