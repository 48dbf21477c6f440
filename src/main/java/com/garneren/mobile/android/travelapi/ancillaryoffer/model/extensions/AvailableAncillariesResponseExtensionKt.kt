/*
 * Answers whether an available-ancillaries response offers a product of a given class. Each class
 * selects its own list and id to match. A null list anywhere on the path, or an unknown class,
 * yields false.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

fun AvailableAncillariesResponse.hasProductOfClass(
    productClass: String,
    segmentId: String? = null,
    connectionId: String? = null
): Boolean = when (productClass) {
    // A null segmentId is compared as the text "null".
    ProductClass.SEAT.className -> {
        links?.offerList?.any {
            it.productClass == ProductClass.SEAT.className &&
                it.segmentId == segmentId.toString()
        } ?: false
    }
    ProductClass.LUGGAGE.className -> {
        offeredProducts?.ancillaryList?.any {
            // Converts the offer's id to text, so a null connectionId argument never matches and
            // the result is false.
            it.connectionId.toString() == connectionId && it.productClass == ProductClass.LUGGAGE.className
        } ?: false
    }
    // These three classes share one branch that matches the requested class itself plus the
    // segment.
    ProductClass.MEAL.className,
    ProductClass.WIFI.className,
    ProductClass.LOUNGE.className -> {
        offeredProducts?.ancillaryList?.any {
            it.segmentId.toString() == segmentId && it.productClass == productClass
        } ?: false
    }
    ProductClass.INSURANCE.className -> {
        offeredProducts?.thirdPartyAncillaryList?.any {
            it.productClass == ProductClass.INSURANCE.className
        } ?: false
    }
    // Counts compensation products except Reforestation ones, which the next branch checks through
    // productType instead.
    ProductClass.ENVIRONMENTAL.className -> {
        offeredProducts?.environmentalProducts?.any {
            it.isCompensationExcludingReforestation()
        } ?: false
    }
    ProductClass.REFORESTATION.className -> {
        offeredProducts?.environmentalProducts?.any {
            it.productType == ProductClass.REFORESTATION.className
        } ?: false
    }
    ProductClass.CHANGE_PASS.className -> {
        offeredProducts?.ancillaryList?.any {
            it.productClass == ProductClass.CHANGE_PASS.className
        } ?: false
    }
    else -> false
}
