/*
 * Holds one reusable composable lambda that stacks two ChipView chips, one selected and one not,
 * so both looks show together in a column aligned to the top and start. Each click handler is
 * empty, and each chip's selection is set by its hard-coded isSelected argument.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

object ComposableSingletonsTopDealsFilterKt {
    internal val lambda1: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the label, the selected state and the click callback are set; the rest keep their defaults
            ChipView(
                text = "Selected",
                isSelected = true,
                onClick = {}
            )
            // A spacer of the 3xs asset size keeps the two chips apart.
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_3xs))
            ChipView(
                text = "Not selected",
                isSelected = false,
                onClick = {}
            )
        }
    }
}
