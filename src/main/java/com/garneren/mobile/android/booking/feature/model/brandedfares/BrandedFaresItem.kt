/*
 * Holds one fare option as immutable values: family code and name, optional bundle, price,
 * negotiated-fare flags, its conditions and the upsell product it maps to.
 */
package com.garneren.mobile.android.booking.feature.model.brandedfares

import com.garneren.mobile.android.booking.feature.model.common.Currency
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct

data class BrandedFaresItem(
    val fareFamilyCode: String,
    val fareFamilyName: String,
    val bundleCode: String?,
    val price: Currency,
    val isNegotiatedFare: Boolean,
    val shouldShowNegotiatedFareTag: Boolean,
    val conditionItems: List<ConditionItem>,
    val flightProduct: UpsellFlightProduct,
    val bundleSafText: String? = null,
)
