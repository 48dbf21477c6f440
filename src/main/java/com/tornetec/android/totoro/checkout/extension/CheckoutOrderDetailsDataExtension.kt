/*
 * Extension helpers that read a checkout order and return display text, flags and links derived
 * from it. Most of them reach the flight product's reservation details through
 * getReservationDetails, which returns null when the receiver, product list or flight product is
 * missing. From those details they take passengers, the booking code and the trip type. Other
 * helpers check the order's prices and product lists, format the time-to-think deadline into a
 * localized message, and add a conversation state id to the delete link.
 */
package com.tornetec.android.totoro.checkout.extension

import android.content.Context
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.CheckoutReservationDetails
import java.time.LocalDateTime

/**
 * Returns the email of the first passenger whose email is not null or empty; it returns null when
 * no passenger has one or there are no reservation details.
 */
fun CheckoutOrderDetailsData.getFirstPassengerIdentifier(): String? {
    return this.getReservationDetails()?.passengers?.firstOrNull {
        it.emailAddress.isNotNullOrEmpty()
    }?.emailAddress
}

fun CheckoutOrderDetailsData.createZeroPrice(): CheckoutPrice {
    return CheckoutPrice(
        amount = 0.0,
        currencyCode = this.currencyCode.orDash()
    )
}

fun CheckoutOrderDetailsData?.getReservationDetails(): CheckoutReservationDetails? {
    return this?.productList?.flightProduct?.reservationsDetails
}

/**
 * A missing or unparsable end date time makes LocalDateTime.parse throw, and the catch turns that,
 * or any other failure, into null instead of a message.
 */
fun CheckoutOrderDetailsData.getTimeToThinkMessage(context: Context, appDateFormatter: AppDateFormatter): String? {
    return try {
        val utcEndDateTime = LocalDateTime.parse(this.productList?.timeToThinkProduct?.utcEndDateTime)
        val formattedDate = appDateFormatter.formatLocalDateTime(utcEndDateTime, AppDateFormatType.Full).orDash()
        val formattedTime = appDateFormatter.formatLocalDateTime(utcEndDateTime, AppDateFormatType.Time).orDash()

        context.getString(R.string.checkout_conf_ttt_message_desciption, formattedDate, formattedTime)
    } catch (e: Exception) {
        null
    }
}

fun CheckoutOrderDetailsData?.hasSsrProducts(): Boolean {
    return this?.productList?.specialServicesProducts?.any { it.productType == OrderProductType.SSR } ?: false
}

/**
 * A missing payment amount counts as 0.0, so an order with no payment price and no reward price is
 * free. An amount of 0.0 with a reward price set is not free.
 */
fun CheckoutOrderDetailsData.isFreeOrder(): Boolean {
    val price = this.totalPaymentPrice?.amount ?: 0.0
    val isPaymentFree = price <= 0.0
    val hasNoReward = this.totalRewardPrice == null
    
    return isPaymentFree && hasNoReward
}

fun CheckoutOrderDetailsData?.isOneWayOrReturnTrip(): Boolean {
    val searchType = this.getReservationDetails()?.searchType
    return searchType == SearchType.ONE_WAY || searchType == SearchType.RETURN
}

fun CheckoutOrderDetailsData?.isFlightEligible(): Boolean {
    return this?.productList?.flightProduct?.isUpgradeCabinProduct == true
}

/**
 * Both conditions must hold: the links map has at least one entry, and a booking code is present.
 */
fun CheckoutOrderDetailsData.hasReservationReference(): Boolean {
    return this.links.isNotEmpty() && this.getReservationDetails()?.bookingCode != null
}

/**
 * Returns null without a delete link. The href is returned unchanged when the id is null or empty,
 * or when the href already carries the parameter. For example, "/order/1" with "abc" gives
 * "/order/1?conversationStateId=abc", and "/order/1?x=2" gets "&conversationStateId=abc".
 */
fun CheckoutOrderDetailsData.appendConversationStateId(conversationStateId: String?): String? {
    val linkString = links["delete"]?.href ?: return null
    if (conversationStateId.isNullOrEmpty()) return linkString
    if (linkString.contains("conversationStateId=")) return linkString

    val prefix = if (linkString.contains("?")) "&" else "?"
    return "$linkString${prefix}conversationStateId=$conversationStateId"
}
