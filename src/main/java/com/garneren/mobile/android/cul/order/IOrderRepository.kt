package com.garneren.mobile.android.cul.order

import com.garneren.mobile.android.travelapi.order.model.request.Channel
import com.garneren.mobile.android.travelapi.order.model.request.PaymentOptionsRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.RequestMilesProducts
import com.garneren.mobile.android.travelapi.order.model.request.RequestPaymentMethod
import com.garneren.mobile.android.travelapi.order.model.request.ResumePaymentRequestBody
import com.garneren.mobile.android.travelapi.order.model.response.DeleteOrderResponse
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentBinCheckResponse
import com.garneren.mobile.android.travelapi.order.model.response.PaymentLinksResponse
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentStatusResponse
import com.garneren.mobile.android.travelapi.order.model.response.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues

/**
 * [IOrderRepository] is the interface for the order.  It exposes multiple commands to manipulate
 * orders and their state.
 */
interface IOrderRepository {

  /**
   * Every call is suspending and returns a nullable response. A null result is therefore an
   * allowed outcome for any implementation. orderId is nullable here and in resumePayment,
   * getPaymentLinks and getOrderForChannel, and OrderRepository forwards a missing ID to the
   * component without checking it. Callers that rely on the ID being present must validate it
   * themselves. Methods taking OrderIdentificationValues identify the order through those values,
   * not through orderId alone.
   */
  suspend fun getPaymentStatus(
    orderId: String?,
    identificationValues: OrderIdentificationValues
  ): PaymentStatusResponse?

  suspend fun resumePayment(
    orderId: String?,
    identificationValues: OrderIdentificationValues,
    paymentProviderCode: String? = null,
    resumePaymentBody: ResumePaymentRequestBody?
  ): PaymentLinksResponse?

  suspend fun getPaymentLinksByCurrency(
    identificationValues: OrderIdentificationValues,
    paymentMethod: RequestPaymentMethod,
    currencyCode: String
  ): PaymentLinksResponse?

  suspend fun payWithMiles(
    identificationValues: OrderIdentificationValues,
    milesNumber: Long?,
    amountCodeCurrency: String?,
    products: List<RequestMilesProducts>
  ): PaymentOptionsV2Response?

  /**
   * Retrieve an [OrderV2Response] with its identification values.
   */
  suspend fun getOrderByValues(
    orderIdentificationValues: OrderIdentificationValues
  ): OrderV2Response?

  /**
   * Retrieve an [OrderV2Response] with its ID and Email
   */
  suspend fun getOrderForChannel(
    orderId: String?,
    email: String?,
    channel: Channel
  ): OrderV2Response?

  /**
   * Retrieve an order with [orderId] and a [conversationStateId]
   */
  suspend fun getOrder(orderId: String, conversationStateId: String): OrderV2Response?

  /**
   * Retrieve the ticket conditions with [orderId]
   */
  suspend fun getTicketConditions(orderId: String): TicketConditionsResponse?

  /**
   * Apply a voucher to an order with [orderId], [identificationValues] and a [voucherCode]
   */
  suspend fun applyVoucher(
    orderId: String,
    identificationValues: OrderIdentificationValues,
    voucherCode: String
  ): PaymentOptionsV2Response?

  /**
   * Apply a discount code to an order with [orderId], [identificationValues] and a [discountCode]
   */
  suspend fun applyDiscountCode(
    orderId: String,
    identificationValues: OrderIdentificationValues,
    discountCode: String
  ): PaymentOptionsV2Response?

  /**
   * Get payment options for an order with [orderId], [identificationValues] and a [paymentCode]
   */
  suspend fun getPaymentOptionsForCode(
    orderId: String,
    identificationValues: OrderIdentificationValues,
    paymentCode: String
  ): PaymentOptionsV2Response?

  suspend fun getPaymentOptions(orderId: String, conversationStateId: String): PaymentOptionsV2Response?

  suspend fun getPaymentLinks(
    orderId: String?,
    identificationValues: OrderIdentificationValues,
    paymentMethod: RequestPaymentMethod?,
    iban: String?,
    mandateId: String?,
    redirectUrl: String
  ): PaymentLinksResponse?

  /**
   * Retrieve an [OrderV2Response] with its ID
   */
  suspend fun retrieveOrder(orderId: String): OrderV2Response?

  /**
   * Delete an [OrderV2Response] with its ID
   */
  suspend fun deleteOrder(orderId: String): DeleteOrderResponse?

  /**
   * Handle a payment bin check
   */
  suspend fun checkPaymentBin(
    orderIdentificationValues: OrderIdentificationValues,
    postPayRequestBody: PaymentOptionsRequestBody?
  ): PaymentBinCheckResponse?

  /**
   * Retrieve the payment options of an [orderId]
   */
  suspend fun getOrderPaymentOptions(
    orderId: String,
    orderIdentificationValues: OrderIdentificationValues
  ): PaymentOptionsV2Response?

  /**
   * Report a payment exception
   */
  suspend fun reportException(error: Exception)

  /**
   * The empty companion lets other code declare extension functions and properties on
   * IOrderRepository.Companion, for example a factory reached as IOrderRepository.something(...),
   * without changing this interface.
   */
  companion object
}
