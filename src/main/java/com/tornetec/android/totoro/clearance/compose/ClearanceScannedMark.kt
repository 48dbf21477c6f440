/*
 * Shows a check icon followed by the "scanned document" label in one row, with both tinted in the
 * theme's primary content colour. The tag parameter is used as the prefix of three automation
 * tags, one for the row, one for the icon and one for the label. Callers should pass a different
 * tag for each mark on a screen so that the tags stay distinct.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The composable ClearanceScannedMark
 *
 * To display the scanned mark: a check icon followed by the "scanned document" label
 *
 * @param tag prefix of the automation tags of the displayed elements
 */
@Composable
fun ClearanceScannedMark(tag: String) {
    // The full-width column is aligned to the top and start, so the mark sits at the leading edge
    // of whatever width the caller gives it.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before fillMaxSize, so the row fills only the space left inside the top,
        // end and bottom padding. There is no start padding, so the icon stays flush with the
        // leading edge.
        Row(
            modifier = Modifier
                .automationTag("${tag}_scanned_parent")
                .padding(
                    top = AeroPaddings.padding4,
                    end = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding16
                )
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically

        ) {
            // The value property strips the Dp unit from dimension16, so AppIcon gets a plain
            // number for width and height. For example, with tag "passport" the icon is tagged
            // "passport_scanned_check_image".
            AppIcon(
                resId = R.drawable.ic_checkmark,
                color = TrinityTheme.aeroColors.content.primary,
                width = AeroDimensions.dimension16.value,
                height = AeroDimensions.dimension16.value,
                modifier = Modifier
                    .automationTag("${tag}_scanned_check_image")
                    .padding(end = AeroPaddings.padding4),
            )
            // With fillMaxWidth the label takes the rest of the row after the icon. The text comes
            // from a string resource, so it follows the device locale.
            AppText(
                modifier = Modifier
                    .automationTag("${tag}_scanned_document")
                    .fillMaxWidth(),
                type = AeroTextType.Label.MD.Bold,
                text = stringResource(R.string.clearance_document_scanned),
                color = TrinityTheme.aeroColors.content.primary
            )
        }
    }
}
