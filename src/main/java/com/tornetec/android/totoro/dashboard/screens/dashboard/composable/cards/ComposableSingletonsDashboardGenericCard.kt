/*
 * Builds one FlyingBlueExtra dashboard card item from fixed sample text and renders it through
 * DashboardGenericCard inside a Column spaced by spacing16. The private lambda property only calls
 * the private composable function of the same name, so both show the same thing.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardItem
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Composable lambda showing a generic dashboard card for Flying Blue Extra with sample data.
 */
object ComposableSingletonsDashboardGenericCard {
    private val genericCard: @Composable () -> Unit = {
        genericCard()
    }

    @Composable
    private fun genericCard() {
        // The item is built again on every recomposition because it is not wrapped in remember;
        // all of its values are constants.
        val multiParagraphCard = DashboardCardItem.FlyingBlueExtra(
            title = "Flying Blue Extra",
            description = "Enjoy boosted Miles and XP, exclusive discounts, and complementary lounge access. ",
            subDescription = "",

            // Call to action button configuration
            buttonLabel = "Discover Flying Blue Extra",
            labelResId = 1
        )

        Column(
            modifier = Modifier.then(DTFunctionNameModifier("lambda__1561465139\$lambda\$0")),
            verticalArrangement =
            Arrangement.spacedBy(AeroSpacings.spacing16)
        ) {
            // startAppClick is an empty lambda, so tapping the card's call to action does nothing
            // in this sample.
            DashboardGenericCard(
                item = multiParagraphCard,
                startAppClick = {},
            )

        }
    }
}
