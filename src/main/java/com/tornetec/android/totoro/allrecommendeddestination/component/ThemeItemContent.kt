/*
 * Draws one selectable theme chip for a lazy list item, taking the theme at the given index from
 * the list supplied at construction. The chip shows the label, or empty text when the label is
 * null, takes its checked state from the theme, and shows an icon only when the theme has a code.
 * A click updates the selection in the view model with true and then sends the selected-themes
 * event.
 */
package com.tornetec.android.totoro.allrecommendeddestination.component

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel
import com.tornetec.android.totoro.util.image.getDestinationThemeIcons

internal class ThemeItemContent(
    private val items: List<Theme>,
    private val viewModel: AllRecommendedDestinationViewModel,
    ) {
        @Composable
        operator fun invoke(scope: LazyItemScope, i: Int) {
            // Any i outside the bounds of items throws IndexOutOfBoundsException.
            val theme = items[i]
            ChipView(
                text = theme.label.orEmpty(),
                isChecked = theme.isSelected,
                onClick = {
                    viewModel.updateThemeSelection(theme, true)
                    viewModel.sendUserSelectedThemesEvent()
                },
                textType = TextType.Body.Body2,
                icon = theme.code?.getDestinationThemeIcons(),
                horizontalSpacing = AeroSpacings.aero_space_sm,
                modifier = Modifier.height(destinationThemeHeight)
            )
        }
}
