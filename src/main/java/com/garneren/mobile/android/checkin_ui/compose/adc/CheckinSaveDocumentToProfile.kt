/*
 * Renders a card holding one row with a single-line label and a switch. The switch only displays
 * the caller's checked value and reports each toggle through a no-argument callback, so the caller
 * owns the state and must recompose with a new value for the switch to change.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The tag only prefixes the automation tag on the card; for example, tag "passport" gives
 * "passport_save_to_profile_switch".
 */
@Composable
fun CheckinSaveDocumentToProfile(
    checked: Boolean,
    tag: String,
    onToggleSwitch: () -> Unit,
) {
    AppCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = AeroPaddings.padding16,
            )
            .automationTag("${tag}_save_to_profile_switch"),
    ) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = AeroPaddings.padding16,
                    vertical = AeroPaddings.padding12,
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the label all the row width the switch leaves, so a long string is
            // cut to one line with an ellipsis instead of pushing the switch off the card.
            AppText(
                modifier = Modifier
                    .weight(1f),
                text = stringResource(id = R.string.E1),
                maxLines = 1,
                type = AeroTextType.Body.MD.Medium,
                overflow = TextOverflow.Ellipsis,
            )
            // Any value AppSwitch passes to this lambda is ignored, so the caller must flip its
            // own state.
            AppSwitch(
                modifier = Modifier
                    .padding(
                        start = AeroPaddings.padding4,
                    ),
                checked = checked,
                onCheckedChange = { onToggleSwitch() },
            )
        }
    }
}
