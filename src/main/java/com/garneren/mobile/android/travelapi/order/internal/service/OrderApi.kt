/*
 * Declares the Retrofit service for travel orders and their payment steps. It covers reading,
 * creating and deleting an order; setting bank identification number, currency, miles, discount
 * codes and vouchers; paying or resuming a payment; and reading passenger fields and ticket
 * conditions. Retrofit generates the implementation, and each suspend call returns a Response
 * wrapper, so non-2xx statuses reach the caller for it to check rather than being thrown. Many
 * operations come in two forms: a fixed path built from an order identity, and a "WithUrl" form
 * taking a URL supplied at runtime. The nullable conversationStateId is passed through as a query
 * parameter on most calls.
 */
package com.garneren.mobile.android.travelapi.order.internal.service

import com.garneren.mobile.android.travelapi.order.internal.model.request.PassengerFieldsRequestDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.PaymentMilesRequestBodyDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.PaymentOptionsRequestBodyDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.PostOrderTimeToThinkRequestBodyDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.PostOrderWithShopIDRequestBodyDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.ResumePaymentRequestBodyDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.OrderV2ResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PassengerFieldsResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentBinCheckResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentLinksResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentOptionsV2ResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentStatusResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.TicketConditionsResponseDto

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The lint rule for long parameter lists is suppressed because several methods, such as
 * postOrderFlightOffer and postPayWithUrl, take four annotated parameters.
 */
@Suppress("LongParameterList")
internal interface OrderApi {
    /**
     * These headers are fixed on the annotation, so every call of the method sends them and the
     * caller cannot change them per request.
     */
    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * A path starting with "/" is resolved against the host of the base URL, replacing any path
     * the base URL carries. When conversationStateId is null, Retrofit leaves that query parameter
     * out of the request.
     */
    @GET("/travel/orders/v2/{orderIdentity}")
    suspend fun getOrder(
        @Path("orderIdentity") orderIdentity: String,
        @Query("conversationStateId") conversationStateId: String?
    ): Response<OrderV2ResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    @GET
    suspend fun getOrderWithUrl(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?
    ): Response<OrderV2ResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * The reply is returned as a raw ResponseBody rather than a DTO, so the caller decides how to
     * read the result of the deletion, if at all.
     */
    @DELETE
    suspend fun deleteOrder(@Url url: String): Response<ResponseBody>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * Country and channel are passed per call as header values, unlike postOrderTimeToThink, which
     * posts to the same path with the channel fixed.
     */
    @POST("/travel/orders")
    suspend fun postOrderAncillaryShop(
        @Body body: PostOrderWithShopIDRequestBodyDto,
        @Header("AFKL-Travel-Country") travelCountry: String,
        @Header("AFKL-Travel-Channel") travelChannel: String
    ): Response<OrderV2ResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * Same request as postOrderAncillaryShop, but the target comes from a runtime URL instead of
     * the fixed "/travel/orders" path.
     */
    @POST
    suspend fun postOrderAncillaryShopWithUrl(
        @Url url: String,
        @Body body: PostOrderWithShopIDRequestBodyDto,
        @Header("AFKL-Travel-Country") travelCountry: String,
        @Header("AFKL-Travel-Channel") travelChannel: String
    ): Response<OrderV2ResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * There is no body parameter, so the offer is identified only by the URL. The pnr query
     * parameter is added only when it is non-null.
     */
    @POST
    suspend fun postOrderFlightOffer(
        @Url url: String,
        @Header("AFKL-Travel-Country") travelCountry: String,
        @Header("AFKL-Travel-Channel") travelChannel: String,
        @Query("pnr") pnr: String?
    ): Response<OrderV2ResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * The order identity fills the {orderIdentity} segment of the path, and the nullable
     * conversationStateId is appended as a query parameter.
     */
    @PUT("/travel/payments/v2/{orderIdentity}/bankIdentificationNumber")
    suspend fun putBankIdentificationNumber(
        @Path("orderIdentity") orderIdentity: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Body body: PaymentOptionsRequestBodyDto?
    ): Response<PaymentBinCheckResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    @PUT("/travel/payments/v2/{orderIdentity}/currency")
    suspend fun putCurrency(
        @Path("orderIdentity") orderIdentity: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Body body: PaymentOptionsRequestBodyDto?
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * Shares its path with putCurrency but uses DELETE and sends no body, and it answers with the
     * same links DTO.
     */
    @DELETE("/travel/payments/v2/{orderIdentity}/currency")
    suspend fun deleteCurrency(
        @Path("orderIdentity") orderIdentity: String,
        @Query("conversationStateId") conversationStateId: String?
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    @GET("/travel/payments/v2/{orderIdentity}/payment")
    suspend fun getPayment(
        @Path("orderIdentity") orderIdentity: String,
        @Query("conversationStateId") conversationStateId: String?
    ): Response<PaymentStatusResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * The runtime-URL counterpart of getPayment, returning the same payment status DTO.
     */
    @GET
    suspend fun getPaymentWithUrl(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?
    ): Response<PaymentStatusResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    @PUT("/travel/payments/v2/{orderIdentity}/miles")
    suspend fun putMiles(
        @Path("orderIdentity") orderIdentity: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Body body: PaymentMilesRequestBodyDto?
    ): Response<PaymentOptionsV2ResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * The discount-code endpoint is reached only through a runtime URL. The reply is the full
     * payment options DTO rather than payment links.
     */
    @PUT
    suspend fun putDiscountCodeWithUrl(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Body body: PaymentOptionsRequestBodyDto?
    ): Response<PaymentOptionsV2ResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    @DELETE
    suspend fun deleteDiscountCodeWithUrl(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?
    ): Response<PaymentOptionsV2ResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * voucherIdentity is non-null, so it is always sent as a query parameter. conversationStateId
     * is dropped when null.
     */
    @DELETE
    suspend fun deleteVoucherWithUrl(
        @Url url: String,
        @Query("voucherIdentity") voucherIdentity: String,
        @Query("conversationStateId") conversationStateId: String?
    ): Response<PaymentOptionsV2ResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * This overload and the next share a path and differ only in whether a body is sent. The
     * adyen-3ds2-sdk-version header is omitted from the request when its value is null.
     */
    @POST("/travel/payments/v2/{orderIdentity}/pay")
    suspend fun postPay(
        @Path("orderIdentity") orderIdentity: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Body body: PaymentOptionsRequestBodyDto?,
        @Header("adyen-3ds2-sdk-version") adyen3ds2SdkVersion: String?
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * The body-less form of postPay, matched by Kotlin overload resolution on the argument list.
     */
    @POST("/travel/payments/v2/{orderIdentity}/pay")
    suspend fun postPay(
        @Path("orderIdentity") orderIdentity: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Header("adyen-3ds2-sdk-version") adyen3ds2SdkVersion: String?
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * Here the header parameter comes before the body, the reverse of postPay. Callers using
     * positional arguments must keep this order.
     */
    @POST
    suspend fun postPayWithUrl(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Header("adyen-3ds2-sdk-version") adyen3ds2SdkVersion: String?,
        @Body body: PaymentOptionsRequestBodyDto?
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    @POST
    suspend fun postPayWithUrl(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Header("adyen-3ds2-sdk-version") adyen3ds2SdkVersion: String?
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    @POST("/travel/payments/v2/{orderIdentity}/resume")
    suspend fun resumePayment(
        @Path("orderIdentity") orderIdentity: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Query("") query: String? /* Query parameter sent without a name */,
        @Body body: ResumePaymentRequestBodyDto?
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * The body-less overload of resumePayment, sharing its path and query parameters.
     */
    @POST("/travel/payments/v2/{orderIdentity}/resume")
    suspend fun resumePayment(
        @Path("orderIdentity") orderIdentity: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Query("") query: String? /* Query parameter sent without a name */
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * Runtime-URL form of resumePayment. It has no unnamed query parameter, so only
     * conversationStateId is added to the URL.
     */
    @POST
    suspend fun resumePaymentWithUrl(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Body body: ResumePaymentRequestBodyDto?
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    @POST
    suspend fun resumePaymentWithUrl(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * The body is non-null here, unlike the payment calls, and the reply is parsed as payment
     * links rather than as passenger fields.
     */
    @POST
    suspend fun postFilledPassengerFields(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Body body: PassengerFieldsRequestDto
    ): Response<PaymentLinksResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    @GET
    suspend fun getPassengerFields(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?
    ): Response<PassengerFieldsResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * Payment options are read only through a runtime URL; no fixed-path variant exists in this
     * interface.
     */
    @GET
    suspend fun getPaymentOptionsWithUrl(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?
    ): Response<PaymentOptionsV2ResponseDto>

    @Headers(
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * Vouchers are added with POST to a runtime URL, and the reply is the updated payment options
     * DTO, the same type deleteVoucherWithUrl returns.
     */
    @POST
    suspend fun postVouchersWithUrl(
        @Url url: String,
        @Query("conversationStateId") conversationStateId: String?,
        @Body body: PaymentOptionsRequestBodyDto?
    ): Response<PaymentOptionsV2ResponseDto>

    /**
     * This is the only method asking for hal+json, so the converter must accept that media type
     * for TicketConditionsResponseDto.
     */
    @Headers(
        "Content-Type:application/json",
        "Accept: application/hal+json;charset=UTF-8"
    )
    @GET
    suspend fun getTicketConditions(
        @Url url: String,
    ): Response<TicketConditionsResponseDto>

    @Headers(
        "AFKL-Travel-Channel: PAY",
        "Content-Type:application/json",
        "Accept: application/json"
    )
    /**
     * The channel header is fixed to PAY here, so callers supply only the country, while the body
     * type differs from postOrderAncillaryShop on the same path.
     */
    @POST("/travel/orders")
    suspend fun postOrderTimeToThink(
        @Body body: PostOrderTimeToThinkRequestBodyDto,
        @Header("AFKL-Travel-Country") travelCountry: String
    ): Response<OrderV2ResponseDto>
}
