/*
 * Holds a private preview lambda that stacks two DisplayCabinLegendButton rows in a column, so
 * contrasting states appear side by side.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.ui.base.R

object ComposableSingletonsSeatmapScreenKt {
    private val cabinLegendButtonsPreview: @Composable () -> Unit = {
        Column {
            // First row: an options-style button with no cabin icon and a price of 100.0 USD.
            DisplayCabinLegendButton(
                text = "Economy",
                totalPrice = Price(
                    priceType = PriceType.CURRENCY,
                    amount = 100.0,
                    currencyCode = "USD"
                ),
                isElite = false,
                isOptions = true,
                cabinChoiceIcon = null,
                onClick = { })
            // Second row: a non-options button with the La Première icon from the base UI
            // resources and a price of 10000.0 USD. It exercises an accented label and a
            // five-digit amount.
            DisplayCabinLegendButton(
                text = "La Premi\u00e8re",
                totalPrice = Price(
                    priceType = PriceType.CURRENCY,
                    amount = 10000.0,
                    currencyCode = "USD"
                ),
                isElite = false,
                isOptions = false,
                cabinChoiceIcon = R.drawable.ic_la_premiere,
                onClick = { })
        }
    }

}
