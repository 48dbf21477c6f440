/*
 * Keeps three composable lambdas in static fields that render pieces of an ancillary card with
 * fixed sample inputs. The first runs FromPrice over a null price, 0 and 10000 with loading off,
 * then over 0 and 10000 with loading on. The second runs AncillaryFooter over the same three
 * prices for the insurance product class, and the third shows AncillaryHeader for insurance. The
 * lambdas share no state, and each one builds its values inside its own body.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

internal object ComposableSingletonsCommonAncillaryCardKt {
    @JvmField
    val `lambda--1797533343`: @Composable() (() -> Unit) = @Composable {
        Column {
            // free, zero and ten give the three price cases: null, 0L and 10000L. How each case
            // looks is decided inside FromPrice.
            val free = null
            val zero = 0L
            val ten = 10000L
            FromPrice(
                priceWithCurrency = "EUR 78",
                price = free,
                loading = false,
                currencyCode = ""
            )
            FromPrice(
                priceWithCurrency = "EUR 79",
                price = zero,
                loading = false,
                currencyCode = ""
            )
            FromPrice(
                priceWithCurrency = "EUR 80",
                price = ten,
                loading = false,
                currencyCode = ""
            )
            // These calls repeat two of the prices with loading set to true, so the loading and
            // loaded states stack in one column.
            FromPrice(
                priceWithCurrency = "EUR 79",
                price = zero,
                loading = true,
                currencyCode = ""
            )
            FromPrice(
                priceWithCurrency = "EUR 80",
                price = ten,
                loading = true,
                currencyCode = ""
            )
        }
    }

    @JvmField
    val `lambda-1271271952`: @Composable() (() -> Unit) = @Composable {
        Column {
            val productClass = ProductClass.INSURANCE
            val free = null
            val zero = 0L
            val ten = 10000L
            AncillaryFooter(
                productClass = productClass,
                priceWithCurrency = "EUR 75",
                price = free
            )
            AncillaryFooter(
                productClass = productClass,
                priceWithCurrency = "EUR 76",
                price = zero
            )
            AncillaryFooter(
                productClass = productClass,
                priceWithCurrency = "EUR 77",
                price = ten
            )
        }
    }

    /**
     * The header needs only the product class.
     */
    @JvmField
    val `lambda-872735710`: @Composable() (() -> Unit) = @Composable {
        AncillaryHeader(
            productClass = ProductClass.INSURANCE
        )
    }
}
