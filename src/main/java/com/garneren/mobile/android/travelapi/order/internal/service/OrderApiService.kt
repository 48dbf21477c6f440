/*
 * Wraps a Retrofit OrderApi that is built once in init. It runs over an OkHttp client that carries
 * the environment interceptor and the order header interceptor, does not follow redirects and
 * converts bodies with Gson. Each suspend method turns its arguments into one OrderApi call and
 * returns the raw Retrofit Response without inspecting it. Most methods take
 * OrderIdentificationValues and pass its conversationStateId, adding orderIdentification when the
 * order is addressed by identity rather than by URL. Where a URL argument is optional, the method
 * calls the URL-based endpoint when the URL is present and otherwise falls back to the
 * identity-based endpoint.
 */
package com.garneren.mobile.android.travelapi.order.internal.service

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import com.garneren.mobile.android.travelapi.order.internal.model.request.PostOrderTimeToThinkRequestBodyDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.PostOrderWithShopIDRequestBodyDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.OrderV2ResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PassengerFieldsResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentBinCheckResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentLinksResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentOptionsV2ResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentStatusResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.TicketConditionsResponseDto
import com.garneren.mobile.android.travelapi.order.model.request.Channel
import com.garneren.mobile.android.travelapi.order.model.request.PassengerFieldsRequest
import com.garneren.mobile.android.travelapi.order.model.request.PaymentMilesRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.PaymentOptionsRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.ResumePaymentRequestBody
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues
import com.garneren.mobile.android.travelapi.order.util.toPassengerFieldsRequestDto
import com.garneren.mobile.android.travelapi.order.util.toPaymentMilesRequestBodyDto
import com.garneren.mobile.android.travelapi.order.util.toPaymentOptionsRequestBodyDto
import com.garneren.mobile.android.travelapi.order.util.toResumePaymentRequestBodyDto
import okhttp3.Interceptor
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Wrapper class managing a OrderApi Retrofit Api
 */
internal class OrderApiService(
    travelApiConfigProvider: ITravelApiConfigProvider,
    travelAuthorizationProvider: ITravelApiAuthorizationProvider,
    consumerVersionName: String,
    flexEnvironmentInterceptor: FlexEnvironmentInterceptor,
) : TravelApiClient(
    travelApiConfigProvider
) {
    companion object {
        val versionPattern = kotlin.text.Regex("\\{version\\}")
    }

    /**
     * Created once in init and shared by every method, so all calls go through the same client and
     * interceptors.
     */
    private val orderApi: OrderApi

    init {
        // The interceptors go to createClientBuilder in this order: the environment interceptor
        // first, then OrderComponentInterceptor, which adds the order headers to every request.
        val interceptors: MutableList<Interceptor> = mutableListOf(
            flexEnvironmentInterceptor,
            OrderComponentInterceptor(
                travelApiConfigProvider,
                travelAuthorizationProvider,
                consumerVersionName
            )
        )

        // Redirects are disabled, so a 3xx reply comes back to the caller as the Response itself
        // instead of being followed by OkHttp.
        val client = createClientBuilder(
            interceptors = interceptors,
        ).followRedirects(false).build()

        // Gson is passed as the default converter factory, so request DTOs and response DTOs are
        // serialized as JSON.
        val retrofit = createRetrofitBuilder(
            client = client,
            defaultFactory = GsonConverterFactory.create()
        ).build()

        orderApi = retrofit.create(OrderApi::class.java)
    }

    /**
     * Addresses the order by identity plus conversation state; unlike deleteDiscountCode, it takes
     * no URL.
     */
    suspend fun deleteCurrency(
        orderIdentificationValues: OrderIdentificationValues,
    ): Response<PaymentLinksResponseDto> {
        return orderApi.deleteCurrency(
            orderIdentificationValues.orderIdentification,
            orderIdentificationValues.conversationStateId
        )
    }

    /**
     * Only the conversationStateId of orderIdentificationValues is used, because the order is
     * addressed by orderUrl.
     */
    suspend fun deleteDiscountCode(
        orderUrl: String,
        orderIdentificationValues: OrderIdentificationValues,
    ): Response<PaymentOptionsV2ResponseDto> {
        return orderApi.deleteDiscountCodeWithUrl(
            url = orderUrl,
            conversationStateId = orderIdentificationValues.conversationStateId,
        )
    }

    suspend fun deleteOrder(orderUrl: String): Response<ResponseBody> {
        return orderApi.deleteOrder(
            url = orderUrl
        )
    }

    /**
     * code is sent as the voucher identity, and orderIdentification is not used because the order
     * is reached through orderUrl.
     */
    suspend fun deleteVoucher(
        orderUrl: String,
        orderIdentificationValues: OrderIdentificationValues,
        code: String,
    ): Response<PaymentOptionsV2ResponseDto> {
        return orderApi.deleteVoucherWithUrl(
            url = orderUrl,
            voucherIdentity = code,
            conversationStateId = orderIdentificationValues.conversationStateId,
        )
    }

    /**
     * Identity-based lookup; getOrderWithUrl is the counterpart when the caller already holds an
     * order URL.
     */
    suspend fun getOrder(
        orderIdentificationValues: OrderIdentificationValues,
    ): Response<OrderV2ResponseDto> {
        return orderApi.getOrder(
            orderIdentificationValues.orderIdentification,
            orderIdentificationValues.conversationStateId
        )
    }

    /**
     * conversationStateId may be null and is passed through unchanged.
     */
    suspend fun getOrderWithUrl(
        orderUrl: String,
        conversationStateId: String?,
    ): Response<OrderV2ResponseDto> {
        return orderApi.getOrderWithUrl(
            url = orderUrl,
            conversationStateId = conversationStateId
        )
    }

    suspend fun getPassengerFields(
        orderUrl: String,
        conversationStateId: String?,
    ): Response<PassengerFieldsResponseDto> {
        return orderApi.getPassengerFields(
            url = orderUrl,
            conversationStateId = conversationStateId
        )
    }

    suspend fun getPaymentStatus(
        orderStatusUrl: String?,
        orderIdentificationValues: OrderIdentificationValues,
    ): Response<PaymentStatusResponseDto> {
        // A null or empty orderStatusUrl selects the identity-based endpoint. For example, ""
        // calls getPayment with orderIdentification, while a non-empty URL calls getPaymentWithUrl
        // and ignores orderIdentification.
        return if (orderStatusUrl.isNotNullOrEmpty()) {
            orderApi.getPaymentWithUrl(
                url = orderStatusUrl,
                conversationStateId = orderIdentificationValues.conversationStateId
            )
        } else {
            orderApi.getPayment(
                orderIdentificationValues.orderIdentification,
                orderIdentificationValues.conversationStateId
            )
        }
    }

    suspend fun getPaymentOptionsWithUrl(
        optionsUrl: String,
        conversationStateId: String
    ): Response<PaymentOptionsV2ResponseDto> {
        return orderApi.getPaymentOptionsWithUrl(
            url = optionsUrl,
            conversationStateId = conversationStateId
        )
    }

    /**
     * Takes a bare order id rather than OrderIdentificationValues, so no conversation state is
     * sent with this call.
     */
    suspend fun getTicketConditions(
        orderId: String,
    ): Response<TicketConditionsResponseDto> {
        return orderApi.getTicketConditions(orderId)
    }

    suspend fun postFilledPassengerFields(
        url: String,
        conversationStateId: String,
        passengerFieldsRequest: PassengerFieldsRequest,
    ): Response<PaymentLinksResponseDto> {
        // The domain PassengerFieldsRequest is converted to its DTO just before sending; the URL
        // and conversation state go through untouched.
        return orderApi.postFilledPassengerFields(
            url = url,
            conversationStateId = conversationStateId,
            body = passengerFieldsRequest.toPassengerFieldsRequestDto()
        )
    }

    suspend fun postOrderAncillaryShop(
        shopURL: String?,
        somosShopID: String?,
        countryCode: String,
        sourceChannel: Channel,
    ): Response<OrderV2ResponseDto> {
        // The same body, holding somosShopID (which may be null), is sent on both paths.
        val body = PostOrderWithShopIDRequestBodyDto(shopID = somosShopID)
        // Only null selects the fixed endpoint, so a non-null but empty shopURL still takes the
        // URL-based call. sourceChannel is sent by its enum name in both branches.
        return if (shopURL != null) {
            orderApi.postOrderAncillaryShopWithUrl(
                url = shopURL,
                body = body,
                travelCountry = countryCode,
                travelChannel = sourceChannel.name
            )
        } else {
            orderApi.postOrderAncillaryShop(
                body = body,
                travelCountry = countryCode,
                travelChannel = sourceChannel.name
            )
        }
    }

    suspend fun postOrderFlightOffer(
        url: String,
        countryCode: String,
        targetBookingCode: String?,
    ): Response<OrderV2ResponseDto> {
        // countryCode is non-null, so this tests only for empty: "" yields "EBT" and "NL" yields
        // "ORB". The result is sent as the travel channel, while countryCode itself goes out as
        // the travel country.
        val trackingDimensionId: String = if (countryCode.isNullOrEmpty()) "EBT" else "ORB"
        return orderApi.postOrderFlightOffer(
            url = url,
            travelCountry = countryCode,
            travelChannel = trackingDimensionId,
            pnr = targetBookingCode
        )
    }

    suspend fun postOrderTimeToThink(
        bookingCode: String,
        countryCode: String,
    ): Response<OrderV2ResponseDto> {
        // countryCode is sent twice, once inside the body next to bookingCode and once as the
        // travel country.
        return orderApi.postOrderTimeToThink(
            body = PostOrderTimeToThinkRequestBodyDto(
                bookingCode = bookingCode,
                countryCode = countryCode
            ),
            travelCountry = countryCode
        )
    }

    suspend fun postPay(
        cappPaymentUrl: String?,
        orderIdentificationValues: OrderIdentificationValues,
        body: PaymentOptionsRequestBody?,
        adyen3ds2SdkVersion: String?,
    ): Response<PaymentLinksResponseDto> {
        // The URL picks the endpoint, with null or empty falling back to orderIdentification. A
        // null body picks the overload without a body, so no body argument is passed at all rather
        // than a null DTO. adyen3ds2SdkVersion is forwarded in all four branches.
        return if (cappPaymentUrl.isNotNullOrEmpty()) {
            if (body == null) {
                orderApi.postPayWithUrl(
                    url = cappPaymentUrl,
                    conversationStateId = orderIdentificationValues.conversationStateId,
                    adyen3ds2SdkVersion = adyen3ds2SdkVersion
                )
            } else {
                orderApi.postPayWithUrl(
                    url = cappPaymentUrl,
                    conversationStateId = orderIdentificationValues.conversationStateId,
                    adyen3ds2SdkVersion = adyen3ds2SdkVersion,
                    body = body.toPaymentOptionsRequestBodyDto()
                )
            }
        } else {
            if (body == null) {
                orderApi.postPay(
                    orderIdentity = orderIdentificationValues.orderIdentification,
                    conversationStateId = orderIdentificationValues.conversationStateId,
                    adyen3ds2SdkVersion = adyen3ds2SdkVersion
                )
            } else {
                orderApi.postPay(
                    orderIdentity = orderIdentificationValues.orderIdentification,
                    conversationStateId = orderIdentificationValues.conversationStateId,
                    body = body.toPaymentOptionsRequestBodyDto(),
                    adyen3ds2SdkVersion = adyen3ds2SdkVersion
                )
            }
        }
    }

    suspend fun resumePayment(
        cappPaymentUrl: String?,
        orderIdentificationValues: OrderIdentificationValues,
        alreadyAuthenticated: String?,
        body: ResumePaymentRequestBody?,
    ): Response<PaymentLinksResponseDto> {
        // Uses the same URL and body branching as postPay. alreadyAuthenticated is forwarded as
        // the query only on the identity-based path and is dropped whenever cappPaymentUrl is
        // used.
        return if (cappPaymentUrl.isNotNullOrEmpty()) {
            if (body == null) {
                orderApi.resumePaymentWithUrl(
                    url = cappPaymentUrl,
                    conversationStateId = orderIdentificationValues.conversationStateId
                )
            } else {
                orderApi.resumePaymentWithUrl(
                    url = cappPaymentUrl,
                    conversationStateId = orderIdentificationValues.conversationStateId,
                    body = body.toResumePaymentRequestBodyDto()
                )
            }
        } else {
            if (body == null) {
                orderApi.resumePayment(
                    orderIdentity = orderIdentificationValues.orderIdentification,
                    conversationStateId = orderIdentificationValues.conversationStateId,
                    query = alreadyAuthenticated
                )
            } else {
                orderApi.resumePayment(
                    orderIdentity = orderIdentificationValues.orderIdentification,
                    conversationStateId = orderIdentificationValues.conversationStateId,
                    body = body.toResumePaymentRequestBodyDto(),
                    query = alreadyAuthenticated
                )
            }
        }
    }

    suspend fun postVouchers(
        orderUrl: String,
        orderIdentificationValues: OrderIdentificationValues,
        body: PaymentOptionsRequestBody?,
    ): Response<PaymentOptionsV2ResponseDto> {
        // Unlike postPay, there is a single overload here, so a null body is passed straight
        // through as a null DTO.
        return orderApi.postVouchersWithUrl(
            url = orderUrl,
            conversationStateId = orderIdentificationValues.conversationStateId,
            body = body?.toPaymentOptionsRequestBodyDto()
        )
    }

    suspend fun putBankIdentificationNumber(
        orderIdentificationValues: OrderIdentificationValues,
        body: PaymentOptionsRequestBody?,
    ): Response<PaymentBinCheckResponseDto> {
        // Identity-based call; a null body is forwarded as null rather than choosing a different
        // overload.
        return orderApi.putBankIdentificationNumber(
            orderIdentity = orderIdentificationValues.orderIdentification,
            conversationStateId = orderIdentificationValues.conversationStateId,
            body = body?.toPaymentOptionsRequestBodyDto()
        )
    }

    suspend fun putCurrency(
        orderIdentificationValues: OrderIdentificationValues,
        body: PaymentOptionsRequestBody?,
    ): Response<PaymentLinksResponseDto> {
        // Same shape as putBankIdentificationNumber, but it returns payment links instead of a BIN
        // check result.
        return orderApi.putCurrency(
            orderIdentity = orderIdentificationValues.orderIdentification,
            conversationStateId = orderIdentificationValues.conversationStateId,
            body = body?.toPaymentOptionsRequestBodyDto()
        )
    }

    suspend fun putDiscountCode(
        orderUrl: String,
        orderIdentificationValues: OrderIdentificationValues,
        body: PaymentOptionsRequestBody?,
    ): Response<PaymentOptionsV2ResponseDto> {
        // URL-based call where only conversationStateId is taken from orderIdentificationValues; a
        // null body is forwarded as null.
        return orderApi.putDiscountCodeWithUrl(
            url = orderUrl,
            conversationStateId = orderIdentificationValues.conversationStateId,
            body = body?.toPaymentOptionsRequestBodyDto()
        )
    }

    suspend fun putMiles(
        orderIdentificationValues: OrderIdentificationValues,
        body: PaymentMilesRequestBody?,
    ): Response<PaymentOptionsV2ResponseDto> {
        // Miles use their own converter, toPaymentMilesRequestBodyDto, instead of the payment
        // options one; a null body stays null.
        return orderApi.putMiles(
            orderIdentity = orderIdentificationValues.orderIdentification,
            conversationStateId = orderIdentificationValues.conversationStateId,
            body = body?.toPaymentMilesRequestBodyDto()
        )
    }
}
