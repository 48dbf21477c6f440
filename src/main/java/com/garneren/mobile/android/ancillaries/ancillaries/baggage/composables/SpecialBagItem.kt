/*
 * Renders the special bag entry of the lazy list with medium top padding, forwarding its button
 * click to the view model's onSpecialBagClicked.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.BagPurchaseViewModel
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

internal class SpecialBagItem(
    private val automationPrefix: String,
    private val viewModel: BagPurchaseViewModel
) {

    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        // Remembering the lambda keyed on the view model keeps the same callback instance across
        // recompositions, so a new lambda is made only when the view model changes.
        val onSpecialBagClicked = remember(viewModel) { { viewModel.onSpecialBagClicked() } }
        SpecialBagDisplay(
            modifier = Modifier.padding(top = AeroSpacings.aero_space_md),
            automationTagPrefix = automationPrefix,
            onButtonClick = onSpecialBagClicked
        )
    }
}
