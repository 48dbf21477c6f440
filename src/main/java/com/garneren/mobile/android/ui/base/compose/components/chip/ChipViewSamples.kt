/*
 * Builds a design-time preview of ChipView variants in one padded, centred column. The variants
 * are square chips with and without a selection control, and default chips with category icons,
 * selected and unselected. The last three are a check-icon chip, a circle chip with a sub-label
 * and a loading chip. The function is private and takes no arguments, and the @Preview annotation
 * lets the IDE render it without running the app.
 */
package com.garneren.mobile.android.ui.base.compose.components.chip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.chip.enums.ChipSelectionTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.chip.enums.ChipTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

@Preview
@Composable
private fun ChipViewSamplesContent(){
    // The column pads 16 on every side and puts 8 between chips, and it centres each one so chips
    // of different widths share one vertical axis.
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This sample pairs ChipSelectionTypeEnum.RADIO_BUTTON with showSelectionControl = true,
        // and it is the only sample here that asks for a selection control.
        ChipView(
            isSelected = false,
            type = ChipTypeEnum.SQUARE,
            type = ChipSelectionTypeEnum.RADIO_BUTTON,
            labelText = "Radio button",
            title = AeroTextType.Body.SM.Regular,
            iconSize = R.drawable.ic_beach,
            showSelectionControl = true
        )
        // The samples at 36 and 43 differ only in isSelected and labelText, so the unselected and
        // selected square styles appear one above the other.
        ChipView(
            isSelected = false,
            type = ChipTypeEnum.SQUARE,
            labelText = "UnSelected",
            title = AeroTextType.Body.SM.Regular,
            iconSize = R.drawable.ic_beach
        )
        ChipView(
            isSelected = true,
            type = ChipTypeEnum.SQUARE,
            labelText = "Selected",
            title = AeroTextType.Body.SM.Regular,
            iconSize = R.drawable.ic_beach
        )
        // This chip passes no type or isSelected, so it takes ChipView's default values for both.
        ChipView(
            labelText = "Beaches",
            title = AeroTextType.Body.SM.Regular,
            iconSize = R.drawable.ic_beach
        )
        ChipView(
            labelText = "Road Trip",
            title = AeroTextType.Body.SM.Regular,
            iconSize = R.drawable.ic_road_trip
        )
        ChipView(
            labelText = "Romance",
            title = AeroTextType.Body.SM.Regular,
            iconSize = R.drawable.ic_romance,
            isSelected = true
        )
        ChipView(
            labelText = "Nightlife",
            title = AeroTextType.Body.SM.Regular,
            iconSize = R.drawable.ic_nightlife,
            isSelected = true
        )
        // This chip gives the check drawable through iconWhenSelected instead of iconSize, and it
        // is marked selected.
        ChipView(
            labelText = "Deals",
            title = AeroTextType.Body.SM.Regular,
            iconWhenSelected = R.drawable.ic_check,
            isSelected = true
        )
        // The circle chip splits its text into labelText "Jan" and subLabelText "2025" and uses
        // the Medium body style instead of Regular.
        ChipView(
            type = ChipTypeEnum.CIRCLE,
            labelText = "Jan",
            subLabelText = "2025",
            title = AeroTextType.Body.SM.Medium,
            isSelected = false,
            iconWhenSelected = R.drawable.ic_check
        )
        // The loading sample sets only isLoading and title, leaving every other parameter at
        // ChipView's defaults.
        ChipView(
            isLoading = true,
            title = ""
        )
    }
}
