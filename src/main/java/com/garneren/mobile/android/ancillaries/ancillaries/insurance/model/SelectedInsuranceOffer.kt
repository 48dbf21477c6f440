/*
 * Bundles one insurance offer with its additional info entries, terms and conditions and an
 * in-cart flag; every field has a default, so SelectedInsuranceOffer() holds no offer, an empty
 * list, no terms and false.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceAdditionalInfo
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.TermsAndConditions

data class SelectedInsuranceOffer(
    val insuranceOffer: InsuranceOffer? = null,
    val additionalInfoList: List<InsuranceAdditionalInfo> = emptyList(),
    val termsAndConditions: TermsAndConditions? = null,
    val insuranceInCart: Boolean = false,
)
