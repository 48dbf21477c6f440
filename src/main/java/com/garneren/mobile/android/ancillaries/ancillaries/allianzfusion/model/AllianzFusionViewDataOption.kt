/*
 * One offered insurance product: texts, price, optional detail and terms URLs, optional fiscal and
 * state code inputs, and whether it is already in the cart (false by default).
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price

data class AllianzFusionViewDataOption(
    val productId: String,
    val title: String,
    val description: String,
    val completeDescription: String?,
    val monetaryPrice: Price,
    val insuranceDetailUrl: String?,
    val termsAndConditionsUrl: String?,
    val fiscalCode: AllianzFusionFiscalCode?,
    val stateCode: AllianzFusionStateCode?,
    val isInCart: Boolean = false
)
