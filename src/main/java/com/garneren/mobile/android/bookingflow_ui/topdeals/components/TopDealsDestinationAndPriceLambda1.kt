/*
 * Stacks two TopDealsDestinationAndPrice renderings: one filled with sample country, town,
 * currency and price, and one dark variant whose data arguments are all null.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

// Composable lambda rendering TopDealsDestinationAndPrice with sample data and with empty data
internal val topDealsDestinationAndPriceLambda1 = @Composable {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Price is passed as a Double with a separate currency code string.
        TopDealsDestinationAndPrice(
            country = "Country",
            destination = "Town",
            currency = "EUR",
            price = 300.0
        )
        // Fixed extra-small gap between the filled and empty instances.
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With every data argument null and isDarkVariant true, this shows how the component
            // renders missing data on the dark variant.
            TopDealsDestinationAndPrice(
                isDarkVariant = true,
                country = null,
                town = null,
                currency = null,
                price = null
            )
        }
    }
}
