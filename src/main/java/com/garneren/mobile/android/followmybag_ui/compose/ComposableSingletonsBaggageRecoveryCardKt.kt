/*
 * Holds a preview lambda that renders one BaggageRecoveryCard with fixed sample values. The card
 * sits inside a column padded by the 16 spacing, and both of its callbacks point at functions that
 * drop their string.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

/**
 * Separate string sinks back the two card callbacks, and each takes a String so its reference fits
 * the callback type.
 */
@Suppress("UNUSED_PARAMETER")
private fun ignoreFirstText(it: String) {
}

@Suppress("UNUSED_PARAMETER")
private fun ignoreSecondText(it: String) {
}

// Preview content: a padded column holding a sample card with no-op callbacks.
val baggageRecoveryCardPreviewContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(AeroSpacings.spacing16)
    ) {
        BaggageRecoveryCard(
            tag = "1234567890",
            latestStatus = "In Transit",
            automationTag = "",
            onCardClick = ::ignoreFirstText,
            onDeleteClick = ::ignoreSecondText
        )
    }
}
