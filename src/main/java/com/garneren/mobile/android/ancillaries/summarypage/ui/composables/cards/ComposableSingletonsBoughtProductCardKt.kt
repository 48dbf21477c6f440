/*
 * Keeps one composable lambda in a static field that lays out three BoughtProductCard instances in
 * a padded column, one for each BoughtProduct variant: products with an amount, a product with no
 * amount, and a seat product.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ancillaries.summarypage.model.BoughtProduct
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

internal object ComposableSingletonsBoughtProductCardKt {
    @JvmField
    val `lambda-1622504210`: @Composable() (() -> Unit) = @Composable {
        Column(
            Modifier.padding(AeroPaddings.padding16)
        ) {
            // One card can hold several entries; here two ProductWithAmount items with amounts 4
            // and 2.
            BoughtProductCard(
                boughtProducts = listOf(
                    BoughtProduct.ProductWithAmount(
                        product = "Cabin baggage",
                        amount = 4
                    ),
                    BoughtProduct.ProductWithAmount(
                        product = "Hand baggage",
                        amount = 2
                    )
                )
            )
            BoughtProductCard(
                listOf(
                    BoughtProduct.ProductWithNoAmount(
                        product = "Allianz insurance",
                    )
                )
            )
            // A SeatProduct takes a list of name-to-seat pairs, three pairs in this card.
            BoughtProductCard(
                listOf(
                    BoughtProduct.SeatProduct(
                        listOf("John Smith" to "24D", "Jane Doe" to "32A", "Joe Montana" to "32C")
                    )
                )
            )
        }
    }
}
