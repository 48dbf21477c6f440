/*
 * Renders the baggage allowance row of a lazy list: a medium spacer is always drawn, then the
 * allowance block when there is one to show, with the rules callback passed through unchanged.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagAllowance
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

private class BagAllowanceItem(
    private val bagAllowance: BagAllowance?,
    private val automationPrefix: String,
    private val onBaggageRulesClicked: () -> Unit
) {

    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        Spacer(modifier = Modifier.height(AeroSpacings.aero_space_md))
        // A null allowance or a total of zero or less draws only the spacer; for example, a total
        // of 0 shows nothing below it.
        bagAllowance?.takeIf { it.paxAllowance.totalBaggageAllowance > 0 }?.let {
            BaggageAllowance(
                automationTagPrefix = automationPrefix,
                bagAllowance = it,
                onBaggageRulesClicked = onBaggageRulesClicked
            )
        }
    }
}
