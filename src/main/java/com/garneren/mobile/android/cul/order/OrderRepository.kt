/*
 * Implements the order repository contract by forwarding each call to the order component API,
 * turning the caller's plain arguments (voucher or discount codes, a currency code, a miles
 * amount, a redirect URL) into request body objects where the component expects one.
 * Market-dependent calls read the market from the context repository at call time rather than
 * storing it at construction. The return types are narrowed to non-null, and whatever the
 * component returns or throws passes straight through, with no retry, mapping or catching here.
 */
package com.garneren.mobile.android.cul.order

import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.order.source.OrderComponentAPI
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.order.model.request.Channel
import com.garneren.mobile.android.travelapi.order.model.request.PaymentMilesRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.PaymentOptionsRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.RequestCurrency
import com.garneren.mobile.android.travelapi.order.model.request.RequestDiscountCode
import com.garneren.mobile.android.travelapi.order.model.request.RequestMiles
import com.garneren.mobile.android.travelapi.order.model.request.RequestMilesProducts
import com.garneren.mobile.android.travelapi.order.model.request.RequestPaymentMethod
import com.garneren.mobile.android.travelapi.order.model.request.RequestVoucher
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
 * contextRepository is read only for its market, on each call to retrieveOrder and
 * getOrderForChannel; every other method depends on orderComponent alone.
 */
class OrderRepository(
  private val contextRepository: IContextRepository,
  private val orderComponent: OrderComponentAPI
) : IOrderRepository {

  private val orderCache = HashMap<String, Pair<CartResponse, OrderV2Response>>()

  override suspend fun reportException(error: Exception) {
    // The error is handed to the component's logger and not rethrown here, so the caller decides
    // how the failure continues.
    orderComponent.logPaymentErrorInDynatrace(error)
  }

  override suspend fun getPaymentOptions(orderId: String, conversationStateId: String): PaymentOptionsV2Response {
    return orderComponent.getPaymentOptions(orderId, conversationStateId)
  }

  override suspend fun getPaymentLinks(
    orderId: String?,
    identificationValues: OrderIdentificationValues,
    paymentMethod: RequestPaymentMethod?,
    iban: String?,
    mandateId: String?,
    redirectUrl: String
  ): PaymentLinksResponse {
    // redirectUrl becomes the body's resumeUrl, while mandateId is passed beside the body as a
    // separate argument rather than inside it.
    return orderComponent.postPay(
      orderId,
      identificationValues,
      PaymentOptionsRequestBody(
        resumeUrl = redirectUrl,
        paymentMethod = paymentMethod,
        emailAddress = iban
      ),
      mandateId
    )
  }

  override suspend fun retrieveOrder(orderId: String): OrderV2Response {
    // The country code comes from contextRepository.market at the moment of the call, so a market
    // change is picked up by the next call without rebuilding the repository.
    return orderComponent.postOrderTimeToThink(orderId, countryCode = contextRepository.market)
  }

  override suspend fun deleteOrder(orderId: String): DeleteOrderResponse {
    return orderComponent.deleteOrder(orderId)
  }

  override suspend fun checkPaymentBin(
    orderIdentificationValues: OrderIdentificationValues,
    postPayRequestBody: PaymentOptionsRequestBody?
  ): PaymentBinCheckResponse {
    return orderComponent.putBankIdentificationNumber(orderIdentificationValues, postPayRequestBody)
  }

  override suspend fun getOrderPaymentOptions(
    orderId: String,
    orderIdentificationValues: OrderIdentificationValues
  ): PaymentOptionsV2Response {
    return orderComponent.deleteDiscountCode(orderId, orderIdentificationValues)
  }

  override suspend fun getOrder(orderId: String, conversationStateId: String): OrderV2Response {
    return orderComponent.getOrder(orderId, conversationStateId)
  }

  override suspend fun getTicketConditions(orderId: String): TicketConditionsResponse {
    return orderComponent.getTicketConditions(orderId)
  }

  override suspend fun applyVoucher(orderId: String, identificationValues: OrderIdentificationValues, voucherCode: String): PaymentOptionsV2Response {
    // The single voucherCode is wrapped in a one-element list; for example "ABC" becomes vouchers
    // = [RequestVoucher("ABC")], and the other body fields keep their declared defaults.
    return orderComponent.postVouchers(
      orderId,
      identificationValues,
      PaymentOptionsRequestBody(vouchers = listOf(RequestVoucher(voucherCode)))
    )
  }

  override suspend fun applyDiscountCode(
    orderId: String,
    identificationValues: OrderIdentificationValues,
    discountCode: String
  ): PaymentOptionsV2Response {
    // Only the discountCode field is set, holding one code object rather than a list as
    // applyVoucher sends, and it goes through a put call rather than a post.
    return orderComponent.putDiscountCode(
      orderId,
      identificationValues,
      PaymentOptionsRequestBody(
        discountCode = RequestDiscountCode(
          discountCode
        )
      )
    )
  }

  override suspend fun getPaymentOptionsForCode(
    orderId: String,
    identificationValues: OrderIdentificationValues,
    paymentCode: String
  ): PaymentOptionsV2Response {
    return orderComponent.deleteVoucher(orderId, identificationValues, paymentCode)
  }

  override suspend fun getPaymentStatus(
    orderId: String?,
    identificationValues: OrderIdentificationValues
  ): PaymentStatusResponse {
    // orderId is passed as the component's url parameter, and a null orderId is forwarded
    // unchanged.
    return orderComponent.getPayment(url = orderId, identificationValues)
  }

  override suspend fun resumePayment(
    orderId: String?,
    identificationValues: OrderIdentificationValues,
    paymentProviderCode: String?,
    resumePaymentBody: ResumePaymentRequestBody?
  ): PaymentLinksResponse {
    // paymentProviderCode defaults to null at the interface; both it and resumePaymentBody are
    // forwarded as given, including null.
    return orderComponent.postResume(orderId, identificationValues, paymentProviderCode, resumePaymentBody)
  }

  override suspend fun getPaymentLinksByCurrency(
    identificationValues: OrderIdentificationValues,
    paymentMethod: RequestPaymentMethod,
    currencyCode: String
  ): PaymentLinksResponse {
    // The body carries both the payment method and the currency; for example currencyCode "EUR"
    // becomes currency = RequestCurrency("EUR"). No orderId is sent, so the order is identified
    // only through identificationValues.
    return orderComponent.putCurrency(
      identificationValues,
      PaymentOptionsRequestBody(
        paymentMethod = paymentMethod, currency = RequestCurrency(currencyCode)
      )
    )
  }

  override suspend fun payWithMiles(
    identificationValues: OrderIdentificationValues,
    milesNumber: Long?,
    amountCodeCurrency: String?,
    products: List<RequestMilesProducts>
  ): PaymentOptionsV2Response {
    // milesNumber becomes the miles amount and products are sent as given; a null amount is not
    // checked here and is left to the component.
    return orderComponent.putMiles(
      identificationValues,
      PaymentMilesRequestBody(
        RequestMiles(
          amount = milesNumber,
          products = products
        )
      )
    )
  }

  override suspend fun getOrderByValues(orderIdentificationValues: OrderIdentificationValues): OrderV2Response {
    // This is the getOrder overload that takes identification values, not the one that takes an id
    // and a conversation state id as used by getOrder above.
    return orderComponent.getOrder(orderIdentificationValues)
  }

  override suspend fun getOrderForChannel(orderId: String?, email: String?, channel: Channel): OrderV2Response {
    // The market from contextRepository is inserted between email and channel; orderId and email
    // may both be null and are forwarded unchanged.
    return orderComponent.postOrderAncillaryShop(orderId, email, contextRepository.market, channel)
  }
}
