/*
 * Turns optional card BIN details into a list of text input fields for card type, currency and
 * issuing country. It keeps only the fields whose value is non-empty.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardBinDetails
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

fun DCPCardBinDetails?.toCardBinInputFields(): List<PaymentMethodInputField> {
    return this?.let {
        // A null receiver gives an empty list through orEmpty. Each empty value is turned into
        // null by takeIf and then removed by listOfNotNull, so details with only a currency give a
        // one-element list.
        listOfNotNull(
            PaymentMethodInputField.TextField(
                id = "cardType",
                label = null,
                value = this.cardType
            ).takeIf { this.cardType.isNotNullOrEmpty() },
            PaymentMethodInputField.TextField(
                id = "currency",
                label = null,
                value = this.currency
            ).takeIf { this.currency.isNotNullOrEmpty() },
            PaymentMethodInputField.TextField(
                id = "issuingCountry",
                label = null,
                value = this.issuingCountry
            ).takeIf { this.issuingCountry.isNotNullOrEmpty() }
        )
    }.orEmpty()
}
