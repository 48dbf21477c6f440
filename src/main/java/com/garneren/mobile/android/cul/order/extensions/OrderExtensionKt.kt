package com.garneren.mobile.android.cul.order.extensions

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.order.model.response.ConnectionsItem
import com.garneren.mobile.android.travelapi.order.model.response.FlightProduct
import com.garneren.mobile.android.travelapi.order.model.response.Order
import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType
import com.garneren.mobile.android.travelapi.order.model.response.PassengersItem
import com.garneren.mobile.android.travelapi.order.model.response.Reservation
import java.time.LocalDateTime

/**
 * Extension function to get the [FlightProduct] from an [Order].
 *
 * @return [FlightProduct] if available, null otherwise.
 */
fun Order.getFlightProduct(): FlightProduct? = this.productList?.flightProduct

/**
 * Extension function to get the [Reservation] from an [Order].
 *
 * @return [Reservation] if found, null otherwise.
 */
fun Order.getReservation(): Reservation? = this.getFlightProduct()?.reservation

/**
 * Extension function to check if the order contains any special services request (SSR) product.
 *
 * @return true if the order contains at least one product of type SSR, false otherwise.
 */
fun Order.hasSsrProduct(): Boolean {
    // The comparison with true maps a null product list to false.
    return this.productList?.specialServicesProducts?.any { it.productType == OrderProductType.SSR } == true
}

/**
 * Returns the list of passengers who are travelling from a [Reservation].
 *
 * @return A list of [PassengersItem] who are marked as travelling.
 */
fun Reservation.getSelectedPassengers(): List<PassengersItem> {
    return this.passengers.filter {
        it.travelling
    }
}

/**
 * Extension function that checks if the order has a time to think product.
 *
 * @return true if the order has a time to think product, false otherwise.
 */
fun Order.hasGroupedProducts(): Boolean {
    return this.productList?.timeToThinkProduct != null
}

/**
 * Extension function that checks if an order has any products associated with it.
 *
 * This function checks for various product categories such as seats, baggage, lounge, insurance,
 * conciergerie, meals, and more. If any of these categories are populated, it returns true.
 *
 * @receiver The main Order object containing all the products.
 * @return Boolean indicating if there is at least one product in any of the product categories.
 */
fun Order.hasAnyProducts(): Boolean = productList?.run {
    // A null productList gives false. The checks stop at the first populated category.
    seatProducts.isNotEmptyCollection() ||
        baggageProducts.isNotEmptyCollection() ||
        loungeProducts.isNotEmptyCollection() ||
        environmentalProducts.isNotEmptyCollection() ||
        natureRegenerationProducts.isNotEmptyCollection() ||
        mealProducts.isNotEmptyCollection() ||
        connectivityProducts.isNotEmptyCollection() ||
        specialServicesProducts.isNotEmptyCollection() ||
        conciergerieProducts.isNotEmptyCollection() ||
        insuranceProduct != null ||
        timeToThinkProduct != null ||
        changePassProduct != null
} ?: false

/**
 * Extension function to check if an order contains optional data.
 *
 * This function checks whether the order has a defined [totalRewardPrice], indicating if
 * there are any reward points associated with the order.
 *
 * @receiver [Order] - The order instance to check for optional data.
 * @return `true` if the order has reward points defined; `false` otherwise.
 */
fun Order.hasOptionalOrderData(): Boolean {
    return this.totalRewardPrice != null
}

/**
 * Extension function to retrieve the contact details of the first passenger in the reservation.
 *
 * @receiver [Order] - The order from which to extract the contact details.
 * @return A [String] representing the email address of the first passenger, or an empty string if no email is found.
 */
fun Order.getFirstContactDetails(): String {
    // This returns the first email found among all passengers, which is not necessarily the first
    // passenger's. It is empty when there is no reservation or no email.
    return (getReservation()?.passengers ?: emptyList())
        .mapNotNull { it.contactDetails?.emailAddress }
        .firstOrNull()
        .orEmpty()
}

/**
 * Merges two prices of the same type.
 */
fun Price?.mergePrices(other: Price?): Price? = when {
    // A null receiver yields a copy of other, or null when both are null.
    this == null -> other?.copy()
    // Fields are summed only when the price types match. A null field on other keeps this value,
    // and a null field on this counts as zero, so amounts 10.0 and 5.0 give 15.0. currencyCode is
    // taken from this without comparing it.
    other != null && other.priceType == this.priceType -> Price(
        priceType = priceType,
        amount = other.amount?.plus(this.amount ?: 0.0) ?: this.amount,
        milesAmount = other.milesAmount?.plus(this.milesAmount ?: 0L) ?: this.milesAmount,
        basePriceAmount = other.basePriceAmount?.plus(this.basePriceAmount ?: 0.0) ?: this.basePriceAmount,
        standardAmount = other.standardAmount?.plus(this.standardAmount ?: 0.0) ?: this.standardAmount,
        currencyCode = this.currencyCode,
        milesToBeEarned = other.milesToBeEarned?.plus(this.milesToBeEarned ?: 0.0) ?: this.milesToBeEarned
    )
    else -> this.copy()
}

/**
 * sum all prices
 */
fun Iterable<Price>.sumPrices(): Price? {
    // Folding starts from null, so an empty list gives null. The first price fixes the type. Later
    // prices of another type are dropped, so [A 10, B 3, A 5] sums to A 15.
    return fold<Price?, Price?>(null) { acc, price ->
        acc.mergePrices(price)
    }
}

/**
 * Extension function to build a label of the origin and destination airport codes of a
 * [ConnectionsItem], separated by " - ".
 *
 * @return A [String] joining the origin and destination airport codes.
 */
fun ConnectionsItem.getStopAirportsLabel(): String =
    listOf(
        origin?.code,
        this.destination?.code
    ).joinToString(" - ")

/**
 * Extension function to get the parsed `LocalDateTime` of the departure of the first segment in a
 * [ConnectionsItem].
 *
 * The function extracts the first segment from the connection, retrieves its marketing flight
 * and then extracts the parsed departure date and time of the operating flight, if available.
 *
 * @return The `LocalDateTime` representing the departure date and time of the first segment,
 * or `null` if no departure date and time is available or if the parsing fails.
 */
fun ConnectionsItem?.getFirstSegmentDateTime(): LocalDateTime? {
    return this?.segments?.firstOrNull()
        ?.marketingFlight
        ?.operatingFlight
        ?.departureDateTime
        ?.let {
            try {
                // LocalDateTime.parse accepts only ISO local date-time text. A value with an
                // offset or zone, or any malformed value, throws, and that is turned into null.
                LocalDateTime.parse(it)
            } catch (_: Exception) {
                null
            }
        }
}

/**
 * Extension function to get the parsed `LocalDateTime` of the arrival of the last segment in a
 * [ConnectionsItem].
 *
 * The function extracts the last segment from the connection, retrieves its marketing flight
 * and then extracts the parsed arrival date and time of the operating flight, if available.
 *
 * @return The `LocalDateTime` representing the arrival date and time of the last segment,
 * or `null` if no arrival date and time is available or if the parsing fails.
 */
fun ConnectionsItem?.getLastSegmentDateTime(): LocalDateTime? {
    return this?.segments?.lastOrNull()
        ?.marketingFlight
        ?.operatingFlight
        ?.arrivalDateTime
        ?.let {
            try {
                // LocalDateTime.parse accepts only ISO local date-time text. A value with an
                // offset or zone, or any malformed value, throws, and that is turned into null.
                LocalDateTime.parse(it)
            } catch (_: Exception) {
                null
            }
        }
}
