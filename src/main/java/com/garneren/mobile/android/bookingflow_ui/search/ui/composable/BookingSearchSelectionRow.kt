/*
 * Draws a full-width, tappable row with a start-aligned title and an end-aligned value, kept apart
 * by a fixed spacer. While isLoading is true, the row shows a light shimmer and ignores taps. Null
 * text on either side is passed through orDash before display. Automation tags are built from
 * automationTagPrefix with the suffixes _wrapper, _title and _value, so tests can find each part.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
fun BookingSearchSelectionRow(
    modifier: Modifier = Modifier,
    title: String? = null,
    value: String? = null,
    isLoading: Boolean,
    automationTagPrefix: String,
    onClick: (() -> Unit)? = null,
) {
    // Click handling is added before the padding, so taps on the padded edge also count.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .shimmer(visible = isLoading, color = ShimmerColor.LIGHT)
                .clickableDebounce(enabled = !isLoading) {
                    // A null onClick still leaves the row clickable when not loading, but a tap
                    // does nothing.
                    onClick?.invoke()
                }.padding(AeroPaddings.padding16)
                .automationTag("${automationTagPrefix}_wrapper"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        AppText(
            modifier =
                Modifier
                    .automationTag("${automationTagPrefix}_title"),
            text = title.orDash(),
            type = AeroTextType.Body.MD.Medium,
            color = TrinityTheme.aeroColors.textColors.primary,
            textAlign = TextAlign.Start,
        )

        // Keeps at least this gap between the two texts when they compete for width.
        Spacer(Modifier.width(AeroDimensions.dimension12))

        // The value is sized to its own content so that it stays at the end of the row.
        AppText(
            modifier =
                Modifier
                    .wrapContentWidth()
                    .automationTag("${automationTagPrefix}_value"),
            text = value.orDash(),
            type = AeroTextType.Body.MD.Medium,
            textAlign = TextAlign.End,
        )
    }
}
