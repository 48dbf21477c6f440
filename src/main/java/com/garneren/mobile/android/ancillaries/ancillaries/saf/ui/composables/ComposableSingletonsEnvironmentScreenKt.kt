/*
 * Builds an eight-item list with one of each EnvironmentItem variant used here: a card, a button,
 * two titles, a text, a surcharge card, a passenger offer and a bought product. It then renders
 * EnvironmentScreen with that list and four no-op callbacks. The last callback takes three
 * arguments and ignores them.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.runtime.Composable

import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.ui.base.R

/**
 * PaxOffer and PaxBoughtProduct receive the same pair of prices: a CURRENCY price of 10.0 and a
 * MILES price of 1000.0. The sample therefore shows one amount of each PriceType. The offer is
 * tied to "PAX1" and the bought product to "PAX2". Both string resources come from the ui.base R.
 */
internal object ComposableSingletonsEnvironmentScreenKt {
    // Shows the environment screen filled with sample items and no-op callbacks.
    val environmentScreenSample: @Composable () -> Unit = {
        val items: List<EnvironmentItem> = listOf(
            EnvironmentItem.CarbonFootprintCard(
                "Carbon Footprint",
                "Your flight's CO2 emissions.",
                "1200 kg CO2",
                null,
                R.string.carbon_footprint_card_label
            ),
            EnvironmentItem.SafExplainedButton("What is SAF?"),
            EnvironmentItem.SafContributeTitle("Contribute to extra SAF"),
            EnvironmentItem.SafShareText("Purchase SAF equal to a share of the fuel needed per passenger for this type of flight."),
            EnvironmentItem.SafSurchargeCard("A mandatory 2 ETH SAF, and 10% SAF Bundle, 30% extra SAF is in your current ticket price."),
            EnvironmentItem.PaxTitle("John Doe", null, ""),
            EnvironmentItem.PaxOffer(
                "1",
                "PAX1",
                "SAF Offer",
                "desc",
                "+10 XP",
                Price(PriceType.CURRENCY, 10.0),
                Price(PriceType.MILES, 1000.0),
                "",
                ""
            ),
            EnvironmentItem.PaxBoughtProduct(
                "PAX2",
                R.string.saf_bought_product_label,
                Price(PriceType.CURRENCY, 10.0),
                Price(PriceType.MILES, 1000.0),
                ""
            )
        )
        EnvironmentScreen(items, {}, {}, {}, { _, _, _ -> })
    }
}
