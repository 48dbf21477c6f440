/*
 * Extension functions that answer questions about one reservation passenger, or a list of them, by
 * reading their ancillary products and flight details. Most take a segment number and compare it
 * with a field of each product (quantity, accessCount, maxQuantity) or with a flight detail's
 * segmentNumber, and treat a product as valid when a field equals the literal "OK" or the status
 * is CONFIRMED. Some build on others: hasLoungeAccess joins isLoungeEligible and hasLoungeOk, and
 * getLoungeAccessName and getWifiProducts are gated by those checks. The environmental summaries
 * pass passengers through getEnvironmentalProducts into buildEnvironmentalSummary to get one
 * currency and amount string. Nothing here keeps state.
 */
package com.garneren.mobile.android.cul.reservation.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResChangeMyTripProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResConciergerieProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResMealProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResWifiProduct
import com.garneren.mobile.android.travelapi.reservation.enums.ResBaggageAllowanceCodeType
import com.garneren.mobile.android.travelapi.reservation.enums.ResLoungeEligibilityType
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType

/**
 * Returns the full name of a [ResPassenger] by combining its first and last names.
 *
 * This function takes the [ResPassenger.firstName] and [ResPassenger.lastName] properties,
 * filters out any null or empty strings, and then joins the remaining non-null names
 * with a space.
 *
 * If both `firstName` and `lastName` are null or empty, an empty string will be returned.
 * If one of them is null or empty, the other will be returned as the full name.
 *
 * @receiver The [ResPassenger] instance from which to retrieve the names.
 * @return A [String] representing the full name of the passenger.
 */
internal fun ResPassenger.getFullName(): String {
    val firstName = firstName?.takeIf { it.isNotNullOrEmpty() }
    val lastName = lastName?.takeIf { it.isNotNullOrEmpty() }

    // For example, a first name of "Ann" and an empty last name give "Ann".
    return listOfNotNull(firstName, lastName).joinToString(" ")
}

/**
 * Only the first lounge product whose accessCount equals the segment is tested, so a later
 * matching product whose loungeName is "OK" is not seen. With the default null segment, only
 * products whose accessCount is null match. The result is false when nothing matches or loungeName
 * is null.
 */
internal fun ResPassenger.hasLoungeOk(segment: Int? = null): Boolean {
    return this.ancillaryProducts
        .mapNotNull { it.lounge }
        .firstOrNull { it.accessCount == segment }
        ?.loungeName
        ?.let { code ->
            code == "OK"
        } ?: false
}

/**
 * True when at least one insurance product has policyNumber "OK". False when the passenger has no
 * insurance product.
 */
internal fun ResPassenger.hasActiveInsurance(): Boolean =
    this.ancillaryProducts
        .mapNotNull { it.insurance }
        .takeIf { it.isNotEmpty() }
        ?.any { insurance ->
            insurance.policyNumber == "OK"
        } ?: false

/**
 * Unlike hasLoungeOk, every wifi product whose quantity equals the segment is checked, and one
 * with code "OK" is enough.
 */
internal fun ResPassenger.hasWifiOk(segment: Int? = null): Boolean =
    this.ancillaryProducts
        .mapNotNull { it.wifi }
        .filter { it.quantity == segment }
        .takeIf { it.isNotEmpty() }
        ?.any { wifi -> wifi.code == "OK" } ?: false

/**
 * Reads the first flight detail whose segmentNumber equals the segment. The result is false when
 * there is no such flight, no loungeAccess, or an eligibilityType other than ELIGIBLE.
 */
internal fun ResPassenger.isLoungeEligible(segment: Int? = null): Boolean {
    val hasLoungeEligible = this.flightDetails.find { flight ->
        flight.segmentNumber == segment
    }?.loungeAccess?.eligibilityType?.let { loungeAccessType ->
        loungeAccessType == ResLoungeEligibilityType.ELIGIBLE
    }
    return hasLoungeEligible ?: false
}

/**
 * Because || short-circuits, hasLoungeOk runs only when the passenger is not eligible by flight
 * details.
 */
internal fun ResPassenger.hasLoungeAccess(segment: Int? = null): Boolean =
    this.isLoungeEligible(segment) || this.hasLoungeOk(segment)


/**
 * Returns the pieceCount of the first baggage product whose amount equals allowanceQuantity and
 * whose type is ACCESSORY. A null amount makes equals yield null, so == true rejects it. The next
 * three functions use the same lookup with a different type.
 */
internal fun ResPassenger.getAccessoryBaggageAllowance(allowanceQuantity: Int): Int? =
    this.ancillaryProducts
        .mapNotNull { it.baggage }
        .find { baggage ->
            baggage.amount?.equals(allowanceQuantity) == true && baggage.productType?.baggageAllowanceType == ResBaggageAllowanceCodeType.ACCESSORY
        }?.pieceCount

internal fun ResPassenger.getTotalBaggageAllowance(allowanceQuantity: Int): Int? =
    this.ancillaryProducts
        .mapNotNull { it.baggage }
        .find { baggage ->
            baggage.amount?.equals(allowanceQuantity) == true && baggage.productType?.baggageAllowanceType == ResBaggageAllowanceCodeType.TOTAL_ALLOWANCE
        }?.pieceCount

internal fun ResPassenger.getTotalHandBaggageAllowance(allowanceQuantity: Int): Int? =
    this.ancillaryProducts
        .mapNotNull { it.baggage }
        .find { baggage ->
            baggage.amount?.equals(allowanceQuantity) == true && baggage.productType?.baggageAllowanceType == ResBaggageAllowanceCodeType.TOTAL_HAND_BAGGAGE
        }?.pieceCount

internal fun ResPassenger.getInfantHandBaggageAllowance(allowanceQuantity: Int): Int? =
    this.ancillaryProducts
        .mapNotNull { it.baggage }
        .find { baggage ->
            baggage.amount?.equals(allowanceQuantity) == true && baggage.productType?.baggageAllowanceType == ResBaggageAllowanceCodeType.TOTAL_INFANT_HAND_BAGGAGE
        }?.pieceCount

/**
 * Every TOTAL_ALLOWANCE product with a weight counts toward quantity, but value and unit come from
 * the first one only. For example, three matches whose first weight has value 23 give
 * BaggagesWeight(3, 23, its unit). Null when nothing matches or the first weight lacks a value or
 * unit.
 */
internal fun ResPassenger.getBaggagesWeight(allowanceQuantity: Int): BaggagesWeight? =
    this.ancillaryProducts.mapNotNull { it.baggage }
        .filter { baggage ->
            baggage.amount?.equals(allowanceQuantity) == true &&
                    baggage.productType?.baggageAllowanceType == ResBaggageAllowanceCodeType.TOTAL_ALLOWANCE &&
                    baggage.weight != null
        }
        .takeIf { it.isNotEmpty() }
        ?.let {
            val quantity = it.size
            val weightValue = it.first().weight?.value
            val weightUnit = it.first().weight?.amount

            if (weightValue != null && weightUnit != null) {
                BaggagesWeight(quantity, weightValue, weightUnit)
            } else {
                null
            }
        }

/**
 * Uses only confirmed CO2_COMPENSATION products.
 */
internal fun List<ResPassenger>.getCo2CompensationSummary(): String? =
    getEnvironmentalProducts(other = false).buildEnvironmentalSummary()

/**
 * Uses only confirmed environmental products whose code is not CO2_COMPENSATION.
 */
internal fun List<ResPassenger>.getOtherEnvironmentalSummary(): String? =
    getEnvironmentalProducts(other = true).buildEnvironmentalSummary()

// Confirmed environmental products: CO2 compensation ones when other is false, all others when it is true
internal fun List<ResPassenger>.getEnvironmentalProducts(other: Boolean): List<ResAncillaryProduct> {
    return flatMap { it.ancillaryProducts }
        .filter {
            val environmental = it.environmental
            if (environmental?.statusCode == "OK") {
                // With other false, a CO2 product gives true xor false = true. With other true, a
                // CO2 product gives false and any other product gives true.
                val isCo2 = environmental?.productCode == "CO2_COMPENSATION"
                (isCo2 xor other)
            } else {
                false
            }
        }
}

internal fun List<ResAncillaryProduct>.buildEnvironmentalSummary(): String? {
    // Takes the currency from the first EMD, across all products in order, that has a non-empty
    // currency. The sequence stops at that match.
    val totalFareCurrency = this.asSequence()
        .flatMap { it.environmental?.emds.orEmpty() }
        .firstOrNull { it.totalFareCurrency.isNotNullOrEmpty() }
        ?.totalFareCurrency

    // Adds each product's EMD amounts, then adds those totals. For example, [10, 5] and [20] give
    // 35. Amounts are added whatever currency each EMD carries.
    val totalAmount = this
        .mapNotNull { it.environmental?.emds }
        .map { emds -> emds.mapNotNull { it.totalFareAmount }.sum() }
        .sum()
        ?.takeIf { it > 0 && totalFareCurrency.isNotNullOrEmpty() }

    // The result is the currency and amount joined by one space. It is null when there is no
    // product, the amount is not positive or no currency was found.
    return totalAmount?.let { "$totalFareCurrency $it" }
}

/**
 * The segment is compared with the meal product's quantity, and the first confirmed match is
 * returned.
 */
internal fun ResPassenger.getConfirmedMealProduct(segment: Int): ResMealProduct? =
    ancillaryProducts.mapNotNull { it.meal }.firstOrNull { mealProduct ->
        mealProduct.quantity == segment && mealProduct.status == ResReservationStatusType.CONFIRMED
    }

/**
 * Counts confirmed special baggage for the segment (matched on maxQuantity), grouped by product
 * name, and returns (count, name) pairs. groupBy keeps the order in which names first appear, so
 * two "SKI" and one "GOLF" give [(2, "SKI"), (1, "GOLF")].
 */
internal fun ResPassenger.getSpecialBaggageCounts(segment: Int): List<Pair<Int, String>> {
    val products = ancillaryProducts
        .filter { product ->
            val maxQuantity = product.specialBaggage?.maxQuantity
            maxQuantity == segment && product.specialBaggage?.status == ResReservationStatusType.CONFIRMED
        }
        .mapNotNull { product -> product.specialBaggage?.productName?.name }
        .groupBy { name -> name }

    return products.map { (name, list) -> name to list.size }
        .map { (name, quantity) -> quantity to name }
}

/**
 * Null means hasWifiOk failed for the segment. Otherwise the list holds the segment's wifi
 * products with code "OK" and a non-null productName.
 */
internal fun ResPassenger.getWifiProducts(segment: Int): List<ResWifiProduct>? {
    if (hasWifiOk(segment)) {
        return ancillaryProducts.mapNotNull { it.wifi }.filter { wifi -> wifi.quantity == segment }
            .filter { it.productName != null && it.code == "OK" }
    }
    return null
}

/**
 * Access may come from a lounge product, but the name is read from flight details. So the result
 * is null when no flight detail has this segment, and loungeName is used only when loungeCode is
 * null.
 */
internal fun ResPassenger.getLoungeAccessName(segment: Int): String? =
    if (this.hasLoungeAccess(segment)) {
        this.flightDetails.find { flight ->
            flight.segmentNumber == segment
        }?.loungeAccess?.let { it.loungeCode ?: it.loungeName }
    } else {
        null
    }

internal fun ResPassenger.getFlightDetailText(segment: Int): String? =
    this.flightDetails.find { flight -> flight.segmentNumber == segment }?.flightNumber

/**
 * Returns the first changeMyTrip product whose emailAddress is "OK", or null.
 */
internal fun ResPassenger.findOkChangeMyTripProduct(): ResChangeMyTripProduct? =
    ancillaryProducts.mapNotNull { it.changeMyTrip }.find { it.emailAddress == "OK" }

/**
 * A null quantity matches only products whose quantity is null.
 */
internal fun ResPassenger.getConciergerieProducts(quantity: Int?): List<ResConciergerieProduct> =
    ancillaryProducts
        .mapNotNull { it.conciergerie }
        .filter { it.quantity == quantity && it.note == "OK" }

/**
 * Compares names case-insensitively after removing all whitespace. Null names count as empty, so
 * two missing first names match. For example, "Anne Marie" matches "annemarie". The last names are
 * compared only when the first names match.
 */
internal fun ResPassenger.matchesUserName(user: User): Boolean {
    val firstNameClean = this.firstName.orEmpty().filterNot { it.isWhitespace() }
    val profileFirstNameClean = user.firstName.orEmpty().filterNot { it.isWhitespace() }
    val sameFirstName = firstNameClean.equals(profileFirstNameClean, ignoreCase = true)

    if (sameFirstName) {
        val lastNameClean = this.lastName.orEmpty().filterNot { it.isWhitespace() }
        val profileLastNameClean = user.lastName.orEmpty().filterNot { it.isWhitespace() }
        return lastNameClean.equals(profileLastNameClean, ignoreCase = true)
    }

    return false
}
