package com.garneren.mobile.android.ancillaries.ancillaries.insurance.analytics

import com.garneren.mobile.android.ancillaries.ancillaries.insurance.analytics.constants.InsuranceEventConstants
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceOffer

/**
 * Stateless; a null productCode would render as "I_null", so the tracking callers skip such offers
 * first.
 */
class InsuranceEventParamUseCase {

    /**
     * Format Insurance products code
     * E.g: If Insurance product code is 1234, it will be formatted as: I_1234
     */
    fun getFormattedProductCode(insuranceOffer: InsuranceOffer): String =
        "${InsuranceEventConstants.Common.PRODUCT_CODE_PREFIX}_${insuranceOffer.productCode}"
}
