/*
 * Renders one passenger as a bordered card holding the name, an optional status line and an
 * optional checkbox at the end of the row. The checkbox value lives in local state that starts
 * from defaultCheckedIn. Each tap flips that value, and the new value is then passed to
 * onCheckboxClick. Whether the passenger is checked in outranks the local selection for the
 * background, the text colours and the status text, and it also disables the checkbox. The border
 * colour follows only the local selection.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun PassengerField(
    text: String,
    automationTag: String,
    isCheckedIn: Boolean,
    showStatusLabel: Boolean,
    defaultCheckedIn: Boolean,
    showCheckbox: Boolean = true,
    onCheckboxClick: (Boolean) -> Unit
) {
    // Keyed on defaultCheckedIn, so a new default from the caller replaces the state and drops any
    // local toggle. With the same default, the toggled value survives recomposition.
    val checked = remember(defaultCheckedIn) {
        mutableStateOf(defaultCheckedIn)
    }
    val shape = RoundedCornerShape(AeroRadius.radius4)
    val borderWidth = AeroBorders.borderThin
    // Depends only on the selection, so a checked-in row whose local value is true still draws the
    // selected border.
    val borderColor = if (checked.value) TrinityTheme.aeroColors.border.selected else TrinityTheme.aeroColors.border.neutral
    // Checked-in wins: with isCheckedIn and checked both true, the background is disabled, not
    // card.
    val surfaceColor = if (isCheckedIn) {
        TrinityTheme.aeroColors.background.disabled
    } else {
        if (checked.value) {
            TrinityTheme.aeroColors.background.card
        } else {
            TrinityTheme.aeroColors.background.surface
        }
    }
    Surface(
        shape = shape,
        border = BorderStroke(borderWidth, borderColor),
        color = surfaceColor
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column the width left over, keeping the checkbox at the
            // end. defaultMinSize comes first, so its 48dp minimum covers the paddings applied
            // after it.
            Column(
                modifier = Modifier
                    .defaultMinSize(minHeight = 48.dp)
                    .padding(start = AeroPaddings.padding16)
                    .weight(1f)
                    .padding(vertical = AeroPaddings.padding4),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    text = text,
                    modifier = Modifier
                        .automationTag("${automationTag}_pax_name")
                        .fillMaxWidth(),
                    type = AeroTextType.Body.SM.Medium,
                    color = when {
                        isCheckedIn -> TrinityTheme.aeroColors.content.inactive
                        checked.value -> TrinityTheme.aeroColors.content.primary
                        else -> TrinityTheme.aeroColors.content.secondary
                    }
                )
                // Shown for checked-in passengers even when showStatusLabel is false, and then the
                // checked-in string replaces the generic status string.
                if (isCheckedIn || showStatusLabel) {
                    AppText(
                        text = if (isCheckedIn) {
                            stringResource(id = R.string.passenger_checked_in)
                        } else {
                            stringResource(id = R.string.passenger_status)
                        },
                        modifier = Modifier
                            .automationTag("${automationTag}_checkedin")
                            .padding(top = AeroPaddings.padding2)
                            .fillMaxWidth(),
                        type = AeroTextType.Label.MD.Regular,
                        color = if (isCheckedIn) {
                            TrinityTheme.aeroColors.content.inactive
                        } else if (checked.value) {
                            TrinityTheme.aeroColors.content.primary
                        } else {
                            TrinityTheme.aeroColors.content.secondary
                        }
                    )
                }
            }
            // Without the checkbox nothing can change the local value, so the colours stay as
            // defaultCheckedIn set them.
            if (showCheckbox) {
                // The value given by AppCheckBox is ignored. The handler flips the local state, so
                // the reported value is always the opposite of what was shown before the tap.
                AppCheckBox(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .automationTag("${automationTag}_checkbox"),
                    checked = checked.value,
                    enabled = !isCheckedIn,
                    onValueChange = { _ ->
                        // Toggle the local state and report the new value
                        checked.value = !checked.value
                        onCheckboxClick(checked.value)
                    }
                )
            }
        }
    }
}
