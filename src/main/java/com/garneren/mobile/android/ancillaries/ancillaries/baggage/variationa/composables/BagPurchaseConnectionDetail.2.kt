package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagAllowance
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Sample content showing a baggage allowance card with fixed allowance data.
 */
internal val baggageAllowancePreviewContent: @Composable () -> Unit = {
    val allowance = BagAllowance(
        type = "1",
        data = BagAllowance.AllowanceData(
            numberOfPieces1 = 1,
            dimension1 = BagAllowance.Dimension("55", "35", "25", "cm"),
            numberOfPieces2 = 1,
            dimension2 = BagAllowance.Dimension("40", "30", "15", "cm"),
            numberOfPieces3 = 2,
            dimension3 = BagAllowance.Weight("12", "kg"),
            numberOfPieces4 = 1,
            dimension4 = BagAllowance.OverallDimension("158", "cm"),
            dimension5 = BagAllowance.Weight("23", "kg"),
            total = 3
        ),
        message = "You currently have no carry-on bag included in your allowance"
    )

    Column(
        modifier = Modifier.background(TrinityTheme.aeroColors.background.neutral).padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is left empty and the trailing lambda does nothing, so the card shows only the
        // fixed allowance data above and no action reacts in this sample.
        BaggageAllowance(
            baggageCardTitle = "",
            bagAllowance = allowance
        ) {}
    }
}

/**
 * Sample content showing the special bag display on a white background.
 */
internal val specialBagPreviewContent: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.neutral.white)
            .padding(AeroPaddings.padding16),
        contentAlignment = Alignment.Center
    ) {
        // An empty title keeps this sample to the special bag layout alone; its white backdrop
        // differs from the neutral one behind the allowance card.
        SpecialBagDisplay(
            specialBagTitle = ""
        )
    }
}
