package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.runtime.Composable

/**
 * Composable lambda showing the Flying Blue choice benefits card with sample data.
 */
object ComposableSingletonsDashboardChoiceBenefits {
    private val benefits: @Composable () -> Unit = {
        benefits()
    }

    @Composable
    private fun benefits() {
        // startOfferClick is a no-op, so tapping the offer in this sample does nothing.
        FlyingBlueChoiceBenefitsCard(
            startOfferClick = {},
        )
    }
}
