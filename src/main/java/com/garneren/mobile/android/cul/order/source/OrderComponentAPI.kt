/*
 * Exposes the order and payment calls of an OrderComponent as suspend functions that can be called
 * from any coroutine, including one on the main thread. Each method switches to ioDispatcher with
 * withContext, passes its arguments unchanged to the component method of the same name, and
 * returns that method's result. The class keeps no state of its own between calls. The dispatcher
 * defaults to Dispatchers.IO and can be replaced through the constructor, for example with a test
 * dispatcher.
 */
package com.garneren.mobile.android.cul.order.source

import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.order.model.request.Channel
import com.garneren.mobile.android.travelapi.order.model.request.PaymentMilesRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.PaymentOptionsRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.ResumePaymentRequestBody
import com.garneren.mobile.android.travelapi.order.model.response.DeleteOrderResponse
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentBinCheckResponse
import com.garneren.mobile.android.travelapi.order.model.response.PaymentLinksResponse
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentStatusResponse
import com.garneren.mobile.android.travelapi.order.model.response.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Nothing is caught or mapped here. An exception thrown by the component leaves withContext and
 * reaches the caller as it is. If the caller's coroutine is cancelled, withContext throws a
 * CancellationException instead of returning a result.
 */
@Suppress("Detekt.TooManyFunctions")
class OrderComponentAPI(
    private val component: OrderComponent,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Unlike the discount-code and voucher deletes, this one takes no URL, only the identification
     * values. It returns payment links rather than payment options.
     */
    suspend fun deleteCurrency(
        orderIdentificationValues: OrderIdentificationValues
    ): PaymentLinksResponse = withContext(ioDispatcher) {
        component.deleteCurrency(
            orderIdentificationValues
        )
    }

    suspend fun deleteDiscountCode(
        url: String,
        orderIdentificationValues: OrderIdentificationValues
    ): PaymentOptionsV2Response = withContext(ioDispatcher) {
        component.deleteDiscountCode(
            url,
            orderIdentificationValues
        )
    }

    /**
     * Needs only the URL; no identification values are passed along.
     */
    suspend fun deleteOrder(
        url: String
    ): DeleteOrderResponse = withContext(ioDispatcher) {
        component.deleteOrder(url)
    }

    /**
     * voucherIdentity is passed as the third argument, after the URL and the identification
     * values.
     */
    suspend fun deleteVoucher(
        url: String,
        orderIdentificationValues: OrderIdentificationValues,
        voucherIdentity: String
    ): PaymentOptionsV2Response = withContext(ioDispatcher) {
        component.deleteVoucher(
            url,
            orderIdentificationValues,
            voucherIdentity
        )
    }

    /**
     * Overloaded with the URL and conversationStateId variant below; Kotlin chooses between them
     * by argument types at compile time.
     */
    suspend fun getOrder(
        orderIdentificationValues: OrderIdentificationValues
    ): OrderV2Response = withContext(ioDispatcher) {
        component.getOrder(orderIdentificationValues)
    }

    suspend fun getOrder(
        url: String,
        conversationStateId: String
    ): OrderV2Response = withContext(ioDispatcher) {
        component.getOrder(
            url,
            conversationStateId
        )
    }

    /**
     * url is nullable, and a null is passed to the component untouched.
     */
    suspend fun getPayment(
        url: String?,
        orderIdentificationValues: OrderIdentificationValues
    ): PaymentStatusResponse = withContext(ioDispatcher) {
        component.getPayment(
            url,
            orderIdentificationValues
        )
    }

    suspend fun getPaymentOptions(
        url: String,
        conversationStateId: String
    ): PaymentOptionsV2Response = withContext(ioDispatcher) {
        component.getPaymentOptions(
            url,
            conversationStateId
        )
    }

    suspend fun getTicketConditions(
        ticketConditionUrl: String
    ): TicketConditionsResponse = withContext(ioDispatcher) {
        component.getTicketConditions(ticketConditionUrl)
    }

    /**
     * The block body discards whatever reportException returns, so this function always returns
     * Unit. The exception is only handed on for reporting and is not rethrown by this code.
     */
    suspend fun logPaymentErrorInDynatrace(exception: Exception) {
        withContext(ioDispatcher) {
            component.reportException(exception)
        }
    }

    /**
     * Both url and shopID may be null, while countryCode and channel are required.
     */
    suspend fun postOrderAncillaryShop(
        url: String?,
        shopID: String?,
        countryCode: String,
        channel: Channel
    ): OrderV2Response = withContext(ioDispatcher) {
        component.postOrderAncillaryShop(
            url,
            shopID,
            countryCode,
            channel
        )
    }

    suspend fun postOrderFlightOffer(
        url: String,
        countryCode: String
    ): OrderV2Response = withContext(ioDispatcher) {
        component.postOrderFlightOffer(
            url,
            countryCode
        )
    }

    /**
     * Takes a booking code where the other order posts take a URL.
     */
    suspend fun postOrderTimeToThink(
        bookingCode: String,
        countryCode: String
    ): OrderV2Response = withContext(ioDispatcher) {
        component.postOrderTimeToThink(
            bookingCode,
            countryCode
        )
    }

    /**
     * The request body and the SDK version string are nullable and reach the component as null
     * when they are absent.
     */
    suspend fun postPay(
        url: String?,
        orderIdentificationValues: OrderIdentificationValues,
        paymentOptionsRequestBody: PaymentOptionsRequestBody?,
        adyen3ds2SdkVersion: String?
    ): PaymentLinksResponse = withContext(ioDispatcher) {
        component.postPay(
            url,
            orderIdentificationValues,
            paymentOptionsRequestBody,
            adyen3ds2SdkVersion
        )
    }

    /**
     * payResource and the resume body are both nullable and are forwarded after the URL and
     * identification values, in that order.
     */
    suspend fun postResume(
        url: String?,
        orderIdentificationValues: OrderIdentificationValues,
        payResource: String?,
        resumePaymentRequestBody: ResumePaymentRequestBody?
    ): PaymentLinksResponse = withContext(ioDispatcher) {
        component.postResume(
            url,
            orderIdentificationValues,
            payResource,
            resumePaymentRequestBody
        )
    }

    /**
     * Despite its name, addVouchersRequestBody has the general PaymentOptionsRequestBody type.
     * postPay and every put method except putMiles use the same type.
     */
    suspend fun postVouchers(
        url: String,
        orderIdentificationValues: OrderIdentificationValues,
        addVouchersRequestBody: PaymentOptionsRequestBody?
    ): PaymentOptionsV2Response = withContext(ioDispatcher) {
        component.postVouchers(
            url,
            orderIdentificationValues,
            addVouchersRequestBody
        )
    }

    /**
     * Returns a PaymentBinCheckResponse, a type that no other method in this class returns.
     */
    suspend fun putBankIdentificationNumber(
        orderIdentificationValues: OrderIdentificationValues,
        paymentOptionsRequestBody: PaymentOptionsRequestBody?
    ): PaymentBinCheckResponse = withContext(ioDispatcher) {
        component.putBankIdentificationNumber(
            orderIdentificationValues,
            paymentOptionsRequestBody
        )
    }

    suspend fun putCurrency(
        orderIdentificationValues: OrderIdentificationValues,
        paymentOptionsRequestBody: PaymentOptionsRequestBody?
    ): PaymentLinksResponse = withContext(ioDispatcher) {
        component.putCurrency(
            orderIdentificationValues,
            paymentOptionsRequestBody
        )
    }

    suspend fun putDiscountCode(
        url: String,
        orderIdentificationValues: OrderIdentificationValues,
        paymentOptionsRequestBody: PaymentOptionsRequestBody?
    ): PaymentOptionsV2Response = withContext(ioDispatcher) {
        component.putDiscountCode(
            url,
            orderIdentificationValues,
            paymentOptionsRequestBody
        )
    }

    /**
     * The only method here that takes a PaymentMilesRequestBody. Its result type is payment
     * options, as for the discount and voucher calls.
     */
    suspend fun putMiles(
        orderIdentificationValues: OrderIdentificationValues,
        putMilesRequestBody: PaymentMilesRequestBody?
    ): PaymentOptionsV2Response = withContext(ioDispatcher) {
        component.putMiles(
            orderIdentificationValues,
            putMilesRequestBody
        )
    }
}
