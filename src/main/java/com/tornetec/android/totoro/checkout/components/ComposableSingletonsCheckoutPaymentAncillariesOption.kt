/*
 * Holds two fixed composable lambdas that draw checkout ancillary components with hard-coded
 * sample data and empty callbacks. The first draws a whole option with one selected, paid baggage
 * product while selection is turned off. The second stacks a paid and a free baggage item in a
 * column. Neither lambda reads or shares state, so they can run in any order.
 */
package com.tornetec.android.totoro.checkout.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.travelapi.order.model.response.MilesProductType
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.tornetec.android.totoro.checkout.ui.CheckoutPaymentAncillariesProduct
import com.tornetec.android.totoro.checkout.ui.CheckoutPaymentAncillaryProductOption

@Suppress("ktlint:standard:class-naming")
object `ComposableSingletons$CheckoutPaymentAncillariesOptionKt` {
    /**
     * A one-product list means the option shows a single item, and with isSelectionEnabled false
     * and empty click and bottom-sheet handlers, taps change nothing.
     */
    internal val lambda_1: @Composable () -> Unit =
        {
            CheckoutPaymentAncillariesOption(
                boardingPriceInCents = 10000L,
                productOption =
                    CheckoutPaymentAncillaryProductOption(
                        products =
                            listOf<CheckoutPaymentAncillariesProduct>(
                                CheckoutPaymentAncillariesProduct(
                                    isFree = false,
                                    price = 2000L,
                                    productType = MilesProductType.BAGGAGE_PRODUCT,
                                ),
                            ),
                        isSelected = true,
                    ),
                isSelectionEnabled = false,
                onProductClick = { },
                onRequestBottomSheet = { },
            )
        }

    /**
     * Top arrangement and start alignment stack the items from the top-left, so the spacer alone
     * sets the gap between them.
     */
    internal val lambda_2: @Composable () -> Unit =
        {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                CheckoutPaymentAncillariesOptionItem(
                    product =
                        CheckoutPaymentAncillariesProduct(
                            isFree = false,
                            price = 2000L,
                            productType = MilesProductType.BAGGAGE_PRODUCT,
                        ),
                    onClick = { },
                )
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
                // isFree is true while the price is still 4000, so the pair covers both isFree
                // values for the same product type.
                CheckoutPaymentAncillariesOptionItem(
                    product =
                        CheckoutPaymentAncillariesProduct(
                            isFree = true,
                            price = 4000L,
                            productType = MilesProductType.BAGGAGE_PRODUCT,
                        ),
                    onClick = { },
                )
            }
        }
}
