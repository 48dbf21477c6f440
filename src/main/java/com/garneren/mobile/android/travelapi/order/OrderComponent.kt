/*
 * Wraps the travel order HTTP service in suspend calls that run on a chosen dispatcher and turn
 * Retrofit responses into domain response objects or thrown OrderApiException values. initialize
 * must run before any request, because it sets the lateinit service and monitoring fields that
 * every request path reads. Most public calls delegate to OrderApiService, then hand the Retrofit
 * Response, its DTO class and an OrderAPIEndPoint label to parseResponse, which decides by status
 * code whether to return the body, build a default DTO or throw. The DTO is then mapped to its
 * domain type by the util converters, and 204, 303 and error statuses are reported to the
 * Dynatrace repository under the endpoint's apiName.
 */
package com.garneren.mobile.android.travelapi.order

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.order.enum_.OrderAPIEndPoint
import com.garneren.mobile.android.travelapi.order.internal.model.response.OrderApiErrorInfoDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.OrderV2ResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PassengerFieldsResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentBinCheckResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentLinksResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentOptionsV2ResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentStatusResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.TicketConditionsResponseDto
import com.garneren.mobile.android.travelapi.order.internal.service.OrderApiService
import com.garneren.mobile.android.travelapi.order.model.request.Channel
import com.garneren.mobile.android.travelapi.order.model.request.PassengerFieldsRequest
import com.garneren.mobile.android.travelapi.order.model.request.PaymentMilesRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.PaymentOptionsRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.ResumePaymentRequestBody
import com.garneren.mobile.android.travelapi.order.model.response.DeleteOrderResponse
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiErrorInfo
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFieldsResponse
import com.garneren.mobile.android.travelapi.order.model.response.PaymentBinCheckResponse
import com.garneren.mobile.android.travelapi.order.model.response.PaymentLinksResponse
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentStatusResponse
import com.garneren.mobile.android.travelapi.order.model.response.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues
import com.garneren.mobile.android.travelapi.order.util.toOrderApiErrorInfo
import com.garneren.mobile.android.travelapi.order.util.toOrderV2Response
import com.garneren.mobile.android.travelapi.order.util.toPaymentBinCheckResponse
import com.garneren.mobile.android.travelapi.order.util.toPaymentLinksResponse
import com.garneren.mobile.android.travelapi.order.util.toPaymentOptionsV2Response
import com.garneren.mobile.android.travelapi.order.util.toPaymentStatusResponse
import com.garneren.mobile.android.travelapi.order.util.toTicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.util.toPassengerFieldsResponse
import com.google.gson.Gson

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * As a Kotlin object there is one process-wide instance, so the fields below are shared by every
 * caller and every coroutine.
 */
object OrderComponent {

    /**
     * getAndSet flips this atomically, so of two racing initialize calls only one can enter the
     * wiring block.
     */
    private val initialized = AtomicBoolean(false)
    private lateinit var configProvider: ITravelApiConfigProvider
    /**
     * Read by every request method; calling one before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderApiService: OrderApiService
    /**
     * Used by parseResponse, reportDynatraceStatus and reportException, so it too must be set by
     * initialize before any request.
     */
    private lateinit var dynatraceRepository: IDynatraceRepository
    /**
     * One Gson shared by parseResponse for 303 bodies and by parseErrorInfo for error bodies.
     */
    private val gson = Gson()

    @JvmStatic
    fun initialize(
        travelApiConfigProvider: ITravelApiConfigProvider,
        travelAuthorizationProvider: ITravelApiAuthorizationProvider,
        customerVersionName: String,
        dynatraceRepository: IDynatraceRepository,
        flexEnvironmentInterceptor: FlexEnvironmentInterceptor,
    ) {
        // Later calls are ignored even with different providers, so the first arguments stay in
        // effect for the life of the process.
        if (!initialized.getAndSet(true)) {
            configProvider = travelApiConfigProvider
            // The customer version name is passed on as the service's consumerVersionName,
            // together with both providers and the interceptor.
            orderApiService =
                OrderApiService(
                    travelApiConfigProvider = travelApiConfigProvider,
                    travelAuthorizationProvider = travelAuthorizationProvider,
                    consumerVersionName = customerVersionName,
                    flexEnvironmentInterceptor = flexEnvironmentInterceptor,
                )
            // this. is needed because the parameter shadows the property of the same name.
            this.dynatraceRepository = dynatraceRepository
        }
    }

    /**
     * Like most calls below, the body runs inside withContext on the given dispatcher,
     * Dispatchers.IO unless the caller passes another such as a test dispatcher, and the mapped
     * result is returned to the caller's context.
     */
    @JvmStatic
    suspend fun postFilledPassengerFields(
        passengerFieldsUrl: String,
        conversationStateId: String,
        request: PassengerFieldsRequest,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentLinksResponse =
        withContext(dispatcher) {
            val response =
                orderApiService.postFilledPassengerFields(
                    url = passengerFieldsUrl,
                    conversationStateId = conversationStateId,
                    passengerFieldsRequest = request
                )

            // Status handling, including any throw, happens in parseResponse under the
            // POST_PASSENGERS_FIELDS label before the DTO is mapped.
            response.toPaymentLinksResponse(OrderAPIEndPoint.POST_PASSENGERS_FIELDS)
        }

    @JvmStatic
    suspend fun postOrderAncillaryShop(
        url: String?,
        shopID: String?,
        countryCode: String,
        channel: Channel,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): OrderV2Response =
        withContext(dispatcher) {
            // url and shopID may be null and are passed unchanged as shopURL and somosShopID.
            val response =
                orderApiService.postOrderAncillaryShop(
                    shopURL = url,
                    somosShopID = shopID,
                    sourceChannel = channel,
                    countryCode = countryCode,
                )
            // Shares the POST_ORDER label with postOrderTimeToThink and postOrderFlightOffer, so
            // monitoring reports from all three carry the same apiName.
            response.toOrderResponse(OrderAPIEndPoint.POST_ORDER)
        }

    @JvmStatic
    suspend fun postOrderTimeToThink(
        bookingCode: String,
        countryCode: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): OrderV2Response =
        withContext(dispatcher) {
            val response = orderApiService.postOrderTimeToThink(bookingCode, countryCode)
            response.toOrderResponse(OrderAPIEndPoint.POST_ORDER)
        }

    @JvmStatic
    suspend fun postPay(
        url: String?,
        values: OrderIdentificationValues,
        body: PaymentOptionsRequestBody?,
        adyen3ds2SdkVersion: String?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentLinksResponse =
        withContext(dispatcher) {
            // url may be null and is passed as cappPaymentUrl; the 3DS2 SDK version string is
            // forwarded as given.
            val response = orderApiService.postPay(
                cappPaymentUrl = url,
                orderIdentificationValues = values,
                body = body,
                adyen3ds2SdkVersion = adyen3ds2SdkVersion,
            )
            response.toPaymentLinksResponse(OrderAPIEndPoint.POST_PAY)
        }

    @JvmStatic
    suspend fun postResume(
        url: String?,
        values: OrderIdentificationValues,
        payResource: String?,
        body: ResumePaymentRequestBody?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentLinksResponse =
        withContext(dispatcher) {
            // payResource is passed to the service as its alreadyAuthenticated argument.
            val response = orderApiService.resumePayment(
                cappPaymentUrl = url,
                orderIdentificationValues = values,
                alreadyAuthenticated = payResource,
                body = body,
            )
            response.toPaymentLinksResponse(OrderAPIEndPoint.POST_RESUME)
        }

    @JvmStatic
    suspend fun postVouchers(
        url: String,
        values: OrderIdentificationValues,
        body: PaymentOptionsRequestBody?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentOptionsV2Response =
        withContext(dispatcher) {
            val response =
                orderApiService.postVouchers(
                    orderUrl = url,
                    orderIdentificationValues = values,
                    body = body,
                )
            // As an order payment options DTO, a 204 here throws OrderApiException instead of
            // yielding an empty result.
            response.toPaymentOptionsV2Response(OrderAPIEndPoint.POST_VOUCHERS)
        }

    @JvmStatic
    suspend fun putBankIdentificationNumber(
        values: OrderIdentificationValues,
        body: PaymentOptionsRequestBody?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentBinCheckResponse =
        withContext(dispatcher) {
            val response = orderApiService.putBankIdentificationNumber(values, body)
            // No private wrapper exists for this DTO type, so parseResponse is called directly
            // with the class and label before mapping.
            parseResponse(response, PaymentBinCheckResponseDto::class.java, OrderAPIEndPoint.PUT_BANK_IDENTIFICATION_NUMBER).toPaymentBinCheckResponse()
        }

    @JvmStatic
    suspend fun putCurrency(
        values: OrderIdentificationValues,
        body: PaymentOptionsRequestBody?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentLinksResponse =
        withContext(dispatcher) {
            // Unlike postVouchers and putDiscountCode, no order URL is taken; only the
            // identification values and body are sent.
            val response =
                orderApiService.putCurrency(
                    orderIdentificationValues = values,
                    body = body,
                )
            response.toPaymentLinksResponse(OrderAPIEndPoint.PUT_CURRENCY)
        }

    @JvmStatic
    suspend fun putDiscountCode(
        url: String,
        values: OrderIdentificationValues,
        body: PaymentOptionsRequestBody?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentOptionsV2Response =
        withContext(dispatcher) {
            val response =
                orderApiService.putDiscountCode(
                    orderUrl = url,
                    orderIdentificationValues = values,
                    body = body,
                )
            // A 204 throws here too, since the expected DTO is PaymentOptionsV2ResponseDto.
            response.toPaymentOptionsV2Response(OrderAPIEndPoint.PUT_DISCOUNT)
        }

    @JvmStatic
    suspend fun putMiles(
        values: OrderIdentificationValues,
        body: PaymentMilesRequestBody?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentOptionsV2Response =
        withContext(dispatcher) {
            // Takes a PaymentMilesRequestBody rather than the PaymentOptionsRequestBody used by
            // the other put calls.
            val response =
                orderApiService.putMiles(
                    orderIdentificationValues = values,
                    body = body,
                )
            response.toPaymentOptionsV2Response(OrderAPIEndPoint.PUT_MILES)
        }

    @JvmStatic
    suspend fun deleteCurrency(
        values: OrderIdentificationValues,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentLinksResponse =
        withContext(dispatcher) {
            // No body is sent; the identification values alone select the currency to remove.
            val response = orderApiService.deleteCurrency(values)
            response.toPaymentLinksResponse(OrderAPIEndPoint.DELETE_CURRENCY)
        }

    @JvmStatic
    suspend fun deleteDiscountCode(
        url: String,
        values: OrderIdentificationValues,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentOptionsV2Response =
        withContext(dispatcher) {
            val response =
                orderApiService.deleteDiscountCode(
                    orderUrl = url,
                    orderIdentificationValues = values,
                )
            // Labelled DELETE_DISCOUNT, so monitoring reports stay apart from the PUT_DISCOUNT
            // call.
            response.toPaymentOptionsV2Response(OrderAPIEndPoint.DELETE_DISCOUNT)
        }

    @JvmStatic
    suspend fun deleteOrder(url: String): DeleteOrderResponse {
        // Unlike the other calls, this runs on the caller's coroutine context without withContext
        // and skips parseResponse, so nothing is reported to Dynatrace.
        val response = orderApiService.deleteOrder(url)
        // Any 2xx maps to Success; every other code, including 303 and 400, becomes Error with the
        // HTTP code and status message instead of an exception.
        return if (response.isSuccessful) {
            DeleteOrderResponse.Success
        } else {
            DeleteOrderResponse.Error(code = response.code(), message = response.message())
        }
    }

    @JvmStatic
    suspend fun deleteVoucher(
        url: String,
        values: OrderIdentificationValues,
        voucherIdentity: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentOptionsV2Response =
        withContext(dispatcher) {
            // voucherIdentity is sent as the service's code argument.
            val response =
                orderApiService.deleteVoucher(
                    orderUrl = url,
                    orderIdentificationValues = values,
                    code = voucherIdentity
                )
            response.toPaymentOptionsV2Response(OrderAPIEndPoint.DELETE_VOUCHERS)
        }

    @JvmStatic
    suspend fun getOrder(
        values: OrderIdentificationValues,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): OrderV2Response =
        withContext(dispatcher) {
            // Looks the order up by identification values; the overload further down takes a URL
            // instead.
            val response = orderApiService.getOrder(values)
            response.toOrderResponse(OrderAPIEndPoint.GET_ORDER)
        }

    @JvmStatic
    suspend fun getPayment(
        url: String?,
        values: OrderIdentificationValues,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentStatusResponse =
        withContext(dispatcher) {
            val response = orderApiService.getPaymentStatus(url, values)
            // url may be null and is forwarded as given; the status DTO is parsed without the
            // empty-body check, so a 204 gives a default instance.
            parseResponse(response, PaymentStatusResponseDto::class.java, OrderAPIEndPoint.GET_PAYMENT_STATUS).toPaymentStatusResponse()
        }

    @JvmStatic
    suspend fun getTicketConditions(
        ticketConditionUrl: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): TicketConditionsResponse =
        withContext(dispatcher) {
            val response = orderApiService.getTicketConditions(ticketConditionUrl)
            // ticketConditionUrl is the full request URL, passed straight to the service.
            parseResponse(response, TicketConditionsResponseDto::class.java, OrderAPIEndPoint.GET_TICKET_CONDITIONS).toTicketConditionsResponse()
        }

    /**
     * Below are the private helper functions that are used Internally
     *
     */
    private fun Response<OrderV2ResponseDto>.toOrderResponse(point: OrderAPIEndPoint): OrderV2Response {
        // Binds the DTO class for parseResponse so callers give only the endpoint label; the
        // parsed DTO is then mapped by the util toOrderV2Response.
        return parseResponse(this, OrderV2ResponseDto::class.java, point).toOrderV2Response()
    }

    /**
     * Same name as the imported util mapper but a different receiver: this one takes the Retrofit
     * Response, and the call on the parsed DTO resolves to the util mapper.
     */
    private fun Response<PaymentLinksResponseDto>.toPaymentLinksResponse(point: OrderAPIEndPoint): PaymentLinksResponse =
        parseResponse(this, PaymentLinksResponseDto::class.java, point).toPaymentLinksResponse()

    private fun Response<PaymentOptionsV2ResponseDto>.toPaymentOptionsV2Response(point: OrderAPIEndPoint): PaymentOptionsV2Response {
        // Because the DTO class is PaymentOptionsV2ResponseDto, a 204 on any call using this
        // wrapper throws.
        return parseResponse(this, PaymentOptionsV2ResponseDto::class.java, point).toPaymentOptionsV2Response()
    }

    /**
     * Branch order matters: 204 and 303 are checked before isSuccessful. Example: a 201 with null
     * body returns a default instance, a 303 with JSON in its error body is parsed into c, and a
     * 404 throws OrderApiException with code 404.
     */
    private fun <T : Any> parseResponse(
        response: Response<T>,
        c: Class<T>,
        point: OrderAPIEndPoint
    ): T {
        when {
            // Checked before isSuccessful because 204 is a 2xx code and would otherwise take the
            // success branch.
            response.code() == 204 -> {
                // Reported before the class check, so the 204 is counted whether or not this call
                // then throws.
                reportDynatraceStatus(point.apiName, response.code())

                // Order and payment options responses must not be empty
                if (c.isAssignableFrom(OrderV2ResponseDto::class.java) ||
                    c.isAssignableFrom(PaymentOptionsV2ResponseDto::class.java)
                ) {
                    val errorText = response.errorBody()?.string()
                    throw OrderApiException(
                        response.code(),
                        errorText,
                        parseErrorInfo(errorText),
                        point.apiName,
                    )
                }
                // Needs a no-argument constructor on the DTO class; otherwise reflection throws
                // NoSuchMethodException out to the caller.
                return c.getDeclaredConstructor().newInstance()
            }

            // Without this branch a 303, which is not 2xx, would reach the else branch and throw.
            response.code() == 303 -> {
                val errorText = response.errorBody()?.string()
                reportDynatraceStatus(point.apiName, response.code())
                // For 303, the content to parse comes in the error body
                return if (!errorText.isNullOrEmpty()) {
                    gson.fromJson(errorText, c)
                } else {
                    createEmptyInstance(c)
                }
            }

            response.code() == 400 -> {
                // string() consumes the error body, so the text is read once and reused for both
                // the exception and parseErrorInfo.
                val errorText = response.errorBody()?.string()
                // For 400, we expect the error body to contain the error message
                val errorInfo = parseErrorInfo(errorText)
                val exception =
                    createApiException(response.code(), errorText, errorInfo, point.apiName)
                // Reported before the throw, so monitoring and the caller see the same exception
                // object; it is built the same way as in the fallback branch.
                dynatraceRepository.reportException(point.apiName, exception)
                throw exception
            }

            response.isSuccessful -> {
                // Covers 2xx codes other than 204; a null body, for example a 200 with no content,
                // becomes a default instance.
                return response.body() ?: createEmptyInstance(c)
            }

            else -> {
                val errorText = response.errorBody()?.string()
                // Example: a 500 whose body is not the expected error JSON throws
                // OrderApiException(500, that text, null, apiName), because parseErrorInfo returns
                // null when parsing fails.
                val errorInfo = parseErrorInfo(errorText)
                // For other error codes, we expect the error body to contain the error message
                val exception =
                    OrderApiException(response.code(), errorText, errorInfo, point.apiName)

                dynatraceRepository.reportException(point.apiName, exception)
                throw exception
            }
        }
    }

    private fun reportDynatraceStatus(apiName: String, code: Int) {
        // Reports only the status code, without an exception, and is used just for the 204 and 303
        // branches.
        dynatraceRepository.reportErrorCode(apiName, code)
    }

    private fun <T : Any> createEmptyInstance(c: Class<T>): T {
        // Uses the same reflective no-argument constructor as the 204 branch, with the same
        // requirement on the DTO class.
        return c.getDeclaredConstructor().newInstance()
    }

    private fun createApiException(
        code: Int,
        errorText: String?,
        errorInfo: OrderApiErrorInfo?,
        apiName: String
    ): Exception {
        // The declared return type is Exception, so the 400 branch throws it typed only as
        // Exception.
        return OrderApiException(code, errorText, errorInfo, apiName)
    }

    /**
     * Any failure while parsing or mapping yields null, so a bad error body leaves errorInfo empty
     * instead of replacing the HTTP error with a parse error.
     */
    private fun parseErrorInfo(text: String?): OrderApiErrorInfo? =
        try {
            val errorDto = gson.fromJson(text, OrderApiErrorInfoDto::class.java)
            errorDto.toOrderApiErrorInfo()
        } catch (e: Exception) {
            null
        }

    fun reportException(exception: Exception) {
        // Public and not @JvmStatic; the exception's simple class name stands in for the apiName
        // used by the other reports.
        dynatraceRepository.reportException(exception::class.java.simpleName, exception)
    }

    suspend fun postOrderFlightOffer(
        url: String,
        countryCode: String,
        bookingCode: String? = null,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): OrderV2Response = withContext(dispatcher) {
        val response = orderApiService.postOrderFlightOffer(
            url = url,
            countryCode = countryCode,
            targetBookingCode = bookingCode,
        )

        response.toOrderResponse(OrderAPIEndPoint.POST_ORDER)
    }

    /**
     * Overloads the other getOrder by parameter type; this one takes a URL and an optional
     * conversation state id.
     */
    suspend fun getOrder(
        url: String,
        conversationStateId: String? = null,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): OrderV2Response = withContext(dispatcher) {
        val response = orderApiService.getOrderWithUrl(url, conversationStateId)
        response.toOrderResponse(OrderAPIEndPoint.GET_ORDER)
    }

    suspend fun getPassengerFields(
        url: String,
        conversationStateId: String? = null,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PassengerFieldsResponse {
        // Parsed with the passenger fields DTO, which is not one of the classes that throw on 204,
        // so such a response yields a default instance.
        return withContext(dispatcher) {
            val response = orderApiService.getPassengerFields(
                orderUrl = url,
                conversationStateId = conversationStateId,
            )
            parseResponse(
                response,
                PassengerFieldsResponseDto::class.java,
                OrderAPIEndPoint.GET_PASSENGERS_FIELDS
            ).toPassengerFieldsResponse()
        }
    }

    /**
     * Unlike getPassengerFields and getOrder, the conversation state id is required here.
     */
    suspend fun getPaymentOptions(
        url: String,
        conversationStateId: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PaymentOptionsV2Response = withContext(dispatcher) {
        val response =
            orderApiService.getPaymentOptionsWithUrl(url, conversationStateId)
        response.toPaymentOptionsV2Response(OrderAPIEndPoint.GET_PAYMENT_OPTIONS)
    }
}
