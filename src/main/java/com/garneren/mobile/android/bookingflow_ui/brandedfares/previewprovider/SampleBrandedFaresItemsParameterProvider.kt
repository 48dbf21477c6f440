/*
 * Supplies two sample branded-fare items to Compose previews, which render once for each value in
 * the sequence. Both items share the same fare code, name and four conditions. A pair of previews
 * therefore shows the difference between a cash price and a miles price, and between the two offer
 * types.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.brandedfares.BrandedFaresItem
import com.garneren.mobile.android.booking.feature.model.brandedfares.ConditionItem
import com.garneren.mobile.android.booking.feature.model.common.Currency
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct

class SampleBrandedFaresItemsParameterProvider : PreviewParameterProvider<BrandedFaresItem> {
    /**
     * This is the cash-priced sample: Currency.Regular takes an amount of 100.0, a currency label
     * and a display string. Its four conditions run from position 0 to 3 and cover every pairing
     * of isIncluded and isPositive, so one preview shows all condition styles. Its offerType sets
     * changeable to true.
     */
    private val regularItem: BrandedFaresItem = BrandedFaresItem(
        fareFamilyCode = "LIGHT",
        fareFamilyName = "Light",
        offerRef = null,
        price = Currency.Regular(100.0,"Euro","100 Euro"),
        isReimbursable = true,
        isPromo = false,
        conditions = listOf(
            ConditionItem(
                "BAG", "1 hand baggage and 1 personal item (12 kg total)*",
                isIncluded = true,
                isPositive = true,
                position = 0
            ),
            ConditionItem(
                "BAG", "1 checked baggage (23 kg)",
                isIncluded = false,
                isPositive = true,
                position = 1
            ),
            ConditionItem(
                "SEAT", "Front section seat",
                isIncluded = true,
                isPositive = false,
                position = 2
            ),
            ConditionItem(
                "CHANGE", "Changeable (EUR 70 fee + possible fare difference)",
                isIncluded = false,
                isPositive = false,
                position = 3
            )
        ),
        offerType = UpsellFlightProduct(
            changeable = true
        )
    )

    /**
     * This is the miles-priced counterpart with the same conditions. Currency.Miles gets only two
     * display strings. Its offerType keeps the UpsellFlightProduct defaults instead of setting
     * changeable.
     */
    private val milesItem: BrandedFaresItem = BrandedFaresItem(
        fareFamilyCode = "LIGHT",
        fareFamilyName = "Light",
        offerRef = null,
        price = Currency.Miles("1500 Miles","100 Euro"),
        isReimbursable = true,
        isPromo = false,
        conditions = listOf(
            ConditionItem(
                "BAG", "1 hand baggage and 1 personal item (12 kg total)*",
                isIncluded = true,
                isPositive = true,
                position = 0
            ),
            ConditionItem(
                "BAG", "1 checked baggage (23 kg)",
                isIncluded = false,
                isPositive = true,
                position = 1
            ),
            ConditionItem(
                "SEAT", "Front section seat",
                isIncluded = true,
                isPositive = false,
                position = 2
            ),
            ConditionItem(
                "CHANGE", "Changeable (EUR 70 fee + possible fare difference)",
                isIncluded = false,
                isPositive = false,
                position = 3
            )
        ),
        offerType = UpsellFlightProduct()
    )

    /**
     * Each value yields one preview: the cash item comes first, then the miles item.
     */
    override val values = sequenceOf(regularItem,milesItem)
}
