/*
 * Maps optional card information into a travel API data-collection request, with the card
 * attributes nested under RequestCardDetails.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.travelapi.order.model.request.RequestCardDetails
import com.garneren.mobile.android.travelapi.order.model.request.RequestDataCollection
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardInformationWrapper

/**
 * Returns null for a null receiver. The currencyCode value is sent as the request currency, and
 * the other values are copied one by one without checks.
 */
fun DCPCardInformationWrapper?.toRequestDataCollection(): RequestDataCollection? {
    return this?.let {
        RequestDataCollection(
            amadeusCheckoutId = this.amadeusCheckoutId,
            cardDetails = RequestCardDetails(
                issuingCountry = this.issuingCountry,
                cardType = this.cardType,
                isCorporate = this.isCorporate,
                currency = this.currencyCode
            )
        )
    }
}
