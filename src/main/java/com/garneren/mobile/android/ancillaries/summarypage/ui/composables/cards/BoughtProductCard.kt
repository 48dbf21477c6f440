/*
 * Shows the products already bought in one flat card, or nothing when there are none. A non-empty
 * list adds a spacer and then a card whose padded column holds one bold text per product,
 * formatted by product kind. The when over BoughtProduct covers three kinds with no else branch,
 * so each kind needs its own case.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ancillaries.summarypage.model.BoughtProduct
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun BoughtProductCard(boughtProducts: List<BoughtProduct>) {
    // An empty list skips the spacer too, so no gap or empty card is left behind.
    if (boughtProducts.isNotEmpty()) {
        // The spacer sits above the card and only exists when the card does.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
        // Elevation 0 keeps the card flat.
        AppCard(
            modifier = Modifier
                .automationTag("bought_products_card"),
            elevationDp = AeroElevations.elevation0
        ) {
            Column(
                modifier = Modifier
                    .padding(AeroPaddings.padding12)
            ) {
                // Every text shares one automation tag, so tests see it repeated once per product;
                // amount 2 with product "Bag" reads "2 x Bag".
                boughtProducts.forEach { boughtProduct ->
                    AppText(
                        modifier = Modifier.automationTag("bought_products_purchased_products"),
                        type = AeroTextType.Body.SM.Bold,
                        text = when (boughtProduct) {
                            is BoughtProduct.ProductWithAmount -> "${boughtProduct.amount} x ${boughtProduct.product}"
                            is BoughtProduct.ProductWithNoAmount -> boughtProduct.product
                            is BoughtProduct.SeatProduct -> {
                                // All seats of one product become a single multi-line text, e.g.
                                // pairs (A, 1) and (B, 2) give "A - 1" and "B - 2" on two lines.
                                boughtProduct.seats.joinToString("\n") { pair -> "${pair.first} - ${pair.second}" }
                            }
                        }
                    )
                }
            }
        }
    }
}
