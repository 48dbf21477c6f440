package com.garneren.mobile.android.bookingflow_ui.brandedfares.extension

import com.garneren.mobile.android.booking.feature.model.brandedfares.BrandedFaresItem
import com.garneren.mobile.android.bookingflow_ui.brandedfares.constants.brandedFareCodes
import com.garneren.mobile.android.common.util.extension.normalize

/**
 * Check if the fare family code of a [BrandedFaresItem] is one of the supported branded fare codes
 */
fun BrandedFaresItem.isSupportedBrandedFare(): Boolean =
    fareFamilyCode.isSupportedBrandedFareCode()

/**
 * The code is normalized before the lookup, so a raw code matches only if its normalized form is
 * in brandedFareCodes.
 */
fun String.isSupportedBrandedFareCode(): Boolean =
    brandedFareCodes.contains(this.normalize())
