/*
 * Holds two parameterless composable lambdas, each wrapping a baggage display in a themed
 * container with medium padding. The first builds a fixed BagAllowance from literal sizes, weights
 * and counts and renders it through BaggageAllowance in a Column aligned to the top start. The
 * second renders SpecialBagDisplay inside a Box aligned to the top start. Neither holds state, so
 * each draws identical content whenever invoked.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagAllowance
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * As vals of an object, each lambda is created once and the same instance is returned on every
 * access.
 */
object `ComposableSingletons$BagPurchaseConnectionDetailKt` {

    // Sample baggage allowance shown on the default background
    internal val `lambda-1`: @Composable () -> Unit = {
        val allowance = BagAllowance(
            "1",
            BagAllowance.AllowanceData(1, BagAllowance.Dimension("55", "35", "25", "cm"), 1, BagAllowance.Dimension("40", "30", "15", "cm"), 2, BagAllowance.Weight("12", "kg"), 1, BagAllowance.OverallDimension("158", "cm"), BagAllowance.Weight("23", "kg"), 3),
            null,
            "You currently have no carry-on bag included in your allowance"
        )
        Column(
            modifier = Modifier
                .background(TrinityTheme.colors.background)
                .padding(AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Companion.Start
        ) {

            // The empty string and the no-op callback mean any action raised from the allowance
            // display does nothing here.
            BaggageAllowance(Modifier, "", allowance, {})
        }
    }

    // Special bag display on the tinted background
    internal val `lambda-2`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(TrinityTheme.colors.backgroundTinted)
                .padding(AeroSpacings.aero_space_md),
            contentAlignment = Alignment.Companion.TopStart
        ) {

            // Background is applied before padding, so the tinted colour also fills the padded
            // margin.
            SpecialBagDisplay(Modifier, "")
        }
    }
}
