/*
 * Renders a labelled switch for showing flex fares in the booking search, preceded by a fixed-size
 * spacer. The caller owns the checked state. The switch reports each tap through the callback, and
 * it only changes appearance when the caller passes a new isChecked. A private preview stacks the
 * checked and unchecked variants.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Composable method that describe the flex fare composable toggle
 *
 * @param modifier - the modifier applied to the row holding the title and the switch
 * @param automationTag - the automation tag used to identify this composable on the screen
 * @param isChecked - defines if the switch is checked
 * @param onShowFlexFaresChecked - callback when the switch is tapped
 */
@Composable
@Suppress("FunctionNaming")
fun BookingSearchShowFlexFareView(
    modifier: Modifier = Modifier,
    automationTag: String,
    isChecked: Boolean,
    onShowFlexFaresChecked: (Boolean) -> Unit
) {
    // Every child automation tag derives from this prefix. For example, automationTag "search"
    // yields "search_ebt_show_flex_fares_title" and "search_ebt_show_flex_fares_switch".
    val flexFaresTag = automationTag + "_ebt_show_flex_fares"
    // The spacer sits outside the Row and ignores the caller's modifier, so the function emits two
    // sibling nodes into the caller's layout. Inside a Column, this gives a gap above the row.
    Spacer(
        modifier = Modifier.size(AeroDimensions.dimension12)
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the title all width left after the switch, so long text wraps instead of
        // pushing the switch out. The text colour drops to disabled when unchecked.
        AppText(
            modifier = Modifier
                .padding(end = AeroPaddings.padding8)
                .weight(weight = 1f)
                .automationTag("${flexFaresTag}_title"),
            text = stringResource(id = R.string.show_flex_fares),
            color = if (isChecked) TrinityTheme.aeroColors.text.primary else TrinityTheme.aeroColors.text.disabled,
            textType = AeroTextType.Body.MD.Medium
        )
        // The new value is forwarded unchanged and nothing is stored here. The caller must feed it
        // back through isChecked for the switch to move.
        AppSwitch(
            modifier = Modifier.automationTag("${flexFaresTag}_switch"),
            checked = isChecked,
            onCheckedChange = { onShowFlexFaresChecked(it) }
        )
    }
}

@Preview
@Composable
@Suppress("FunctionNaming")
private fun BookingSearchShowFlexFareViewPreview() {
    // Both states are shown together so that the primary and disabled title colours can be
    // compared side by side.
    Column {
        BookingSearchShowFlexFareView(
            automationTag = "search",
            isChecked = true,
            onShowFlexFaresChecked = {}
        )
        Spacer(
            modifier = Modifier.size(AeroDimensions.dimension16)
        )
        BookingSearchShowFlexFareView(
            automationTag = "search",
            isChecked = false,
            onShowFlexFaresChecked = {}
        )
    }
}
